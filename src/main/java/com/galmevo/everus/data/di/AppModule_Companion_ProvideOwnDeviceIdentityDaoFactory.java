/*
 * Dagger factory for OwnDeviceIdentityDao. get() pulls an AppDatabase from databaseProvider and
 * passes it to AppModule.Companion.provideOwnDeviceIdentityDao. A null DAO raises an exception
 * instead of being returned. get() queries the provider on every call, so the provider decides
 * whether the database is shared.
 */
package com.galmevo.everus.data.di;

import com.galmevo.everus.data.db.AppDatabase;
import com.galmevo.everus.data.db.OwnDeviceIdentityDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_Companion_ProvideOwnDeviceIdentityDaoFactory implements Factory<OwnDeviceIdentityDao> {
  private final Provider<AppDatabase> databaseProvider;

  private AppModule_Companion_ProvideOwnDeviceIdentityDaoFactory(
      Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public OwnDeviceIdentityDao get() {
    return provideOwnDeviceIdentityDao(databaseProvider.get());
  }

  /**
   * The constructor is private, so create() is the only way to build this factory, and each call
   * returns a new one.
   */
  public static AppModule_Companion_ProvideOwnDeviceIdentityDaoFactory create(
      Provider<AppDatabase> databaseProvider) {
    return new AppModule_Companion_ProvideOwnDeviceIdentityDaoFactory(databaseProvider);
  }

  public static OwnDeviceIdentityDao provideOwnDeviceIdentityDao(AppDatabase database) {
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideOwnDeviceIdentityDao(database));
  }
}
