/*
 * A members-injection method for MainActivity, which the activity-scoped ActivityC component
 * inherits.
 */
package com.galmevo.everus;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
