/*
 * Builds a WebViewViewModel for Dagger each time get() is called. The constructor stores three
 * Providers. get() asks each for a HostRepository, a LogRepository and a LogConfigRepository, then
 * hands them to newInstance, which calls the view model constructor. Whether the repositories are
 * shared or new depends on the Providers given, not on this class.
 */
package com.x5.okoloapp.features.webView;

import com.x5.okoloapp.repositories.HostRepository;
import com.x5.okoloapp.repositories.LogConfigRepository;
import com.x5.okoloapp.repositories.LogRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WebViewViewModel_Factory implements Factory<WebViewViewModel> {
  private final Provider<HostRepository> hostRepositoryProvider;

  private final Provider<LogRepository> logRepositoryProvider;

  private final Provider<LogConfigRepository> logConfigRepositoryProvider;

  public WebViewViewModel_Factory(Provider<HostRepository> hostRepositoryProvider,
      Provider<LogRepository> logRepositoryProvider,
      Provider<LogConfigRepository> logConfigRepositoryProvider) {
    this.hostRepositoryProvider = hostRepositoryProvider;
    this.logRepositoryProvider = logRepositoryProvider;
    this.logConfigRepositoryProvider = logConfigRepositoryProvider;
  }

  @Override
  public WebViewViewModel get() {
    // The Providers are queried on every call, in constructor-argument order, and nothing is
    // cached, so each call builds a separate view model.
    return newInstance(hostRepositoryProvider.get(), logRepositoryProvider.get(), logConfigRepositoryProvider.get());
  }

  public static WebViewViewModel_Factory create(
      Provider<HostRepository> hostRepositoryProvider,
      Provider<LogRepository> logRepositoryProvider,
      Provider<LogConfigRepository> logConfigRepositoryProvider) {
    return new WebViewViewModel_Factory(hostRepositoryProvider, logRepositoryProvider, logConfigRepositoryProvider);
  }

  /**
   * Used by get(), and callable directly when all three repositories are already at hand.
   */
  public static WebViewViewModel newInstance(HostRepository hostRepository,
      LogRepository logRepository, LogConfigRepository logConfigRepository) {
    return new WebViewViewModel(hostRepository, logRepository, logConfigRepository);
  }
}
