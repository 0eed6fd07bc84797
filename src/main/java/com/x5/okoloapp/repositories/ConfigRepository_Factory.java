/*
 * Produces ConfigRepository instances for Dagger. On each get() it obtains an AppDatabase from the
 * Provider stored at construction and passes it to the ConfigRepository constructor.
 */
package com.x5.okoloapp.repositories;

import com.x5.okoloapp.database.AppDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConfigRepository_Factory implements Factory<ConfigRepository> {
  private final Provider<AppDatabase> databaseProvider;

  public ConfigRepository_Factory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ConfigRepository get() {
    // Each call asks the Provider again and constructs a new repository. This class keeps no
    // instance.
    return newInstance(databaseProvider.get());
  }

  public static ConfigRepository_Factory create(Provider<AppDatabase> databaseProvider) {
    return new ConfigRepository_Factory(databaseProvider);
  }

  public static ConfigRepository newInstance(AppDatabase database) {
    return new ConfigRepository(database);
  }
}
