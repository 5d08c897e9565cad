/*
 * Keeps a single device identity in the own_device_identity table: insert adds one deviceId row,
 * the read maps the first row back, and clear deletes them all. Each method runs its work through
 * performSuspending, either read-only or as a write inside a transaction. Each method also
 * prepares its own statement and closes it before returning.
 */
package com.galmevo.everus.data.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.galmevo.everus.data.model.OwnDeviceIdentity
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class OwnDeviceIdentityDao_Impl(
    __db: RoomDatabase,
) : OwnDeviceIdentityDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfOwnDeviceIdentity: EntityInsertAdapter<OwnDeviceIdentity>
  init {
    this.__db = __db
    this.__insertAdapterOfOwnDeviceIdentity = object : EntityInsertAdapter<OwnDeviceIdentity>() {
      // OR IGNORE keeps the existing row when an insert conflicts on a unique key; the insert then
      // returns -1.
      protected override fun createQuery(): String = "INSERT OR IGNORE INTO `own_device_identity` (`deviceId`) VALUES (?)"

      protected override fun bind(statement: SQLiteStatement, entity: OwnDeviceIdentity) {
        // SQLite parameter indexes start at 1, so index 1 is the lone placeholder in the insert
        // query.
        statement.bindText(1, entity.deviceId)
      }
    }
  }

  /**
   * Runs as a write inside a transaction. The Long returned is the SQLite rowid of the inserted
   * row, or -1 when an existing row was kept.
   */
  public override suspend fun insertOwnDeviceIdentity(identity: OwnDeviceIdentity): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfOwnDeviceIdentity.insertAndReturnId(_connection, identity)
    _result
  }

  public override suspend fun getOwnDeviceIdentity(): OwnDeviceIdentity? {
    val _sql: String = "SELECT * FROM own_device_identity LIMIT 1"
    // The flags (true, false) run the select read-only and without a transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // If the row lacks a deviceId column, this throws before any row is read.
        val _columnIndexOfDeviceId: Int = getColumnIndexOrThrow(_stmt, "deviceId")
        val _result: OwnDeviceIdentity?
        if (_stmt.step()) {
          val _tmpDeviceId: String
          _tmpDeviceId = _stmt.getText(_columnIndexOfDeviceId)
          _result = OwnDeviceIdentity(
            deviceId = _tmpDeviceId,
          )
        } else {
          _result = null
        }
        _result
      } finally {
        // Closing in finally frees the statement even when the column lookup or getText throws.
        _stmt.close()
      }
    }
  }

  public override suspend fun clearOwnDeviceIdentity() {
    val _sql: String = "DELETE FROM own_device_identity"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * No type converters are needed because the only column is plain text.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
