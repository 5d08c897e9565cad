/*
 * A members-injection method for EverusApplication, which the root SingletonC component inherits.
 */
package com.galmevo.everus;

public interface EverusApplication_GeneratedInjector {
  void injectEverusApplication(EverusApplication everusApplication);
}
