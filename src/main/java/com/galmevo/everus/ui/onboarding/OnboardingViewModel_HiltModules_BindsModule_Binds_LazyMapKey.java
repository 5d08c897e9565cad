/*
 * Holds the class-name string that keys BindsModule's map entry, along with a field typed
 * OnboardingViewModel.
 */
package com.galmevo.everus.ui.onboarding;

public final class OnboardingViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.galmevo.everus.ui.onboarding.OnboardingViewModel";

  static OnboardingViewModel keepFieldType;
}
