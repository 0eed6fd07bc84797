/*
 * Supplies RetrofitFactory instances to Dagger. On each get() it takes a ResultAdapterFactory and
 * a Moshi from the Providers stored at construction and passes both, in that order, to the
 * RetrofitFactory constructor.
 */
package com.x5.okoloapp.network;

import com.squareup.moshi.Moshi;
import com.x5.okoloapp.network.result.ResultAdapterFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RetrofitFactory_Factory implements Factory<RetrofitFactory> {
  private final Provider<ResultAdapterFactory> callAdapterProvider;

  private final Provider<Moshi> moshiProvider;

  public RetrofitFactory_Factory(Provider<ResultAdapterFactory> callAdapterProvider,
      Provider<Moshi> moshiProvider) {
    this.callAdapterProvider = callAdapterProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public RetrofitFactory get() {
    // Each call pulls fresh values from both Providers and constructs a new RetrofitFactory.
    return newInstance(callAdapterProvider.get(), moshiProvider.get());
  }

  public static RetrofitFactory_Factory create(Provider<ResultAdapterFactory> callAdapterProvider,
      Provider<Moshi> moshiProvider) {
    return new RetrofitFactory_Factory(callAdapterProvider, moshiProvider);
  }

  /**
   * Lets callers that already hold both dependencies build a RetrofitFactory without Providers.
   */
  public static RetrofitFactory newInstance(ResultAdapterFactory callAdapter, Moshi moshi) {
    return new RetrofitFactory(callAdapter, moshi);
  }
}
