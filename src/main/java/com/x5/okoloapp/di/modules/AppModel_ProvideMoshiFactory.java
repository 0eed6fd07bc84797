/*
 * Supplies Moshi from an AppModel, asking the module on every get, with no caching of its own.
 */
package com.x5.okoloapp.di.modules;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModel_ProvideMoshiFactory implements Factory<Moshi> {
  private final AppModel module;

  public AppModel_ProvideMoshiFactory(AppModel module) {
    this.module = module;
  }

  @Override
  public Moshi get() {
    return provideMoshi(module);
  }

  public static AppModel_ProvideMoshiFactory create(AppModel module) {
    return new AppModel_ProvideMoshiFactory(module);
  }

  /**
   * Throws NullPointerException if the module returns null, so JSON consumers never receive a null
   * Moshi.
   */
  public static Moshi provideMoshi(AppModel instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideMoshi());
  }
}
