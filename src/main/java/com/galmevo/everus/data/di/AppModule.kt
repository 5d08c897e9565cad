/*
 * Hilt wiring for the data layer at application scope. The abstract @Binds methods map each
 * repository interface to its implementation, and the companion's @Provides methods build the
 * database and the crypto service and take the DAOs from that database. Only the database is
 * @Singleton here. The DAO and CryptographyService providers run again for each injection, while
 * IdentityRepositoryImpl and PairingRepositoryImpl are singletons through their own annotation.
 */
package com.galmevo.everus.data.di

import android.content.Context
import androidx.room.Room
import com.galmevo.everus.data.db.AppDatabase
import com.galmevo.everus.data.db.ChatMessageDao
import com.galmevo.everus.data.db.OwnDeviceIdentityDao
import com.galmevo.everus.data.db.RelationshipDao
import com.galmevo.everus.data.repository.ChatRepositoryImpl
import com.galmevo.everus.data.repository.IdentityRepositoryImpl
import com.galmevo.everus.data.repository.PairingRepositoryImpl
import com.galmevo.everus.data.repository.RelationshipRepositoryImpl
import com.galmevo.everus.domain.crypto.CryptographyService
import com.galmevo.everus.domain.repository.ChatRepository
import com.galmevo.everus.domain.repository.IdentityRepository
import com.galmevo.everus.domain.repository.PairingRepository
import com.galmevo.everus.domain.repository.RelationshipRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class AppModule {

    @Binds
    abstract fun bindIdentityRepository(repository: IdentityRepositoryImpl): IdentityRepository

    @Binds
    abstract fun bindRelationshipRepository(repository: RelationshipRepositoryImpl): RelationshipRepository

    @Binds
    abstract fun bindChatRepository(repository: ChatRepositoryImpl): ChatRepository

    @Binds
    abstract fun bindPairingRepository(repository: PairingRepositoryImpl): PairingRepository

    companion object {
        /**
         * The file name is fixed, so renaming it would open a new, empty database. Every DAO
         * provider below asks for this one instance.
         */
        @Provides
        @Singleton
        fun provideDatabase(@ApplicationContext context: Context): AppDatabase =
            Room.databaseBuilder(context, AppDatabase::class.java, "everus.db").build()

        /**
         * Each injection gets a new instance; it holds no state of its own, since its SecureRandom
         * lives in the companion.
         */
        @Provides
        fun provideCryptographyService(): CryptographyService = CryptographyService()

        /**
         * Unscoped, but each call only asks the single database for its DAO.
         */
        @Provides
        fun provideOwnDeviceIdentityDao(database: AppDatabase): OwnDeviceIdentityDao = database.ownDeviceIdentityDao()

        @Provides
        fun provideRelationshipDao(database: AppDatabase): RelationshipDao = database.relationshipDao()

        @Provides
        fun provideChatMessageDao(database: AppDatabase): ChatMessageDao = database.chatMessageDao()
    }
}
