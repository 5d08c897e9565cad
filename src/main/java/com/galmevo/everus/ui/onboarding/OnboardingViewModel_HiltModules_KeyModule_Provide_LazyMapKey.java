/*
 * Holds the class-name string that keys KeyModule's key-set entry, along with a field typed
 * OnboardingViewModel.
 */
package com.galmevo.everus.ui.onboarding;

public final class OnboardingViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.galmevo.everus.ui.onboarding.OnboardingViewModel";

  static OnboardingViewModel keepFieldType;
}
