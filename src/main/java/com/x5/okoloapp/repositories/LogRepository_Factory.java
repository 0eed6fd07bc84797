/*
 * Assembles LogRepository instances for Dagger from four dependencies: a KibanaApi, a GrafanaApi,
 * a ConfigRepository and a LogConfigRepository. The constructor stores a Provider for each. Every
 * get() pulls one value from each Provider and passes them, in that order, through newInstance to
 * the LogRepository constructor.
 */
package com.x5.okoloapp.repositories;

import com.x5.okoloapp.network.api.GrafanaApi;
import com.x5.okoloapp.network.api.KibanaApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LogRepository_Factory implements Factory<LogRepository> {
  private final Provider<KibanaApi> kibanaApiProvider;

  private final Provider<GrafanaApi> grafanaApiProvider;

  /**
   * Gives a ConfigRepository, itself built from an AppDatabase, alongside the two API clients.
   */
  private final Provider<ConfigRepository> configRepositoryProvider;

  /**
   * Gives a LogConfigRepository, the same type the web view model receives, so both can share one
   * instance if the Provider returns the same object.
   */
  private final Provider<LogConfigRepository> logConfigRepositoryProvider;

  public LogRepository_Factory(Provider<KibanaApi> kibanaApiProvider,
      Provider<GrafanaApi> grafanaApiProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<LogConfigRepository> logConfigRepositoryProvider) {
    this.kibanaApiProvider = kibanaApiProvider;
    this.grafanaApiProvider = grafanaApiProvider;
    this.configRepositoryProvider = configRepositoryProvider;
    this.logConfigRepositoryProvider = logConfigRepositoryProvider;
  }

  @Override
  public LogRepository get() {
    // The Providers are read left to right on each call. Nothing is cached, so each call
    // constructs a separate LogRepository.
    return newInstance(kibanaApiProvider.get(), grafanaApiProvider.get(), configRepositoryProvider.get(), logConfigRepositoryProvider.get());
  }

  public static LogRepository_Factory create(Provider<KibanaApi> kibanaApiProvider,
      Provider<GrafanaApi> grafanaApiProvider, Provider<ConfigRepository> configRepositoryProvider,
      Provider<LogConfigRepository> logConfigRepositoryProvider) {
    return new LogRepository_Factory(kibanaApiProvider, grafanaApiProvider, configRepositoryProvider, logConfigRepositoryProvider);
  }

  /**
   * Argument order here must match the LogRepository constructor: the Kibana API, the Grafana API,
   * the config repository and the log config repository.
   */
  public static LogRepository newInstance(KibanaApi kibanaApi, GrafanaApi grafanaApi,
      ConfigRepository configRepository, LogConfigRepository logConfigRepository) {
    return new LogRepository(kibanaApi, grafanaApi, configRepository, logConfigRepository);
  }
}
