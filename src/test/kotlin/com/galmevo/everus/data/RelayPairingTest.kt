package com.galmevo.everus.data

import android.util.Base64
import com.galmevo.everus.RelayRule
import com.galmevo.everus.TestDevice
import com.galmevo.everus.data.model.PairingRealtimeEvent
import com.galmevo.everus.data.model.PairingResponseResult
import com.galmevo.everus.domain.usecase.CancelPairingUseCase
import com.galmevo.everus.domain.usecase.ObserveChatMessagesUseCase
import java.io.IOException
import java.net.ServerSocket
import javax.crypto.AEADBadTagException
import kotlin.random.Random
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RelayPairingTest {
    @get:Rule
    val relay = RelayRule(pairingTtlMillis = 3_000)
    private val devices = mutableListOf<TestDevice>()

    @After
    fun close() = devices.forEach { it.close() }

    @Test
    fun anApprovedRequestLeavesBothDevicesHoldingEachOthersKeys() = runBlocking {
        val alice = device("alice")
        val bob = device("bob")
        val aliceId = alice.start()
        val bobId = bob.start()

        val sent = alice.startPairing.execute(bobId) as PairingResponseResult.Accepted
        val request = bob.awaitEvent<PairingRealtimeEvent.IncomingRequest> { it.requestId == sent.requestId }
        assertEquals(aliceId, request.fromDeviceId)
        alice.awaitEvent<PairingRealtimeEvent.Delivered> { it.requestId == sent.requestId }
        assertEquals("approved", (bob.respond.execute(request.requestId, accept = true) as PairingResponseResult.Accepted).status)

        // Each side stores the pairing from its approval event, as the view model does.
        for ((device, peer) in listOf(alice to bob, bob to alice)) {
            val approval = device.awaitEvent<PairingRealtimeEvent.Approved> { it.requestId == sent.requestId }
            device.persistPairing.execute(approval.peer.deviceId, approval.peer.x25519PublicKey, approval.peer.ed25519PublicKey)
            val stored = device.relationships.getRelationship()!!
            assertEquals(peer.identity.getDeviceId(), stored.pairedDeviceId)
            assertArrayEquals(peer.identity.getX25519PublicKey(), stored.pairedX25519PublicKey)
            assertArrayEquals(peer.identity.getEd25519PublicKey(), stored.pairedEd25519PublicKey)
        }
    }

    @Test
    fun declineCancelExpiryAndAnUnknownTargetEachReachTheRequester() = runBlocking {
        val alice = device("alice")
        val bob = device("bob")
        alice.start()
        val bobId = bob.start()

        val declined = alice.startPairing.execute(bobId) as PairingResponseResult.Accepted
        bob.respond.execute(bob.awaitEvent<PairingRealtimeEvent.IncomingRequest> { it.requestId == declined.requestId }.requestId, false)
        alice.awaitEvent<PairingRealtimeEvent.Declined> { it.requestId == declined.requestId }

        val cancelled = alice.startPairing.execute(bobId) as PairingResponseResult.Accepted
        assertEquals(
            PairingResponseResult.Accepted(cancelled.requestId, "cancelled"),
            CancelPairingUseCase(alice.pairing).execute(cancelled.requestId)
        )
        bob.awaitEvent<PairingRealtimeEvent.Cancelled> { it.requestId == cancelled.requestId }
        assertEquals("cancelled", (bob.respond.execute(cancelled.requestId, true) as PairingResponseResult.Refused).status)

        val expired = alice.startPairing.execute(bobId) as PairingResponseResult.Accepted
        alice.awaitEvent<PairingRealtimeEvent.Expired> { it.requestId == expired.requestId }
        bob.awaitEvent<PairingRealtimeEvent.Expired> { it.requestId == expired.requestId }
        assertEquals("expired", (bob.respond.execute(expired.requestId, true) as PairingResponseResult.Refused).status)

        assertEquals("unknown_device", (alice.startPairing.execute("nobody-here") as PairingResponseResult.Refused).error)
    }

    @Test
    fun onlyThePartnerOpensAMessageAndTheRelayHoldsCiphertext() = runBlocking {
        val alice = device("alice")
        val bob = device("bob")
        val mallory = device("mallory")
        val aliceId = alice.start()
        val bobId = bob.start()
        mallory.start()
        pair(alice, bob)
        mallory.persistPairing.execute(aliceId, alice.identity.getX25519PublicKey()!!, alice.identity.getEd25519PublicKey()!!)

        val sent = alice.send.execute("meet me at noon")
        val event = bob.awaitEvent<PairingRealtimeEvent.MessageReceived> { it.messageId == sent.messageId }
        val received = bob.receive.execute(event)!!
        assertEquals("meet me at noon", received.message.body)
        assertFalse(received.message.outgoing)
        assertEquals(listOf(received.message), ObserveChatMessagesUseCase(bob.chat).execute(aliceId).first())
        assertEquals(listOf(sent), ObserveChatMessagesUseCase(alice.chat).execute(bobId).first())
        assertNull("a message is stored once", bob.receive.execute(event))

        val relayed = relay.server.relayedMessages().single()
        assertFalse(relayed.contains("noon"))
        assertThrows(AEADBadTagException::class.java) { runBlocking { mallory.receive.execute(event) } }
        assertNull("only the paired device's messages are taken", bob.receive.execute(event.copy(messageId = "x", fromDeviceId = "stranger")))
    }

    @Test
    fun mediaChunksComeBackByteForByte() = runBlocking {
        val alice = device("alice")
        val bob = device("bob")
        alice.start()
        bob.start()
        val file = Random(7).nextBytes(100_000)
        val chunks = file.asList().chunked(32 * 1024) { it.toByteArray() }
        chunks.forEachIndexed { index, chunk ->
            alice.pairing.uploadMediaChunk("transfer-1", index, chunks.size, Base64.encodeToString(chunk, Base64.NO_WRAP))
        }

        val progress = mutableListOf<Float>()
        val saved = bob.pairing.downloadMedia("transfer-1", "../photo.bin") { progress += it }
        assertArrayEquals(file, saved.readBytes())
        assertEquals("photo.bin", saved.name)
        assertEquals(listOf(0.25f, 0.5f, 0.75f, 1f), progress)
    }

    @Test
    fun anUnreachableRelayGivesAnErrorInsteadOfHanging() = runBlocking {
        val closedPort = ServerSocket(0).use { it.localPort }
        val lonely = TestDevice("http://127.0.0.1:$closedPort/", "lonely").also { devices += it }
        val started = System.currentTimeMillis()

        assertThrows(IOException::class.java) { runBlocking { lonely.start() } }
        assertTrue(lonely.startPairing.execute("anyone") is PairingResponseResult.NetworkError)
        assertTrue(System.currentTimeMillis() - started < 10_000)
    }

    private fun device(name: String) = TestDevice(relay.url, name).also { devices += it }

    private suspend fun pair(a: TestDevice, b: TestDevice) {
        a.persistPairing.execute(b.identity.getDeviceId()!!, b.identity.getX25519PublicKey()!!, b.identity.getEd25519PublicKey()!!)
        b.persistPairing.execute(a.identity.getDeviceId()!!, a.identity.getX25519PublicKey()!!, a.identity.getEd25519PublicKey()!!)
    }
}
