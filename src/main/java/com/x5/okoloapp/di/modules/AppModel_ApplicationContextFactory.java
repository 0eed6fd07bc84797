/*
 * Supplies the application Context from an AppModel, asking the module again on every get, so any
 * caching must come from a wrapper such as DoubleCheck.
 */
package com.x5.okoloapp.di.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModel_ApplicationContextFactory implements Factory<Context> {
  private final AppModel module;

  public AppModel_ApplicationContextFactory(AppModel module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return applicationContext(module);
  }

  public static AppModel_ApplicationContextFactory create(AppModel module) {
    return new AppModel_ApplicationContextFactory(module);
  }

  /**
   * checkNotNullFromProvides throws NullPointerException if the module returns null, so a missing
   * context fails here.
   */
  public static Context applicationContext(AppModel instance) {
    return Preconditions.checkNotNullFromProvides(instance.applicationContext());
  }
}
