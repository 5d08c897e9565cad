package com.galmevo.everus.data.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

@Generated("androidx.room.RoomProcessor")
@Suppress("UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION")
public class AppDatabase_Impl : AppDatabase() {
  private val _ownDeviceIdentityDao: Lazy<OwnDeviceIdentityDao> = lazy {
    OwnDeviceIdentityDao_Impl(this)
  }

  private val _relationshipDao: Lazy<RelationshipDao> = lazy {
    RelationshipDao_Impl(this)
  }

  private val _chatMessageDao: Lazy<ChatMessageDao> = lazy {
    ChatMessageDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(3, "5abae6281e1ad848d94f8265c2bbf7bd", "cd505408fab0e91fba8f03a7ceb139f6") {
      public override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `own_device_identity` (`deviceId` TEXT NOT NULL, PRIMARY KEY(`deviceId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `relationship` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pairedDeviceId` TEXT NOT NULL, `pairedX25519PublicKey` BLOB NOT NULL, `pairedEd25519PublicKey` BLOB NOT NULL, `status` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `chat_message` (`messageId` TEXT NOT NULL, `peerDeviceId` TEXT NOT NULL, `body` TEXT NOT NULL, `sentAt` INTEGER NOT NULL, `outgoing` INTEGER NOT NULL, `mediaUrl` TEXT, `mediaType` TEXT, PRIMARY KEY(`messageId`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_chat_message_peerDeviceId_sentAt` ON `chat_message` (`peerDeviceId`, `sentAt`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5abae6281e1ad848d94f8265c2bbf7bd')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `own_device_identity`")
        connection.execSQL("DROP TABLE IF EXISTS `relationship`")
        connection.execSQL("DROP TABLE IF EXISTS `chat_message`")
      }

      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsOwnDeviceIdentity: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsOwnDeviceIdentity.put("deviceId", TableInfo.Column("deviceId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysOwnDeviceIdentity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesOwnDeviceIdentity: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoOwnDeviceIdentity: TableInfo = TableInfo("own_device_identity", _columnsOwnDeviceIdentity, _foreignKeysOwnDeviceIdentity, _indicesOwnDeviceIdentity)
        val _existingOwnDeviceIdentity: TableInfo = TableInfo.read(connection, "own_device_identity")
        if (!_infoOwnDeviceIdentity.equals(_existingOwnDeviceIdentity)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |own_device_identity(com.galmevo.everus.data.model.OwnDeviceIdentity).
              | Expected:
              |""".trimMargin() + _infoOwnDeviceIdentity + """
              |
              | Found:
              |""".trimMargin() + _existingOwnDeviceIdentity)
        }
        val _columnsRelationship: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsRelationship.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRelationship.put("pairedDeviceId", TableInfo.Column("pairedDeviceId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRelationship.put("pairedX25519PublicKey", TableInfo.Column("pairedX25519PublicKey", "BLOB", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRelationship.put("pairedEd25519PublicKey", TableInfo.Column("pairedEd25519PublicKey", "BLOB", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRelationship.put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRelationship.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRelationship.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysRelationship: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesRelationship: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoRelationship: TableInfo = TableInfo("relationship", _columnsRelationship, _foreignKeysRelationship, _indicesRelationship)
        val _existingRelationship: TableInfo = TableInfo.read(connection, "relationship")
        if (!_infoRelationship.equals(_existingRelationship)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |relationship(com.galmevo.everus.data.model.Relationship).
              | Expected:
              |""".trimMargin() + _infoRelationship + """
              |
              | Found:
              |""".trimMargin() + _existingRelationship)
        }
        val _columnsChatMessage: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsChatMessage.put("messageId", TableInfo.Column("messageId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatMessage.put("peerDeviceId", TableInfo.Column("peerDeviceId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatMessage.put("body", TableInfo.Column("body", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatMessage.put("sentAt", TableInfo.Column("sentAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatMessage.put("outgoing", TableInfo.Column("outgoing", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatMessage.put("mediaUrl", TableInfo.Column("mediaUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatMessage.put("mediaType", TableInfo.Column("mediaType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysChatMessage: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesChatMessage: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesChatMessage.add(TableInfo.Index("index_chat_message_peerDeviceId_sentAt", false, listOf("peerDeviceId", "sentAt"), listOf("ASC", "ASC")))
        val _infoChatMessage: TableInfo = TableInfo("chat_message", _columnsChatMessage, _foreignKeysChatMessage, _indicesChatMessage)
        val _existingChatMessage: TableInfo = TableInfo.read(connection, "chat_message")
        if (!_infoChatMessage.equals(_existingChatMessage)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |chat_message(com.galmevo.everus.data.model.ChatMessageEntity).
              | Expected:
              |""".trimMargin() + _infoChatMessage + """
              |
              | Found:
              |""".trimMargin() + _existingChatMessage)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "own_device_identity", "relationship", "chat_message")
  }

  public override fun clearAllTables() {
    super.performClear(false, "own_device_identity", "relationship", "chat_message")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(OwnDeviceIdentityDao::class, OwnDeviceIdentityDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(RelationshipDao::class, RelationshipDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ChatMessageDao::class, ChatMessageDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun ownDeviceIdentityDao(): OwnDeviceIdentityDao = _ownDeviceIdentityDao.value

  public override fun relationshipDao(): RelationshipDao = _relationshipDao.value

  public override fun chatMessageDao(): ChatMessageDao = _chatMessageDao.value
}
