/*
 * Registers OnboardingViewModel with Hilt's view model lookup through two Dagger modules that are
 * both keyed by its class. BindsModule, installed in ViewModelComponent, puts the instance into
 * the HiltViewModelMap so it can be created there. KeyModule, installed in
 * ActivityRetainedComponent, adds a key-set entry that marks the class as available.
 */
package com.galmevo.everus.ui.onboarding;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class OnboardingViewModel_HiltModules {
  private OnboardingViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(OnboardingViewModel.class)
    public abstract ViewModel binds(OnboardingViewModel viewModel);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(OnboardingViewModel.class)
    public static boolean provide() {
      // The boolean only signals presence; the class key is what carries the meaning.
      return true;
    }
  }
}
