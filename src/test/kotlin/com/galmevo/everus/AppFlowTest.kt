/*
 * End-to-end flows through the real MainActivity against a local relay: onboarding, pairing
 * requests in both directions, decline, cancellation, expiry, relay failure and the main
 * navigation. Each test launches the activity through launch(), which stores the scenario so
 * close() and a relaunch can shut it. The partner TestDevice is built lazily on first use, after
 * the relay rule has set its URL. The app side is driven with awaitText and clicks. The partner
 * side is stepped with runBlocking calls and awaitEvent, which also idles the main looper so the
 * app keeps working while the test waits.
 */
package com.galmevo.everus

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.galmevo.everus.data.model.PairingRealtimeEvent
import com.galmevo.everus.data.repository.RelationshipRepositoryImpl
import com.galmevo.everus.domain.usecase.PersistAcceptedPairingUseCase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The app as MainActivity starts it, pointed at the relay stand-in; the partner's phone is driven
 * through the relay by the app's own classes.
 */
@RunWith(RobolectricTestRunner::class)
class AppFlowTest {
    /**
     * Four seconds instead of the default minute, so the unanswered request in
     * aSentRequestCanBeCancelledAndAnUnansweredOneExpires expires within that test's 15-second
     * wait.
     */
    private val relay = RelayRule(pairingTtlMillis = 4_000)
    private val compose = createEmptyComposeRule()

    /**
     * The chain starts the relay before the compose rule and stops it after, so the relay URL
     * property is set before any activity launches and stays set while one runs.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(relay).around(compose)
    /**
     * Lazy so that relay.url is read only inside a test, after RelayRule.before has assigned it;
     * an eager initializer would run at construction and hit the unset lateinit.
     */
    private val partner by lazy { TestDevice(relay.url, "partner") }
    private var scenario: ActivityScenario<MainActivity>? = null

    @After
    fun close() {
        // Null when a test fails before its first launch.
        scenario?.close()
        partner.close()
    }

    @Test
    fun firstStartWalksFromWelcomeToPairingWithTheOwnDeviceId() {
        launch()
        compose.awaitText("Get Started").performClick()
        compose.awaitText("YOUR CONVERSATION IS YOURS")
        compose.onNodeWithText("Learn More").performClick()
        compose.awaitText("About Everus")
        compose.onNodeWithText("Got it").performClick()
        compose.onNodeWithText("Continue").performClick()
        compose.awaitText("CREATE YOUR IDENTITY")
        // The name field starts empty, so Continue stays disabled until a name is typed.
        compose.onNodeWithText("Continue").assertIsNotEnabled()
        compose.onNode(hasSetTextAction()).performTextInput("Alex")
        compose.onNodeWithText("Continue").assertIsEnabled().performClick()

        compose.awaitText("Connect your devices")
        val shownId = shownDeviceId()
        // The ID on screen must equal the one stored in the app's database, read here through a
        // separately opened handle to the same file.
        assertEquals(withAppDatabase { it.ownDeviceIdentityDao().getOwnDeviceIdentity()!!.deviceId }, shownId)
        compose.awaitText("Your identity is ready. Pairing starts after your partner approves.")
    }

    @Test
    fun theOwnDeviceIdIsRefused() {
        val ownId = walkToPairing()
        compose.onNode(hasSetTextAction()).performTextInput(ownId)
        // The own ID is refused as soon as it is typed, and the send button stays disabled.
        compose.awaitText("You cannot pair with your own device ID.")
        compose.onNodeWithText("Send pairing request").assertIsNotEnabled()
    }

    @Test
    fun anApprovedRequestEndsOnHomeWithThePartnerAndARelaunchOpensHome() {
        // The partner registers before the app starts, so the app's request has a registered
        // target.
        val partnerId = runBlocking { partner.start() }
        walkToPairing()
        sendRequestTo(partnerId)
        // The requestId that respond needs comes from the event the partner receives.
        val request = partner.awaitEvent<PairingRealtimeEvent.IncomingRequest>()
        compose.awaitText("Waiting for your partner to approve the request.")
        runBlocking { partner.respond.execute(request.requestId, accept = true) }

        compose.awaitText("YOU'RE CONNECTED")
        compose.onNodeWithText(partnerId).assertExists()
        compose.onNodeWithText("Continue").performClick()
        compose.awaitText("Quick Actions")
        compose.onNodeWithText(partnerId).assertExists()

        // Closing and relaunching checks that the pairing persisted. The app goes straight to
        // Home, and the welcome screen's Get Started is nowhere in the tree.
        scenario!!.close()
        launch()
        compose.awaitText("Quick Actions")
        compose.onNodeWithText(partnerId).assertExists()
        assertTrue(compose.onAllNodes(hasText("Get Started")).fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun anIncomingRequestCanBeDeclinedAndThenApproved() {
        val partnerId = runBlocking { partner.start() }
        val ownId = walkToPairing()

        // This time the partner sends the request. Its result is kept only to match the Declined
        // event below.
        val declined = runBlocking { partner.startPairing.execute(ownId) }
        compose.awaitText("Device $partnerId wants to connect. Approve only if you recognize this device.")
        compose.onNodeWithText("Decline").performClick()
        // The predicate accepts a Declined event whose requestId equals that of an Accepted
        // result. For any other result type, the safe cast yields null and the comparison is
        // against null.
        partner.awaitEvent<PairingRealtimeEvent.Declined> { it.requestId == (declined as? com.galmevo.everus.data.model.PairingResponseResult.Accepted)?.requestId }
        compose.awaitText("Your identity is ready. Pairing starts after your partner approves.")

        // A second request from the partner, approved in the app this time. The Approved event
        // names the app's device ID as the peer.
        runBlocking { partner.startPairing.execute(ownId) }
        compose.awaitText("Approve").performClick()
        val approval = partner.awaitEvent<PairingRealtimeEvent.Approved>()
        assertEquals(ownId, approval.peer.deviceId)
        compose.awaitText("YOU'RE CONNECTED")
        compose.onNodeWithText(partnerId).assertExists()
        compose.onNodeWithText("Continue").performClick()
        compose.awaitText("Quick Actions")
    }

    @Test
    fun aSentRequestCanBeCancelledAndAnUnansweredOneExpires() {
        val partnerId = runBlocking { partner.start() }
        walkToPairing()
        sendRequestTo(partnerId)
        // Cancelling in the app must both show the message and reach the partner as a Cancelled
        // event.
        compose.awaitText("Cancel request").performClick()
        compose.awaitText("The pairing request was cancelled.")
        partner.awaitEvent<PairingRealtimeEvent.Cancelled>()

        // A fresh request is left unanswered, so the relay expires it after the four-second TTL.
        compose.onNodeWithText("Send pairing request").performClick()
        compose.awaitText("The pairing request expired. You can send another request.", timeoutMillis = 15_000)
        compose.onNodeWithText("Try pairing again").assertIsEnabled()
    }

    @Test
    fun anUnknownPartnerFailsAndAnUnreachableRelayRecoversOnReconnect() {
        walkToPairing()
        // The relay rejects an ID that no device registered, and the message echoes that ID.
        sendRequestTo("no-such-device")
        compose.awaitText("No device with the ID no-such-device is registered.")

        // With the server stopped, the retry fails with a network error. restart brings up an
        // empty relay on the same port, so the app's configured URL is still valid.
        relay.server.stop()
        compose.onNodeWithText("Try pairing again").performClick()
        compose.awaitText("Network error:", substring = true)
        relay.restart()
        compose.onNodeWithText("Reconnect and refresh").performClick()
        // After reconnecting, the app is back on the ready pairing screen.
        compose.awaitText("Your identity is ready. Pairing starts after your partner approves.")
    }

    @Test
    fun theBottomNavigationAndTheYouScreensOpenAndClose() {
        // Storing a pairing directly in the app's database before the first launch makes the app
        // start on Home without onboarding or pairing.
        withAppDatabase { database ->
            PersistAcceptedPairingUseCase(RelationshipRepositoryImpl(database.relationshipDao()))
                .execute("partner-id", ByteArray(32), ByteArray(32))
        }
        launch()
        compose.awaitText("Quick Actions")
        compose.onNodeWithText("Calls").performClick()
        compose.awaitText("No calls yet")
        compose.onNodeWithText("Memories").performClick()
        compose.awaitText("Files you share with your partner appear here.")
        compose.onNodeWithText("You").performClick()
        // Each pair is a button on the You screen and a text its screen shows. Back returns to the
        // ACCOUNT list for the next pair.
        for ((button, shows) in listOf(
            "Edit Profile" to "Your name",
            "Privacy & Security" to "Your conversation is secure",
            "Pairing Settings" to "Your Pairing Settings",
            "Notifications" to "Notification settings will be available in a future update.",
            "Storage" to "Manage Everus storage usage",
        )) {
            compose.awaitText("ACCOUNT")
            compose.onNodeWithText(button).performClick()
            compose.awaitText(shows)
            compose.onNodeWithContentDescription("Back").performClick()
        }
        compose.awaitText("ACCOUNT")
        compose.onNodeWithText("Chats").performClick()
        compose.awaitText("Quick Actions")
    }

    private fun launch() {
        scenario = ActivityScenario.launch(MainActivity::class.java)
    }

    /**
     * Shortest onboarding path: it skips Learn More, names the identity and waits for the ready
     * pairing screen. It returns the device ID shown there.
     */
    private fun walkToPairing(): String {
        launch()
        compose.awaitText("Get Started").performClick()
        compose.awaitText("Continue").performClick()
        compose.awaitText("CREATE YOUR IDENTITY")
        compose.onNode(hasSetTextAction()).performTextInput("Alex")
        compose.onNodeWithText("Continue").performClick()
        compose.awaitText("Your identity is ready. Pairing starts after your partner approves.")
        return shownDeviceId()
    }

    private fun sendRequestTo(deviceId: String) {
        compose.onNode(hasSetTextAction()).performTextInput(deviceId)
        compose.onNodeWithText("Send pairing request").performClick()
    }

    private fun shownDeviceId(): String {
        // Three groups of four lowercase letters or digits joined by hyphens, such as
        // ab12-cd34-ef56. The helper waits up to ten seconds for such a text. single() then fails
        // the test if two matching texts are shown.
        val idPattern = Regex("[a-z0-9]{4}-[a-z0-9]{4}-[a-z0-9]{4}")
        fun shownIds() = compose.shownTexts().filter(idPattern::matches)
        compose.waitUntil(10_000) { shownIds().isNotEmpty() }
        return shownIds().single()
    }

}
