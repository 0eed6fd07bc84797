/*
 * Builds LogConfigRepository instances for Dagger. On every get() it asks the stored Provider for
 * an AppDatabase and passes it to the LogConfigRepository constructor.
 */
package com.x5.okoloapp.repositories;

import com.x5.okoloapp.database.AppDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LogConfigRepository_Factory implements Factory<LogConfigRepository> {
  private final Provider<AppDatabase> databaseProvider;

  public LogConfigRepository_Factory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public LogConfigRepository get() {
    // No instance is retained, so repeated calls return distinct repositories built around
    // whatever database the Provider returns.
    return newInstance(databaseProvider.get());
  }

  public static LogConfigRepository_Factory create(Provider<AppDatabase> databaseProvider) {
    return new LogConfigRepository_Factory(databaseProvider);
  }

  public static LogConfigRepository newInstance(AppDatabase database) {
    return new LogConfigRepository(database);
  }
}
