package com.galmevo.everus.domain.repository

/**
 * Repository interface for managing the device's unique identity and cryptographic keys.
 */
interface IdentityRepository {
    
    /**
     * Ensures that the device has a persistent identity, creating one if it doesn't exist.
     */
    suspend fun ensureIdentityExists()

    /**
     * Gets the current device ID.
     */
    suspend fun getDeviceId(): String?

    /**
     * Saves the device ID.
     */
    suspend fun saveDeviceId(deviceId: String)

    /**
     * Signs data using the device's Ed25519 identity private key.
     */
    fun sign(data: ByteArray): ByteArray

    /**
     * Gets the device's Ed25519 identity public key.
     */
    fun getEd25519PublicKey(): ByteArray?

    /**
     * Gets the device's X25519 public key for key agreement.
     */
    fun getX25519PublicKey(): ByteArray?

    /**
     * Calculates a shared secret using the device's X25519 private key and a peer's X25519 public key.
     */
    fun calculateAgreement(peerX25519PublicKey: ByteArray): ByteArray
}
