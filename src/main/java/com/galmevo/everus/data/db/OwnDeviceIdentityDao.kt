/*
 * Room access to the stored own-device identity: insert keeps an existing row with the same
 * deviceId, reads return one row or null, and clear deletes every row.
 */
package com.galmevo.everus.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.galmevo.everus.data.model.OwnDeviceIdentity

@Dao
interface OwnDeviceIdentityDao {
    @Insert(onConflict = androidx.room.OnConflictStrategy.IGNORE)
    suspend fun insertOwnDeviceIdentity(identity: OwnDeviceIdentity): Long

    @Query("SELECT * FROM own_device_identity LIMIT 1")
    suspend fun getOwnDeviceIdentity(): OwnDeviceIdentity?

    @Query("DELETE FROM own_device_identity")
    suspend fun clearOwnDeviceIdentity()
}
