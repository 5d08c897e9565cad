/*
 * Shared test support: Compose helpers that wait for or list the texts on screen, a way to open
 * the app's own database file, a rule that runs the relay server and points the app at it, and
 * TestDevice, a second phone assembled from the app's classes. RelayRule must run before anything
 * reads its url, since both the app and TestDevice take the address from it. Each TestDevice keeps
 * its own in-memory database and name-prefixed preferences, so several devices and the app share
 * one process without sharing state.
 */
package com.galmevo.everus

import android.content.Context
import android.content.ContextWrapper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.galmevo.everus.data.db.AppDatabase
import com.galmevo.everus.data.di.AppModule
import com.galmevo.everus.data.model.PairingRealtimeEvent
import com.galmevo.everus.data.network.RelayClient
import com.galmevo.everus.data.repository.ChatRepositoryImpl
import com.galmevo.everus.data.repository.IdentityRepositoryImpl
import com.galmevo.everus.data.repository.PairingRepositoryImpl
import com.galmevo.everus.data.repository.RelationshipRepositoryImpl
import com.galmevo.everus.domain.crypto.CryptographyService
import com.galmevo.everus.domain.usecase.GenerateIdentityUseCase
import com.galmevo.everus.domain.usecase.PersistAcceptedPairingUseCase
import com.galmevo.everus.domain.usecase.ReceiveEncryptedMessageUseCase
import com.galmevo.everus.domain.usecase.RespondToPairingUseCase
import com.galmevo.everus.domain.usecase.SendEncryptedMessageUseCase
import com.galmevo.everus.domain.usecase.StartPairingUseCase
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import org.robolectric.shadows.ShadowLooper
import stubs.RelayServer

/**
 * Waits up to timeoutMillis for a node with this text, then gives it.
 */
fun ComposeTestRule.awaitText(text: String, substring: Boolean = false, timeoutMillis: Long = 10_000): SemanticsNodeInteraction {
    // The wait counts all matches, so several nodes with the text still end it. The returned
    // interaction demands exactly one match when it is used.
    waitUntil(timeoutMillis) { onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty() }
    return onNode(hasText(text, substring))
}

/**
 * Every text the screen shows, in tree order.
 */
fun ComposeTestRule.shownTexts(): List<String> = onAllNodes(hasText("", substring = true)).fetchSemanticsNodes()
    .flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

/**
 * Runs block on the app's own database file, opened as AppModule opens it, and closes it again.
 */
fun <T> withAppDatabase(block: suspend (AppDatabase) -> T): T = runBlocking {
    // Opened through AppModule, so this is the same file the launched app uses. The finally block
    // closes this handle even when the block throws.
    val database = AppModule.provideDatabase(ApplicationProvider.getApplicationContext<Context>())
    try {
        block(database)
    } finally {
        database.close()
    }
}

/**
 * The relay stand-in on a free local port; the app is pointed at it through everus.api.base.url.
 */
class RelayRule(private val pairingTtlMillis: Long = 60_000) : ExternalResource() {
    lateinit var server: RelayServer
    lateinit var url: String
    /**
     * Starts at 0, so the first start lets the server choose a free port. The port start() returns
     * is kept, so restart binds the same one.
     */
    private var port = 0

    override fun before() {
        server = RelayServer(port, pairingTtlMillis)
        port = server.start()
        url = "http://127.0.0.1:$port/"
        System.setProperty("everus.api.base.url", url)
    }

    /**
     * A new relay on the same port, with nothing registered.
     */
    fun restart() {
        server.stop()
        // before() reuses the saved port, so the rebuilt URL and the system property come out
        // identical.
        before()
    }

    override fun after() {
        server.stop()
        System.clearProperty("everus.api.base.url")
    }
}

/**
 * Another phone, built from the app's own classes as AppModule joins them, with its own database,
 * keys and relay connection. Its events are recorded from the moment it exists.
 */
class TestDevice(relayUrl: String, name: String) : AutoCloseable {
    val context: Context = object : ContextWrapper(ApplicationProvider.getApplicationContext()) {
        // Preference files are prefixed with the device name, so each TestDevice and the app keep
        // separate files inside one application context.
        override fun getSharedPreferences(file: String, mode: Int) = super.getSharedPreferences("$name-$file", mode)
    }
    /**
     * In-memory, so nothing of this device survives close(), and it never touches the app's
     * database file.
     */
    val database = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).build()
    val identity = IdentityRepositoryImpl(context, database.ownDeviceIdentityDao())
    val relationships = RelationshipRepositoryImpl(database.relationshipDao())
    val chat = ChatRepositoryImpl(database.chatMessageDao())
    val pairing = PairingRepositoryImpl(context, RelayClient(relayUrl), identity)
    val crypto = CryptographyService()
    val startPairing = StartPairingUseCase(pairing)
    val respond = RespondToPairingUseCase(pairing)
    val persistPairing = PersistAcceptedPairingUseCase(relationships)
    val send = SendEncryptedMessageUseCase(identity, relationships, pairing, chat, crypto)
    val receive = ReceiveEncryptedMessageUseCase(identity, relationships, chat, crypto)
    /**
     * Thread-safe because the collector appends on an IO thread while awaitEvent reads on the test
     * thread.
     */
    val events = CopyOnWriteArrayList<PairingRealtimeEvent>()
    /**
     * SupervisorJob keeps one failing child from cancelling the others. close() cancels the whole
     * scope, which stops the collector.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    init {
        // Collection starts at construction, so events that arrive before a test calls awaitEvent
        // are still recorded.
        scope.launch { pairing.events.collect { events += it } }
    }

    /**
     * Makes the identity and registers it, as the app does at start; returns the device ID.
     */
    suspend fun start(): String {
        GenerateIdentityUseCase(identity).execute()
        pairing.registerDevice()
        return identity.getDeviceId()!!
    }

    /**
     * The first recorded event of type T that matches, waiting up to ten seconds for it while the
     * app's main thread goes on.
     */
    inline fun <reified T : PairingRealtimeEvent> awaitEvent(crossinline matches: (T) -> Boolean = { true }): T {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            // Events are never removed. A later call for the same type returns the same first
            // match unless matches excludes it.
            events.filterIsInstance<T>().firstOrNull { matches(it) }?.let { return it }
            Thread.sleep(20)
            // Idling the main looper between 20 ms polls runs the app's pending main-thread work,
            // which would otherwise stall while the test thread waits.
            ShadowLooper.idleMainLooper()
        }
        throw AssertionError("No ${T::class.simpleName} event; saw $events")
    }

    override fun close() {
        // The collector stops before the database is closed.
        scope.cancel()
        database.close()
    }
}
