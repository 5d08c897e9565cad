/*
 * Dagger factory for RelationshipDao. get() fetches an AppDatabase from databaseProvider and gives
 * it to AppModule.Companion.provideRelationshipDao. A null result raises an exception instead of
 * being returned. The provider is consulted anew on every get().
 */
package com.galmevo.everus.data.di;

import com.galmevo.everus.data.db.AppDatabase;
import com.galmevo.everus.data.db.RelationshipDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_Companion_ProvideRelationshipDaoFactory implements Factory<RelationshipDao> {
  private final Provider<AppDatabase> databaseProvider;

  private AppModule_Companion_ProvideRelationshipDaoFactory(
      Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public RelationshipDao get() {
    return provideRelationshipDao(databaseProvider.get());
  }

  public static AppModule_Companion_ProvideRelationshipDaoFactory create(
      Provider<AppDatabase> databaseProvider) {
    return new AppModule_Companion_ProvideRelationshipDaoFactory(databaseProvider);
  }

  /**
   * This static form lets a caller that already holds an AppDatabase get a null-checked DAO
   * without building a factory.
   */
  public static RelationshipDao provideRelationshipDao(AppDatabase database) {
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideRelationshipDao(database));
  }
}
