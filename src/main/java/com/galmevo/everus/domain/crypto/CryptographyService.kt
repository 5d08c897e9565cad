/*
 * encrypt and decrypt both call messageKey, which derives the AES key from the shared secret again
 * on every call and keeps nothing between calls. Both devices therefore get the same key from the
 * same agreement. decrypt needs the exact nonce that encrypt produced, along with the same shared
 * secret.
 */
package com.galmevo.everus.domain.crypto

import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Seals message bodies with AES-256-GCM. The key is derived with HKDF-SHA256 from the X25519
 * agreement of the two paired devices, so both sides derive the same key and the relay, which
 * only sees public keys, cannot.
 */
class CryptographyService {

    /**
     * Encrypts with a fresh random 12-byte nonce; the nonce travels beside the ciphertext.
     */
    fun encrypt(plaintext: ByteArray, sharedSecret: ByteArray): SealedMessage {
        // A new random nonce on every call, because GCM must never reuse a nonce under the same
        // key.
        val nonce = ByteArray(NONCE_BYTES).also { random.nextBytes(it) }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, messageKey(sharedSecret), GCMParameterSpec(TAG_BITS, nonce))
        // doFinal appends the 16-byte tag, so a 5-byte plaintext yields 21 bytes of ciphertext.
        return SealedMessage(ciphertext = cipher.doFinal(plaintext), nonce = nonce)
    }

    /**
     * Throws javax.crypto.AEADBadTagException when the ciphertext was altered or sealed under
     * another key.
     */
    fun decrypt(ciphertext: ByteArray, nonce: ByteArray, sharedSecret: ByteArray): ByteArray {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        // The tag length must match encrypt's TAG_BITS for the tag check to pass.
        cipher.init(Cipher.DECRYPT_MODE, messageKey(sharedSecret), GCMParameterSpec(TAG_BITS, nonce))
        return cipher.doFinal(ciphertext)
    }

    /**
     * HKDF (RFC 5869) with an all-zero salt; one output block is the 32-byte AES key.
     */
    private fun messageKey(sharedSecret: ByteArray): SecretKeySpec {
        val extract = Mac.getInstance(HMAC)
        extract.init(SecretKeySpec(ByteArray(32), HMAC))
        // The extract step: an HMAC keyed with the salt over the agreement yields the
        // pseudo-random key.
        val pseudoRandomKey = extract.doFinal(sharedSecret)
        val expand = Mac.getInstance(HMAC)
        expand.init(SecretKeySpec(pseudoRandomKey, HMAC))
        expand.update(KEY_INFO)
        // The expand step computes HMAC(key, info followed by the byte 1), the first output block.
        // Its 32 SHA-256 bytes are exactly an AES-256 key.
        expand.update(1)
        return SecretKeySpec(expand.doFinal(), "AES")
    }

    class SealedMessage(val ciphertext: ByteArray, val nonce: ByteArray)

    private companion object {
        const val TRANSFORMATION = "AES/GCM/NoPadding"
        const val HMAC = "HmacSHA256"
        const val NONCE_BYTES = 12
        const val TAG_BITS = 128
        /**
         * Part of the key derivation, so both devices must use the same text; changing it leaves
         * earlier messages unreadable.
         */
        val KEY_INFO = "everus message key v1".toByteArray()
        val random = SecureRandom()
    }
}
