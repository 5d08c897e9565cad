/*
 * Registers PairingViewModel with Hilt's view model lookup. KeyModule, in the activity-retained
 * component, adds the class to the set of known view model keys. BindsModule, in the view model
 * component, maps the same class key to the concrete instance as a ViewModel. Both entries use the
 * same class key, so they must stay in step.
 */
package com.galmevo.everus.presentation.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Hilt ViewModel map module for PairingViewModel
 */
public final class PairingViewModel_HiltModules {
  private PairingViewModel_HiltModules() {
  }

  /**
   * Installed in ActivityRetainedComponent, so the key is known before any ViewModelComponent
   * exists.
   */
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(PairingViewModel.class)
    public static boolean provide() {
      // The boolean is only a presence marker; the class key carries the information, and the
      // value is always true.
      return true;
    }
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the concrete view model into the ViewModel map under its class key; Dagger builds the
     * instance through PairingViewModel_Factory.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(PairingViewModel.class)
    public abstract ViewModel binds(PairingViewModel vm);
  }
}
