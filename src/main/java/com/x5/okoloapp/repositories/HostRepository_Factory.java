/*
 * Produces HostRepository instances for Dagger. On each get() it takes an AppDatabase from the
 * Provider kept since construction and passes it to the HostRepository constructor.
 */
package com.x5.okoloapp.repositories;

import com.x5.okoloapp.database.AppDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HostRepository_Factory implements Factory<HostRepository> {
  private final Provider<AppDatabase> databaseProvider;

  public HostRepository_Factory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public HostRepository get() {
    // Each call yields a new repository. Whether the database is shared is decided by the
    // Provider.
    return newInstance(databaseProvider.get());
  }

  public static HostRepository_Factory create(Provider<AppDatabase> databaseProvider) {
    return new HostRepository_Factory(databaseProvider);
  }

  public static HostRepository newInstance(AppDatabase database) {
    return new HostRepository(database);
  }
}
