/*
 * The lifecycle states a stored partner relationship can be in.
 */
package com.galmevo.everus.data.model

/**
 * Stored as the constant's name in relationship.status.
 */
enum class RelationshipStatus {
    PENDING, PAIRED, VERIFIED, REVOKED
}
