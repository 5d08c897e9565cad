/*
 * Keeps this device's identity. The device ID is a Room row, and the Ed25519 signing key and the
 * X25519 agreement key are stored as Base64 in shared preferences and cached in keys once read.
 * ensureIdentityExists must run before sign or calculateAgreement, which otherwise throw
 * IllegalStateException. The public key getters return null instead. saveDeviceId lets the relay
 * replace the ID without touching the keys.
 */
package com.galmevo.everus.data.repository

import android.content.Context
import android.util.Base64
import com.galmevo.everus.data.db.OwnDeviceIdentityDao
import com.galmevo.everus.data.model.OwnDeviceIdentity
import com.galmevo.everus.domain.repository.IdentityRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import java.security.SecureRandom
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.bouncycastle.crypto.agreement.X25519Agreement
import org.bouncycastle.crypto.params.Ed25519PrivateKeyParameters
import org.bouncycastle.crypto.params.X25519PrivateKeyParameters
import org.bouncycastle.crypto.params.X25519PublicKeyParameters
import org.bouncycastle.crypto.signers.Ed25519Signer

/**
 * The device ID lives in own_device_identity; the two private keys live in the app's private
 * shared preferences and never leave the device.
 */
@Singleton
class IdentityRepositoryImpl @Inject constructor(
    @ApplicationContext context: Context,
    private val ownDeviceIdentityDao: OwnDeviceIdentityDao
) : IdentityRepository {

    private val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
    /**
     * Serialises ensureIdentityExists, so two concurrent first calls cannot both generate keys or
     * both insert an ID.
     */
    private val mutex = Mutex()
    private val random = SecureRandom()

    /**
     * Volatile so that a cache filled on one thread is seen by sign and calculateAgreement on
     * another.
     */
    @Volatile
    private var keys: Keys? = null

    override suspend fun ensureIdentityExists() = mutex.withLock {
        val stored = ownDeviceIdentityDao.getOwnDeviceIdentity()
        // Three cases. With no ID row, new keys and a new ID are made. With an ID but no keys, new
        // keys are made and the ID is kept, so the public keys change under the same ID. With both
        // present, nothing happens, and loadKeys has already filled the cache.
        if (stored == null || loadKeys() == null) {
            val ed25519 = Ed25519PrivateKeyParameters(random)
            val x25519 = X25519PrivateKeyParameters(random)
            // commit writes synchronously, so the keys are on disk before they are cached and
            // before the ID row is inserted.
            preferences.edit()
                .putString(ED25519_PRIVATE_KEY, encode(ed25519.encoded))
                .putString(X25519_PRIVATE_KEY, encode(x25519.encoded))
                .commit()
            keys = Keys(ed25519, x25519)
            if (stored == null) {
                ownDeviceIdentityDao.insertOwnDeviceIdentity(OwnDeviceIdentity(newDeviceId()))
            }
        }
    }

    override suspend fun getDeviceId(): String? = ownDeviceIdentityDao.getOwnDeviceIdentity()?.deviceId

    /**
     * Clears first so that exactly one row remains. The stored keys stay as they are.
     */
    override suspend fun saveDeviceId(deviceId: String) {
        ownDeviceIdentityDao.clearOwnDeviceIdentity()
        ownDeviceIdentityDao.insertOwnDeviceIdentity(OwnDeviceIdentity(deviceId))
    }

    /**
     * Uses the private Ed25519 key; PairingRepositoryImpl signs its registration text with this.
     */
    override fun sign(data: ByteArray): ByteArray {
        val signer = Ed25519Signer()
        signer.init(true, requireKeys().ed25519)
        signer.update(data, 0, data.size)
        return signer.generateSignature()
    }

    /**
     * The public key is derived from the private key on every call, so nothing extra is stored.
     */
    override fun getEd25519PublicKey(): ByteArray? = loadKeys()?.ed25519?.generatePublicKey()?.encoded

    override fun getX25519PublicKey(): ByteArray? = loadKeys()?.x25519?.generatePublicKey()?.encoded

    /**
     * Example: both devices pass the other's X25519 public key and get the same secret of
     * agreementSize bytes, which CryptographyService then turns into the message key.
     */
    override fun calculateAgreement(peerX25519PublicKey: ByteArray): ByteArray {
        val agreement = X25519Agreement()
        agreement.init(requireKeys().x25519)
        val secret = ByteArray(agreement.agreementSize)
        agreement.calculateAgreement(X25519PublicKeyParameters(peerX25519PublicKey, 0), secret, 0)
        return secret
    }

    private fun requireKeys(): Keys =
        loadKeys() ?: throw IllegalStateException("No identity keys yet: call ensureIdentityExists first")

    private fun loadKeys(): Keys? {
        // The preferences are read only when the cache is empty. If either key is missing, the
        // result is null and is not cached, so a later call reads again.
        keys?.let { return it }
        val ed25519 = preferences.getString(ED25519_PRIVATE_KEY, null) ?: return null
        val x25519 = preferences.getString(X25519_PRIVATE_KEY, null) ?: return null
        return Keys(
            Ed25519PrivateKeyParameters(decode(ed25519), 0),
            X25519PrivateKeyParameters(decode(x25519), 0)
        ).also { keys = it }
    }

    /**
     * Twelve characters in three groups, e.g. "k7qx-m2pd-9rwz"; look-alike characters are left
     * out so the ID can be read out and typed.
     */
    private fun newDeviceId(): String =
        (0 until 12).map { ID_ALPHABET[random.nextInt(ID_ALPHABET.length)] }
            .chunked(4).joinToString("-") { it.joinToString("") }

    /**
     * Holds both private keys as the single cached value, so one read sees a matching pair.
     */
    private class Keys(val ed25519: Ed25519PrivateKeyParameters, val x25519: X25519PrivateKeyParameters)

    private companion object {
        const val PREFERENCES = "everus_identity"
        const val ED25519_PRIVATE_KEY = "ed25519_private_key"
        const val X25519_PRIVATE_KEY = "x25519_private_key"
        const val ID_ALPHABET = "abcdefghjkmnpqrstuvwxyz23456789"

        /**
         * NO_WRAP on both sides keeps the stored strings free of line breaks, so decode restores
         * the exact bytes.
         */
        fun encode(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.NO_WRAP)
        fun decode(text: String): ByteArray = Base64.decode(text, Base64.NO_WRAP)
    }
}
