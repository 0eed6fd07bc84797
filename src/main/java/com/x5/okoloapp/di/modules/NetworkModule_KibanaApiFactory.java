/*
 * Builds the KibanaApi by handing a RetrofitFactory to NetworkModule. The factory is pulled from
 * its provider on each get, and the module decides how the API is made from it. The class does no
 * caching itself, so each get makes a new API unless the caller wraps it, as DaggerAppComponent
 * does with DoubleCheck.
 */
package com.x5.okoloapp.di.modules;

import com.x5.okoloapp.network.RetrofitFactory;
import com.x5.okoloapp.network.api.KibanaApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_KibanaApiFactory implements Factory<KibanaApi> {
  private final NetworkModule module;

  private final Provider<RetrofitFactory> retrofitFactoryProvider;

  public NetworkModule_KibanaApiFactory(NetworkModule module,
      Provider<RetrofitFactory> retrofitFactoryProvider) {
    this.module = module;
    this.retrofitFactoryProvider = retrofitFactoryProvider;
  }

  @Override
  public KibanaApi get() {
    // The RetrofitFactory is pulled lazily here rather than in the constructor, so it is created
    // only when the API is first needed.
    return kibanaApi(module, retrofitFactoryProvider.get());
  }

  public static NetworkModule_KibanaApiFactory create(NetworkModule module,
      Provider<RetrofitFactory> retrofitFactoryProvider) {
    return new NetworkModule_KibanaApiFactory(module, retrofitFactoryProvider);
  }

  /**
   * Lets the API be built straight from a module and factory without a provider; a null result
   * throws NullPointerException.
   */
  public static KibanaApi kibanaApi(NetworkModule instance, RetrofitFactory retrofitFactory) {
    return Preconditions.checkNotNullFromProvides(instance.kibanaApi(retrofitFactory));
  }
}
