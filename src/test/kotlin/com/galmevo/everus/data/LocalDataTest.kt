/*
 * Tests the local layers without the relay: identity creation and persistence, Ed25519 signing,
 * X25519 agreement, authenticated encryption, the stored relationship, and chat storage with
 * export and import. alice and bob are TestDevices, but no test here calls a relay operation, so
 * only their in-memory databases, identities and crypto are used. The exception is the first test,
 * which works on the app's own database file through withAppDatabase and reopens it to check what
 * survives.
 */
package com.galmevo.everus.data

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.galmevo.everus.TestDevice
import com.galmevo.everus.withAppDatabase
import com.galmevo.everus.data.di.AppModule
import com.galmevo.everus.data.model.ChatMessage
import com.galmevo.everus.data.model.OwnDeviceIdentity
import com.galmevo.everus.data.model.RelationshipStatus
import com.galmevo.everus.data.repository.IdentityRepositoryImpl
import com.galmevo.everus.domain.usecase.DeleteAllMessagesUseCase
import com.galmevo.everus.domain.usecase.DeleteMessageUseCase
import com.galmevo.everus.domain.usecase.ExportMessagesUseCase
import com.galmevo.everus.domain.usecase.GenerateIdentityUseCase
import com.galmevo.everus.domain.usecase.GetOwnDeviceIdUseCase
import com.galmevo.everus.domain.usecase.ImportMessagesUseCase
import com.galmevo.everus.domain.usecase.LoadRelationshipUseCase
import com.galmevo.everus.domain.usecase.ObserveChatMessagesUseCase
import javax.crypto.AEADBadTagException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.bouncycastle.crypto.params.Ed25519PublicKeyParameters
import org.bouncycastle.crypto.signers.Ed25519Signer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LocalDataTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * JUnit builds a new instance for every test, so each test gets a fresh pair.
     */
    private val alice = TestDevice(NO_RELAY, "alice")
    private val bob = TestDevice(NO_RELAY, "bob")

    @After
    fun close() {
        alice.close()
        bob.close()
    }

    @Test
    fun identityIsMadeOnceAndKeptAcrossARestart() {
        val (deviceId, ed25519) = withAppDatabase { database ->
            val identity = IdentityRepositoryImpl(context, AppModule.provideOwnDeviceIdentityDao(database))
            GenerateIdentityUseCase(identity).execute()
            val deviceId = GetOwnDeviceIdUseCase(identity).execute()
            val ed25519 = identity.getEd25519PublicKey()
            // A second run must keep the identity made by the first.
            GenerateIdentityUseCase(identity).execute()
            assertEquals(deviceId, GetOwnDeviceIdUseCase(identity).execute())
            // The DAO returns -1 for a device ID that is already stored, rather than adding a
            // second row.
            assertEquals(-1L, database.ownDeviceIdentityDao().insertOwnDeviceIdentity(OwnDeviceIdentity(deviceId!!)))
            deviceId to ed25519
        }

        // A second handle to the same file, with a new repository, plays the part of an app
        // restart. The ID and key must come back unchanged.
        withAppDatabase { reopened ->
            val restarted = IdentityRepositoryImpl(context, AppModule.provideOwnDeviceIdentityDao(reopened))
            GenerateIdentityUseCase(restarted).execute()
            assertNotNull(deviceId)
            assertEquals(deviceId, GetOwnDeviceIdUseCase(restarted).execute())
            assertArrayEquals(ed25519, restarted.getEd25519PublicKey())
        }
    }

    @Test
    fun signaturesVerifyOnlyUnderTheSignersKeyAndAgreementIsSymmetric() = runBlocking {
        alice.identity.ensureIdentityExists()
        bob.identity.ensureIdentityExists()
        val data = "pair with me".toByteArray()
        // alice signs with her private key; only her public key may verify it.
        val signature = alice.identity.sign(data)

        assertTrue(verifies(alice.identity.getEd25519PublicKey()!!, data, signature))
        // The same signature must fail under bob's key and over changed data.
        assertFalse(verifies(bob.identity.getEd25519PublicKey()!!, data, signature))
        assertFalse(verifies(alice.identity.getEd25519PublicKey()!!, "pair with him".toByteArray(), signature))
        // Agreement is symmetric: each side's private key with the other's public key gives the
        // same bytes.
        assertArrayEquals(
            alice.identity.calculateAgreement(bob.identity.getX25519PublicKey()!!),
            bob.identity.calculateAgreement(alice.identity.getX25519PublicKey()!!)
        )
    }

    @Test
    fun sealedMessagesOpenOnlyUntouchedAndUnderTheSharedKey(): Unit = runBlocking {
        alice.identity.ensureIdentityExists()
        bob.identity.ensureIdentityExists()
        val shared = alice.identity.calculateAgreement(bob.identity.getX25519PublicKey()!!)
        // encrypt returns the ciphertext with its nonce; decrypt needs both plus the same shared
        // key.
        val sealed = alice.crypto.encrypt("hello".toByteArray(), shared)

        val opened = bob.crypto.decrypt(sealed.ciphertext, sealed.nonce, bob.identity.calculateAgreement(alice.identity.getX25519PublicKey()!!))
        assertEquals("hello", String(opened))
        // Changing one ciphertext byte must make the authentication tag check fail.
        val tampered = sealed.ciphertext.copyOf().also { it[0] = (it[0] + 1).toByte() }
        assertThrows(AEADBadTagException::class.java) { bob.crypto.decrypt(tampered, sealed.nonce, shared) }
        // alice's agreement with her own public key yields a different key, which must fail the
        // tag check too.
        val otherKey = alice.identity.calculateAgreement(alice.identity.getX25519PublicKey()!!)
        assertThrows(AEADBadTagException::class.java) { bob.crypto.decrypt(sealed.ciphertext, sealed.nonce, otherKey) }
    }

    @Test
    fun anAcceptedPairingIsStoredWithItsKeysAndOnlyAnotherPeerReplacesIt() = runBlocking {
        val load = LoadRelationshipUseCase(alice.relationships)
        alice.persistPairing.execute("peer-1", byteArrayOf(1), byteArrayOf(2))
        val stored = load.execute()!!
        assertEquals("peer-1", stored.pairedDeviceId)
        assertArrayEquals(byteArrayOf(1), stored.pairedX25519PublicKey)
        assertArrayEquals(byteArrayOf(2), stored.pairedEd25519PublicKey)
        assertEquals(RelationshipStatus.PAIRED, stored.status)
        // A first store sets createdAt and updatedAt to the same value.
        assertEquals(stored.createdAt, stored.updatedAt)

        alice.relationships.updateRelationshipStatus(RelationshipStatus.VERIFIED)
        assertEquals(RelationshipStatus.VERIFIED, load.execute()!!.status)
        // Storing the same peer again resets the status to PAIRED but keeps the first keys: 1, not
        // 9.
        alice.persistPairing.execute("peer-1", byteArrayOf(9), byteArrayOf(9))
        val again = load.execute()!!
        assertEquals(RelationshipStatus.PAIRED, again.status)
        assertArrayEquals(byteArrayOf(1), again.pairedX25519PublicKey)

        // A different peer replaces the stored relationship along with its keys.
        alice.persistPairing.execute("peer-2", byteArrayOf(3), byteArrayOf(4))
        val replaced = load.execute()!!
        assertEquals("peer-2", replaced.pairedDeviceId)
        assertArrayEquals(byteArrayOf(3), replaced.pairedX25519PublicKey)
    }

    @Test
    fun messagesAreKeptInOrderAndSurviveExportAndImport() = runBlocking {
        val observe = ObserveChatMessagesUseCase(alice.chat)
        assertTrue(alice.chat.saveMessage(message("b", sentAt = 20)))
        assertTrue(alice.chat.saveMessage(message("a", sentAt = 10, mediaUrl = "transfer-1", mediaType = "image/png")))
        assertTrue(alice.chat.saveMessage(message("c", sentAt = 30)))
        assertTrue(alice.chat.saveMessage(message("other", sentAt = 5, peer = "someone-else")))
        // A repeated message ID is refused with false, even with a different timestamp.
        assertFalse(alice.chat.saveMessage(message("a", sentAt = 99)))
        // Only PEER's messages, ordered by sentAt (10, 20, 30 gives a, b, c) whatever the insert
        // order.
        assertEquals(listOf("a", "b", "c"), observe.execute(PEER).first().map { it.messageId })

        // Deleting c reports one row. The export below therefore holds only a and b, and deleting
        // all reports 2.
        assertEquals(1, DeleteMessageUseCase(alice.chat).execute("c"))
        val exported = ExportMessagesUseCase(alice.chat).execute(PEER)
        assertEquals(2, DeleteAllMessagesUseCase(alice.chat).execute(PEER))
        assertEquals(emptyList<ChatMessage>(), observe.execute(PEER).first())

        val import = ImportMessagesUseCase(bob.chat)
        assertEquals(2, import.execute(PEER, exported))
        // The imported messages equal the exported ones field for field, media URL and type
        // included.
        assertEquals(listOf(message("a", sentAt = 10, mediaUrl = "transfer-1", mediaType = "image/png"), message("b", sentAt = 20)),
            ObserveChatMessagesUseCase(bob.chat).execute(PEER).first())
        // Importing the same export again adds nothing, since both IDs already exist.
        assertEquals(0, import.execute(PEER, exported))
        // Text that is not an export, and an entry with only a messageId, each import zero
        // messages.
        assertEquals(0, import.execute(PEER, "not an export"))
        assertEquals(0, import.execute(PEER, """[{"messageId":"x"}]"""))
    }

    private fun message(id: String, sentAt: Long, peer: String = PEER, mediaUrl: String? = null, mediaType: String? = null) =
        ChatMessage(id, peer, "body $id", sentAt, outgoing = id != "b", mediaUrl = mediaUrl, mediaType = mediaType)

    /**
     * Checks with BouncyCastle's Ed25519Signer in verify mode (init with false), reading the
     * public key from offset 0 of the array.
     */
    private fun verifies(publicKey: ByteArray, data: ByteArray, signature: ByteArray) = Ed25519Signer().run {
        init(false, Ed25519PublicKeyParameters(publicKey, 0))
        update(data, 0, data.size)
        verifySignature(signature)
    }

    private companion object {
        /**
         * No test in this class starts a relay at this address.
         */
        const val NO_RELAY = "http://127.0.0.1:9/"
        const val PEER = "peer-device"
    }
}
