/*
 * Supplies VerifyPairingUseCase, which takes no dependencies, so one shared factory instance
 * serves every create call.
 */
package com.galmevo.everus.domain.usecase;

import dagger.internal.Factory;

public final class VerifyPairingUseCase_Factory implements Factory<VerifyPairingUseCase> {
  @Override
  public VerifyPairingUseCase get() {
    return newInstance();
  }

  public static VerifyPairingUseCase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static VerifyPairingUseCase newInstance() {
    return new VerifyPairingUseCase();
  }

  /**
   * The nested holder class is initialised on the first create call, and the JVM runs that
   * initialisation only once even under concurrent access.
   */
  private static final class InstanceHolder {
    static final VerifyPairingUseCase_Factory INSTANCE = new VerifyPairingUseCase_Factory();
  }
}
