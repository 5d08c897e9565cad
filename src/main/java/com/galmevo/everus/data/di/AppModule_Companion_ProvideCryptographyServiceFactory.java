/*
 * Dagger factory that gets the CryptographyService from AppModule.Companion and throws if the
 * result is null. It takes no inputs, so create() always returns the same factory instance.
 */
package com.galmevo.everus.data.di;

import com.galmevo.everus.domain.crypto.CryptographyService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_Companion_ProvideCryptographyServiceFactory implements Factory<CryptographyService> {
  @Override
  public CryptographyService get() {
    return provideCryptographyService();
  }

  public static AppModule_Companion_ProvideCryptographyServiceFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CryptographyService provideCryptographyService() {
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideCryptographyService());
  }

  /**
   * The holder class defers building that instance until create() first touches it, through JVM
   * lazy class initialisation.
   */
  private static final class InstanceHolder {
    static final AppModule_Companion_ProvideCryptographyServiceFactory INSTANCE = new AppModule_Companion_ProvideCryptographyServiceFactory();
  }
}
