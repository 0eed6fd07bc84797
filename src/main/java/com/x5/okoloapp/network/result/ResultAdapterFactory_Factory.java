/*
 * Creates a ResultAdapterFactory for Dagger. On each get() it pulls a Moshi from the Provider
 * supplied at construction and passes it to the ResultAdapterFactory constructor.
 */
package com.x5.okoloapp.network.result;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ResultAdapterFactory_Factory implements Factory<ResultAdapterFactory> {
  private final Provider<Moshi> moshiProvider;

  public ResultAdapterFactory_Factory(Provider<Moshi> moshiProvider) {
    this.moshiProvider = moshiProvider;
  }

  @Override
  public ResultAdapterFactory get() {
    // A new ResultAdapterFactory is built on every call. Any sharing of the Moshi comes from the
    // Provider.
    return newInstance(moshiProvider.get());
  }

  public static ResultAdapterFactory_Factory create(Provider<Moshi> moshiProvider) {
    return new ResultAdapterFactory_Factory(moshiProvider);
  }

  public static ResultAdapterFactory newInstance(Moshi moshi) {
    return new ResultAdapterFactory(moshi);
  }
}
