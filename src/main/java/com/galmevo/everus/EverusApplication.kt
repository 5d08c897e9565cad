/*
 * Marks the application class so that Hilt generates its dependency injection container.
 */
package com.galmevo.everus

import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class EverusApplication : Hilt_EverusApplication()
