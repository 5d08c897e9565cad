package com.galmevo.everus.data.model

/**
 * The relay's answer to sending, answering or cancelling a pairing request.
 */
sealed class PairingResponseResult {

    /**
     * Taken; status is the request's new status ("pending", "approved", "declined" or
     * "cancelled"). An approval answer carries the requester's keys.
     */
    data class Accepted(val requestId: String, val status: String, val peer: DeviceIdentity? = null) :
        PairingResponseResult()

    /**
     * Refused with the relay's error code, such as "unknown_device" or "not_pending"; status is
     * the request's current status when the relay gives it.
     */
    data class Refused(val error: String, val message: String, val status: String? = null) :
        PairingResponseResult()

    /**
     * The relay could not be reached.
     */
    data class NetworkError(val message: String) : PairingResponseResult()
}
