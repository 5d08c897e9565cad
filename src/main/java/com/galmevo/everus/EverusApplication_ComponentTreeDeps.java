/*
 * An empty final class that declares no fields, methods or constructors.
 */
package com.galmevo.everus;

public final class EverusApplication_ComponentTreeDeps {
}
