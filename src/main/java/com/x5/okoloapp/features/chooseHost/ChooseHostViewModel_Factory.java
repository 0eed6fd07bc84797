/*
 * Creates a ChooseHostViewModel from a HostRepository provider, making a new view model on each
 * get, while the repository it receives is whatever the provider returns, which is cached per
 * child component in DaggerAppComponent.
 */
package com.x5.okoloapp.features.chooseHost;

import com.x5.okoloapp.repositories.HostRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChooseHostViewModel_Factory implements Factory<ChooseHostViewModel> {
  private final Provider<HostRepository> hostRepositoryProvider;

  public ChooseHostViewModel_Factory(Provider<HostRepository> hostRepositoryProvider) {
    this.hostRepositoryProvider = hostRepositoryProvider;
  }

  @Override
  public ChooseHostViewModel get() {
    // The repository is fetched at call time, not at construction, so the provider may be created
    // before its value exists.
    return newInstance(hostRepositoryProvider.get());
  }

  public static ChooseHostViewModel_Factory create(
      Provider<HostRepository> hostRepositoryProvider) {
    return new ChooseHostViewModel_Factory(hostRepositoryProvider);
  }

  /**
   * Builds the view model from a ready repository, with no provider involved.
   */
  public static ChooseHostViewModel newInstance(HostRepository hostRepository) {
    return new ChooseHostViewModel(hostRepository);
  }
}
