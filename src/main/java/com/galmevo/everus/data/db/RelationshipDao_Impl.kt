/*
 * Implements RelationshipDao on a RoomDatabase: one insert adapter built in init binds all seven
 * columns, the read maps the first row into a Relationship, and update and delete each prepare
 * their own statement. Status is stored as the text name of its RelationshipStatus constant,
 * through two private converters that must stay in step with each other and with the enum. Every
 * method goes through performSuspending, read-only for the select and inside a transaction for the
 * writes, and closes its statement in finally.
 */
package com.galmevo.everus.data.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.galmevo.everus.data.model.Relationship
import com.galmevo.everus.data.model.RelationshipStatus
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class RelationshipDao_Impl(
  __db: RoomDatabase,
) : RelationshipDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfRelationship: EntityInsertAdapter<Relationship>
  init {
    this.__db = __db
    this.__insertAdapterOfRelationship = object : EntityInsertAdapter<Relationship>() {
      // nullif(?, 0) binds an id of 0 as NULL, so SQLite picks the key for a new relationship. Any
      // other id targets that key, and OR REPLACE deletes the clashing row before inserting. For
      // example, id 5 with row 5 present overwrites row 5.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `relationship` (`id`,`pairedDeviceId`,`pairedX25519PublicKey`,`pairedEd25519PublicKey`,`status`,`createdAt`,`updatedAt`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: Relationship) {
        // The bind indexes 1 to 7 follow the column list in createQuery, so a reorder must change
        // both places.
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.pairedDeviceId)
        statement.bindBlob(3, entity.pairedX25519PublicKey)
        statement.bindBlob(4, entity.pairedEd25519PublicKey)
        // Status is written as its constant's name, for example VERIFIED becomes the text
        // "VERIFIED".
        val _tmp: String = __RelationshipStatus_enumToString(entity.status)
        statement.bindText(5, _tmp)
        statement.bindLong(6, entity.createdAt)
        statement.bindLong(7, entity.updatedAt)
      }
    }
  }

  public override suspend fun insertRelationship(relationship: Relationship): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfRelationship.insertAndReturnId(_connection, relationship)
    _result
  }

  public override suspend fun getRelationship(): Relationship? {
    val _sql: String = "SELECT * FROM relationship LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column indexes are resolved before stepping; any missing column throws instead of
        // returning null.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfPairedDeviceId: Int = getColumnIndexOrThrow(_stmt, "pairedDeviceId")
        val _columnIndexOfPairedX25519PublicKey: Int = getColumnIndexOrThrow(_stmt,
            "pairedX25519PublicKey")
        val _columnIndexOfPairedEd25519PublicKey: Int = getColumnIndexOrThrow(_stmt,
            "pairedEd25519PublicKey")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: Relationship?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpPairedDeviceId: String
          _tmpPairedDeviceId = _stmt.getText(_columnIndexOfPairedDeviceId)
          val _tmpPairedX25519PublicKey: ByteArray
          _tmpPairedX25519PublicKey = _stmt.getBlob(_columnIndexOfPairedX25519PublicKey)
          val _tmpPairedEd25519PublicKey: ByteArray
          _tmpPairedEd25519PublicKey = _stmt.getBlob(_columnIndexOfPairedEd25519PublicKey)
          val _tmpStatus: RelationshipStatus
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfStatus)
          // Stored text that matches none of the four names makes this read throw
          // IllegalArgumentException.
          _tmpStatus = __RelationshipStatus_stringToEnum(_tmp)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _result = Relationship(
            id = _tmpId,
            pairedDeviceId = _tmpPairedDeviceId,
            pairedX25519PublicKey = _tmpPairedX25519PublicKey,
            pairedEd25519PublicKey = _tmpPairedEd25519PublicKey,
            status = _tmpStatus,
            createdAt = _tmpCreatedAt,
            updatedAt = _tmpUpdatedAt,
          )
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearRelationship() {
    val _sql: String = "DELETE FROM relationship"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The status arrives as a raw String and is written unchanged. Callers must pass one of the four
   * constant names, because getRelationship rejects any other text.
   */
  public override suspend fun updateRelationshipStatus(status: String, updatedAt: Long) {
    val _sql: String =
        "UPDATE relationship SET status = ?, updatedAt = ? WHERE rowid = (SELECT rowid FROM relationship LIMIT 1)"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The indexes 1 and 2 follow the order of the two placeholders in the SQL.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, status)
        _argIndex = 2
        _stmt.bindLong(_argIndex, updatedAt)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * This when is exhaustive, so adding a RelationshipStatus constant needs a branch here and
   * another in stringToEnum.
   */
  private fun __RelationshipStatus_enumToString(_value: RelationshipStatus): String = when (_value) {
    RelationshipStatus.PENDING -> "PENDING"
    RelationshipStatus.PAIRED -> "PAIRED"
    RelationshipStatus.VERIFIED -> "VERIFIED"
    RelationshipStatus.REVOKED -> "REVOKED"
  }

  /**
   * Matching is exact and case-sensitive, so "paired" in the column would throw.
   */
  private fun __RelationshipStatus_stringToEnum(_value: String): RelationshipStatus = when (_value) {
    "PENDING" -> RelationshipStatus.PENDING
    "PAIRED" -> RelationshipStatus.PAIRED
    "VERIFIED" -> RelationshipStatus.VERIFIED
    "REVOKED" -> RelationshipStatus.REVOKED
    else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
  }

  public companion object {
    /**
     * No converter classes are required because status uses the private mapping and the keys are
     * bound directly as blobs.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
