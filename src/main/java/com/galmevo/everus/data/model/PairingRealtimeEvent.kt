/*
 * Models each event the relay pushes as one case of a sealed class, so a when over it has to
 * handle every kind. PairingRepositoryImpl parses stream lines into these, and it also emits
 * Approved itself after this device accepts a request.
 */
package com.galmevo.everus.data.model

/**
 * What the relay pushes to this device, one event at a time, as it happens.
 */
sealed class PairingRealtimeEvent {

    /**
     * Another device asks to pair; it carries the requester's public keys.
     */
    data class IncomingRequest(val requestId: String, val requester: DeviceIdentity) : PairingRealtimeEvent() {
        /**
         * Exposes the requester's ID under the same name that MessageReceived and MediaAvailable
         * use.
         */
        val fromDeviceId: String get() = requester.deviceId
    }

    /**
     * Our request reached the partner's device and waits for an answer there.
     */
    data class Delivered(val requestId: String) : PairingRealtimeEvent()

    /**
     * A pairing was approved, by the partner or by this device; it carries the partner's keys.
     */
    data class Approved(val requestId: String, val peer: DeviceIdentity) : PairingRealtimeEvent()

    /**
     * The partner turned our request down; only its ID arrives, with no keys.
     */
    data class Declined(val requestId: String, val peerDeviceId: String) : PairingRealtimeEvent()

    /**
     * The request was cancelled; peerDeviceId names the device on the other side of it.
     */
    data class Cancelled(val requestId: String, val peerDeviceId: String) : PairingRealtimeEvent()

    /**
     * The request ended as expired; the event names no device.
     */
    data class Expired(val requestId: String) : PairingRealtimeEvent()

    /**
     * An encrypted message; only the paired devices can read ciphertext. Binary values are Base64.
     */
    data class MessageReceived(
        val messageId: String,
        val fromDeviceId: String,
        val ciphertext: String,
        val nonce: String,
        val sentAt: Long,
        val mediaTransferId: String?
    ) : PairingRealtimeEvent()

    /**
     * Every chunk of a file that a message announced is on the relay.
     */
    data class MediaAvailable(val transferId: String, val fromDeviceId: String, val totalChunks: Int) :
        PairingRealtimeEvent()
}
