/*
 * Holds the fully qualified class name for the key module's lazy map key.
 */
package com.galmevo.everus.presentation.viewmodel;

public final class PairingViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.galmevo.everus.presentation.viewmodel.PairingViewModel";

  /**
   * Typed reference that keeps PairingViewModel linked to this key for code shrinking.
   */
  static PairingViewModel keepFieldType;
}
