/*
 * Provides one RelayClient for the whole app, aimed at the relay base URL from the build
 * configuration unless the system property overrides it. The URL is read once, when the client is
 * first injected.
 */
package com.galmevo.everus.data.network

import com.galmevo.everus.BuildConfig
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    /**
     * The system property everus.api.base.url, when set, points the app at another relay, such
     * as the stand-in on this machine.
     */
    @Provides
    @Singleton
    fun provideRelayClient(): RelayClient =
        RelayClient(System.getProperty("everus.api.base.url") ?: BuildConfig.EVERUS_API_BASE_URL)
}
