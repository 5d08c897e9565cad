/*
 * Supplies StartPairingUseCase instances by resolving one PairingRepository provider on each get
 * call and passing the result to the constructor through newInstance.
 */
package com.galmevo.everus.domain.usecase;

import com.galmevo.everus.domain.repository.PairingRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StartPairingUseCase_Factory implements Factory<StartPairingUseCase> {
  private final Provider<PairingRepository> pairingRepositoryProvider;

  private StartPairingUseCase_Factory(Provider<PairingRepository> pairingRepositoryProvider) {
    this.pairingRepositoryProvider = pairingRepositoryProvider;
  }

  @Override
  public StartPairingUseCase get() {
    // A new use case per call, but the repository is whatever the provider returns, which may be
    // shared.
    return newInstance(pairingRepositoryProvider.get());
  }

  public static StartPairingUseCase_Factory create(
      Provider<PairingRepository> pairingRepositoryProvider) {
    return new StartPairingUseCase_Factory(pairingRepositoryProvider);
  }

  /**
   * Usable without a provider when a PairingRepository is already at hand.
   */
  public static StartPairingUseCase newInstance(PairingRepository pairingRepository) {
    return new StartPairingUseCase(pairingRepository);
  }
}
