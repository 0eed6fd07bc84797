/*
 * Supplies the AppDatabase from an AppModel, calling provideDatabase on every get, so a single
 * shared database depends on the caller caching the result.
 */
package com.x5.okoloapp.di.modules;

import com.x5.okoloapp.database.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModel_ProvideDatabaseFactory implements Factory<AppDatabase> {
  private final AppModel module;

  public AppModel_ProvideDatabaseFactory(AppModel module) {
    this.module = module;
  }

  @Override
  public AppDatabase get() {
    return provideDatabase(module);
  }

  public static AppModel_ProvideDatabaseFactory create(AppModel module) {
    return new AppModel_ProvideDatabaseFactory(module);
  }

  /**
   * A null from the module raises NullPointerException here instead of reaching the repositories.
   */
  public static AppDatabase provideDatabase(AppModel instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideDatabase());
  }
}
