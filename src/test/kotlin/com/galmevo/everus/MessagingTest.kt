/*
 * Messaging and file transfer between the app and a paired TestDevice over the local relay, plus
 * the voice recorder's controls. launchPaired writes an identity and a pairing into both the app's
 * database and the partner's, so the app starts on Home already paired. From then on, the app side
 * is driven through Compose and the partner side through its use cases and PairingRepositoryImpl
 * calls. Picked files come from the PickedFiles provider, with a stream registered on
 * Robolectric's content resolver. The input row's unlabelled buttons are found by their position
 * relative to the text field.
 */
package com.galmevo.everus

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.provider.OpenableColumns
import android.util.Base64
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.galmevo.everus.data.model.PairingRealtimeEvent
import com.galmevo.everus.data.repository.IdentityRepositoryImpl
import com.galmevo.everus.data.repository.RelationshipRepositoryImpl
import com.galmevo.everus.domain.usecase.GenerateIdentityUseCase
import com.galmevo.everus.domain.usecase.PersistAcceptedPairingUseCase
import java.io.File
import java.io.FilterInputStream
import kotlin.random.Random
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Messages and files between the app, as MainActivity starts it, and its paired partner, whose
 * phone is driven through the relay by the app's own classes.
 */
@RunWith(RobolectricTestRunner::class)
class MessagingTest {
    /**
     * The default one-minute pairing TTL, since these tests never wait for an expiry.
     */
    private val relay = RelayRule()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(relay).around(compose)
    /**
     * Lazy so relay.url is read only after the relay rule has started the server.
     */
    private val partner by lazy { TestDevice(relay.url, "partner") }
    /**
     * lateinit, so close() checks isInitialized when a test failed before launchPaired reached the
     * launch.
     */
    private lateinit var scenario: ActivityScenario<MainActivity>
    /**
     * Matches nodes with the Button role; used to find the icon buttons that carry no text.
     */
    private val isButton = SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)

    @After
    fun close() {
        if (::scenario.isInitialized) scenario.close()
        partner.close()
    }

    @Test
    fun aMessageEachWayShowsOnBothSidesAndTheRelayCarriesCiphertext() {
        val appId = launchPaired()
        openConversation()
        // With the field empty and nothing attached, send is disabled.
        sendButton().assertIsNotEnabled()
        compose.onNode(hasSetTextAction()).performTextInput("hello partner")
        sendButton().assertIsEnabled().performClick()
        compose.awaitText("hello partner")

        // The partner decrypts the relayed message with its receive use case; the !! fails the
        // test if it yields null.
        val received = runBlocking { partner.receive.execute(partner.awaitEvent<PairingRealtimeEvent.MessageReceived>())!! }
        assertEquals("hello partner", received.message.body)
        // The partner's first sends can throw until the freshly launched app is reachable through
        // the relay, so the send is retried.
        eventually { partner.send.execute("hi back") }
        compose.awaitText("hi back")

        // System back from the conversation returns to the chat list, where the app's own messages
        // carry the "You: " prefix.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.awaitText("Chat History")
        compose.onNodeWithText("You: ").assertExists()
        compose.onNodeWithText("hello partner").assertExists()
        compose.onNodeWithText("hi back").assertExists()
        // The partner's stored relationship must name the app's device ID, which launchPaired
        // returned.
        assertEquals(appId, runBlocking { partner.relationships.getRelationship()!!.pairedDeviceId })
        // No payload the relay carried may contain either plaintext. Each payload doubles as the
        // assertion's failure message.
        for (relayed in relay.server.relayedMessages()) {
            assertFalse(relayed, relayed.contains("hello") || relayed.contains("hi back"))
        }
    }

    @Test
    fun filesGoBothWaysInChunksAndAReceivedOneIsSavedByteForByte() {
        launchPaired()
        // Seeded, so the 100,000 bytes are the same on every run.
        val picked = Random(1).nextBytes(100_000)
        // The provider reports this file's length as SIZE, so the file must hold exactly the bytes
        // the registered stream yields.
        PickedFiles.file = File.createTempFile("picked", ".jpg").apply { writeBytes(picked) }
        Robolectric.setupContentProvider(PickedFiles::class.java, PickedFiles.AUTHORITY)
        // The picked file comes through a pipe: nothing counts as available, and a read gives what has come.
        shadowOf(ApplicationProvider.getApplicationContext<Context>().contentResolver).registerInputStream(PickedFiles.uri,
            object : FilterInputStream(picked.inputStream()) {
                override fun available() = 0
                // Each read returns at most 4,096 bytes. The app must therefore loop until end of
                // stream, because a single read would give only the first part.
                override fun read(b: ByteArray, off: Int, len: Int) = super.read(b, off, minOf(len, 4096))
            })

        openConversation()
        // Attaching starts a GET_CONTENT picker for a result. The test answers it with the
        // provider's URI, as if the user had picked the file.
        attachButton().performClick()
        scenario.onActivity { activity ->
            val pick = shadowOf(activity).nextStartedActivityForResult
            assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
            shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(PickedFiles.uri))
        }
        // With a file attached, send is enabled although no text was typed.
        sendButton().assertIsEnabled().performClick()
        // The file's announcement is the MessageReceived event that carries a mediaTransferId. Its
        // decrypted message must bear the provider's display name.
        val announced = partner.awaitEvent<PairingRealtimeEvent.MessageReceived> { it.mediaTransferId != null }
        assertEquals("holiday.jpg", runBlocking { partner.receive.execute(announced)!! }.fileName)
        // The test waits for MediaAvailable for that transfer before downloading.
        partner.awaitEvent<PairingRealtimeEvent.MediaAvailable> { it.transferId == announced.mediaTransferId }
        // downloadMedia gets an empty progress callback. Its result must match the picked bytes
        // byte for byte.
        val delivered = runBlocking { partner.pairing.downloadMedia(announced.mediaTransferId!!, "holiday.jpg") {} }
        assertArrayEquals(picked, delivered.readBytes())

        // The partner's upload is still under way when Download is tapped: one chunk of three is stored.
        val song = Random(2).nextBytes(70_000)
        // 70,000 bytes cut at 32,768 give three chunks of 32,768, 32,768 and 4,464 bytes. Each is
        // Base64-encoded without line breaks.
        val chunks = song.asList().chunked(32 * 1024) { Base64.encodeToString(it.toByteArray(), Base64.NO_WRAP) }
        // The partner announces the song under its own transfer ID, file name and MIME type. The
        // returned mediaUrl is where its chunks go.
        val sent = runBlocking { partner.send.execute("our song", "song-transfer", "song.mp3", "audio/mpeg") }
        // Only chunk 0 of the three is uploaded now, with the total count passed along.
        runBlocking { partner.pairing.uploadMediaChunk(sent.mediaUrl!!, 0, chunks.size, chunks[0]) }
        compose.onNodeWithContentDescription("Back").performClick()
        // Restricted to the Tab role so that only the navigation tab named Memories matches.
        compose.onNode(hasText("Memories") and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab)).performClick()
        compose.awaitText("holiday.jpg")
        compose.awaitText("Sent · 100%")
        compose.awaitText("song.mp3")
        compose.awaitText("Received · 0%")
        // The second Download file button in tree order, song.mp3 being listed after holiday.jpg.
        compose.onAllNodesWithContentDescription("Download file")[1].performClick()
        // The pause lets the download begin while only the first chunk is stored, before the
        // remaining ones arrive.
        Thread.sleep(1_000)
        // Uploads chunks 1 and 2, after which the download must complete.
        runBlocking { for (index in 1 until chunks.size) partner.pairing.uploadMediaChunk(sent.mediaUrl!!, index, chunks.size, chunks[index]) }
        compose.awaitText("Saved · 100%")
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The saved file lands in the app's external Downloads directory under its announced name
        // and must equal the song exactly.
        assertArrayEquals(song, File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "song.mp3").readBytes())
    }

    @Test
    fun theVoiceRecorderOpensFromTheConversationAndItsControlsDoWhatTheyAreWiredTo() {
        launchPaired()
        openConversation()
        microphoneButton().performClick()
        compose.awaitText("Recording...")
        // While recording, the text field is gone from the tree.
        compose.onNode(hasSetTextAction()).assertDoesNotExist()
        compose.onNodeWithText("Pause").performClick()
        compose.awaitText("Paused")
        compose.onNodeWithText("Resume").performClick()
        compose.awaitText("Recording...")
        compose.onNodeWithText("Cancel").performClick()
        // Cancel, and below it Send, each end the recorder and bring back the row with Message and
        // the text field.
        compose.awaitText("Message")
        microphoneButton().performClick()
        compose.onNodeWithText("Send").performClick()
        compose.awaitText("Message")
        compose.onNode(hasSetTextAction()).assertExists()
    }

    /**
     * Pairs the app's identity with the partner's in both stores, then starts the app: it opens
     * Home. Returns the app's device ID.
     */
    private fun launchPaired(): String {
        // Registers the partner with the relay. The app's identity is then made directly in its
        // database by the same use case the app runs.
        val partnerId = runBlocking { partner.start() }
        val appId = withAppDatabase { database ->
            val identity = IdentityRepositoryImpl(ApplicationProvider.getApplicationContext(), database.ownDeviceIdentityDao())
            GenerateIdentityUseCase(identity).execute()
            PersistAcceptedPairingUseCase(RelationshipRepositoryImpl(database.relationshipDao()))
                .execute(partnerId, partner.identity.getX25519PublicKey()!!, partner.identity.getEd25519PublicKey()!!)
            val appId = identity.getDeviceId()!!
            partner.persistPairing.execute(appId, identity.getX25519PublicKey()!!, identity.getEd25519PublicKey()!!)
            appId
        }
        // Launched only after both stores are written, so the app finds the pairing at start and
        // opens Home.
        scenario = ActivityScenario.launch(MainActivity::class.java)
        compose.awaitText("Quick Actions")
        return appId
    }

    private fun openConversation() {
        compose.onNodeWithText("Messages").performClick()
        compose.awaitText("Conversation")
    }

    // The input row's buttons carry no label: attach sits before the field, microphone and send in it.
    private fun attachButton() =
        compose.onNode(isButton and !hasAnyAncestor(hasSetTextAction()) and !hasAnyDescendant(hasContentDescription("Back")), useUnmergedTree = true)

    /**
     * The first button inside the field in tree order is the microphone; index 1 is send.
     */
    private fun microphoneButton() = compose.onAllNodes(isButton and hasAnyAncestor(hasSetTextAction()), useUnmergedTree = true)[0]

    private fun sendButton() = compose.onAllNodes(isButton and hasAnyAncestor(hasSetTextAction()), useUnmergedTree = true)[1]

    /**
     * Retries while the app, just started, is not registered with the relay yet.
     */
    private fun <T> eventually(block: suspend () -> T): T {
        // Ten seconds from the first try. Each failure sleeps 100 ms, and a failure past the
        // deadline is rethrown unchanged.
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            try {
                return runBlocking { block() }
            } catch (e: Exception) {
                if (System.currentTimeMillis() > deadline) throw e
                Thread.sleep(100)
            }
        }
    }

    /**
     * What a document picker hands over: a content URI with a name, a size and a type; its content
     * stream is registered by the test.
     */
    class PickedFiles : ContentProvider() {
        override fun onCreate() = true
        /**
         * Every query returns one row with the display name holiday.jpg and the size of
         * PickedFiles.file, whatever URI, projection or selection is asked for.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?) =
            MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply { addRow(arrayOf<Any>("holiday.jpg", file.length())) }
        override fun getType(uri: Uri) = "image/jpeg"
        /**
         * Writes are not supported: insert gives no URI, and delete and update report zero rows.
         */
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

        companion object {
            const val AUTHORITY = "com.galmevo.everus.test.picked"
            val uri: Uri = Uri.parse("content://$AUTHORITY/holiday.jpg")
            /**
             * Set by the test before the provider is queried; a query before that throws from the
             * unset lateinit.
             */
            lateinit var file: File
        }
    }
}
