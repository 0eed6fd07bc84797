/*
 * Builds the GrafanaApi by handing a RetrofitFactory to NetworkModule. The factory is pulled from
 * its provider on each get, and the module decides how the API is made from it. The class does no
 * caching itself, so each get makes a new API unless the caller wraps it, as DaggerAppComponent
 * does with DoubleCheck.
 */
package com.x5.okoloapp.di.modules;

import com.x5.okoloapp.network.RetrofitFactory;
import com.x5.okoloapp.network.api.GrafanaApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_GrafanaApiFactory implements Factory<GrafanaApi> {
  private final NetworkModule module;

  private final Provider<RetrofitFactory> retrofitFactoryProvider;

  public NetworkModule_GrafanaApiFactory(NetworkModule module,
      Provider<RetrofitFactory> retrofitFactoryProvider) {
    this.module = module;
    this.retrofitFactoryProvider = retrofitFactoryProvider;
  }

  @Override
  public GrafanaApi get() {
    // The RetrofitFactory is pulled lazily here rather than in the constructor, so it is created
    // only when the API is first needed.
    return grafanaApi(module, retrofitFactoryProvider.get());
  }

  public static NetworkModule_GrafanaApiFactory create(NetworkModule module,
      Provider<RetrofitFactory> retrofitFactoryProvider) {
    return new NetworkModule_GrafanaApiFactory(module, retrofitFactoryProvider);
  }

  /**
   * Lets the API be built straight from a module and factory without a provider; a null result
   * throws NullPointerException.
   */
  public static GrafanaApi grafanaApi(NetworkModule instance, RetrofitFactory retrofitFactory) {
    return Preconditions.checkNotNullFromProvides(instance.grafanaApi(retrofitFactory));
  }
}
