/*
 * Supplies OnboardingViewModel instances to Dagger: each get() pulls a PairingRepository from the
 * held provider and passes it to newInstance, which calls the constructor.
 */
package com.galmevo.everus.ui.onboarding;

import com.galmevo.everus.domain.repository.PairingRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class OnboardingViewModel_Factory implements Factory<OnboardingViewModel> {
  private final Provider<PairingRepository> pairingRepositoryProvider;

  private OnboardingViewModel_Factory(Provider<PairingRepository> pairingRepositoryProvider) {
    this.pairingRepositoryProvider = pairingRepositoryProvider;
  }

  @Override
  public OnboardingViewModel get() {
    // Builds a new view model on every call, and fetches the repository from the provider at that
    // moment rather than when the factory is created.
    return newInstance(pairingRepositoryProvider.get());
  }

  /**
   * The constructor is private, so this is the only way to obtain a factory.
   */
  public static OnboardingViewModel_Factory create(
      Provider<PairingRepository> pairingRepositoryProvider) {
    return new OnboardingViewModel_Factory(pairingRepositoryProvider);
  }

  public static OnboardingViewModel newInstance(PairingRepository pairingRepository) {
    return new OnboardingViewModel(pairingRepository);
  }
}
