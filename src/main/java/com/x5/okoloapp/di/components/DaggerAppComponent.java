/*
 * Builds the app-wide object graph from an AppModel and hands out a child graph for the main
 * activity. The application context, database and Moshi are each made once per component and then
 * shared. A result adapter factory is built from that same Moshi. Each mainActivityComponent call
 * gives a new child that reuses those shared providers and keeps its own network module,
 * repositories, Retrofit factory and Kibana and Grafana APIs. The child turns these into a
 * ViewModelProvider.Factory that covers two view model classes. Fields are filled in dependency
 * order, because each factory stores the provider value it is given at creation.
 */
package com.x5.okoloapp.di.components;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.squareup.moshi.Moshi;
import com.x5.okoloapp.database.AppDatabase;
import com.x5.okoloapp.di.modules.AppModel;
import com.x5.okoloapp.di.modules.AppModel_ApplicationContextFactory;
import com.x5.okoloapp.di.modules.AppModel_ProvideDatabaseFactory;
import com.x5.okoloapp.di.modules.AppModel_ProvideMoshiFactory;
import com.x5.okoloapp.di.modules.NetworkModule;
import com.x5.okoloapp.di.modules.NetworkModule_GrafanaApiFactory;
import com.x5.okoloapp.di.modules.NetworkModule_KibanaApiFactory;
import com.x5.okoloapp.di.viewmodel.ViewModelFactory;
import com.x5.okoloapp.features.chooseHost.ChooseHostViewModel;
import com.x5.okoloapp.features.chooseHost.ChooseHostViewModel_Factory;
import com.x5.okoloapp.features.webView.WebViewViewModel;
import com.x5.okoloapp.features.webView.WebViewViewModel_Factory;
import com.x5.okoloapp.network.RetrofitFactory;
import com.x5.okoloapp.network.RetrofitFactory_Factory;
import com.x5.okoloapp.network.api.GrafanaApi;
import com.x5.okoloapp.network.api.KibanaApi;
import com.x5.okoloapp.network.result.ResultAdapterFactory;
import com.x5.okoloapp.network.result.ResultAdapterFactory_Factory;
import com.x5.okoloapp.repositories.ConfigRepository;
import com.x5.okoloapp.repositories.ConfigRepository_Factory;
import com.x5.okoloapp.repositories.HostRepository;
import com.x5.okoloapp.repositories.HostRepository_Factory;
import com.x5.okoloapp.repositories.LogConfigRepository;
import com.x5.okoloapp.repositories.LogConfigRepository_Factory;
import com.x5.okoloapp.repositories.LogRepository;
import com.x5.okoloapp.repositories.LogRepository_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class DaggerAppComponent implements AppComponent {
  /**
   * Wrapped in DoubleCheck, so AppModel is asked once, on the first get, and that same context is
   * returned on every later call.
   */
  private Provider<Context> applicationContextProvider;

  private Provider<AppDatabase> provideDatabaseProvider;

  private Provider<Moshi> provideMoshiProvider;

  private Provider<ResultAdapterFactory> resultAdapterFactoryProvider;

  /**
   * Private, so instances come only from Builder.build, which has already rejected a missing or
   * null AppModel.
   */
  private DaggerAppComponent(AppModel appModelParam) {
    initialize(appModelParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Moshi must be assigned before the result adapter factory is created, because create stores the
   * provider value it is passed; swapping these lines would hand it null.
   */
  private void initialize(final AppModel appModelParam) {
    this.applicationContextProvider =
        DoubleCheck.provider(AppModel_ApplicationContextFactory.create(appModelParam));
    this.provideDatabaseProvider =
        DoubleCheck.provider(AppModel_ProvideDatabaseFactory.create(appModelParam));
    this.provideMoshiProvider =
        DoubleCheck.provider(AppModel_ProvideMoshiFactory.create(appModelParam));
    // Both this factory and the child's RetrofitFactory read provideMoshiProvider, so they share
    // one Moshi instance.
    this.resultAdapterFactoryProvider =
        DoubleCheck.provider(ResultAdapterFactory_Factory.create(provideMoshiProvider));
  }

  @Override
  public Context provideContext() {
    return applicationContextProvider.get();
  }

  /**
   * A new child is built on every call, so its cached repositories and APIs are per child: two
   * calls give two separate HostRepository instances over the one shared database.
   */
  @Override
  public MainActivityComponent mainActivityComponent() {
    return new MainActivityComponentImpl();
  }

  public static final class Builder {
    private AppModel appModel;

    private Builder() {}

    public Builder appModel(AppModel appModel) {
      // checkNotNull throws NullPointerException as soon as null is passed, rather than later in
      // build.
      this.appModel = Preconditions.checkNotNull(appModel);
      return this;
    }

    public AppComponent build() {
      // Throws IllegalStateException if appModel was never set, so a component never exists
      // without its module.
      Preconditions.checkBuilderRequirement(appModel, AppModel.class);
      return new DaggerAppComponent(appModel);
    }
  }

  /**
   * Non-static inner class, so initialize can read the outer component's shared database, Moshi
   * and result adapter providers.
   */
  private final class MainActivityComponentImpl implements MainActivityComponent {
    private final NetworkModule networkModule;

    private Provider<HostRepository> hostRepositoryProvider;

    private Provider<RetrofitFactory> retrofitFactoryProvider;

    private Provider<KibanaApi> kibanaApiProvider;

    private Provider<GrafanaApi> grafanaApiProvider;

    private Provider<ConfigRepository> configRepositoryProvider;

    private Provider<LogConfigRepository> logConfigRepositoryProvider;

    private Provider<LogRepository> logRepositoryProvider;

    private Provider<WebViewViewModel> webViewViewModelProvider;

    private Provider<ChooseHostViewModel> chooseHostViewModelProvider;

    private MainActivityComponentImpl() {

      // Each child gets its own NetworkModule, which both API factories below share.
      this.networkModule = new NetworkModule();

      initialize();
    }

    /**
     * The size hint of 2 matches the two puts; the raw Provider casts are needed because a
     * Provider of a subclass is not a Provider<ViewModel> under Java generics.
     */
    private Map<Class<? extends ViewModel>, Provider<ViewModel>>
        mapOfClassOfAndProviderOfViewModel() {
      return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(2)
          .put(WebViewViewModel.class, (Provider) webViewViewModelProvider)
          .put(ChooseHostViewModel.class, (Provider) chooseHostViewModelProvider)
          .build();
    }

    private ViewModelFactory viewModelFactory() {
      return new ViewModelFactory(mapOfClassOfAndProviderOfViewModel());
    }

    /**
     * Order follows dependencies: Retrofit factory, then the APIs built from it, then the
     * repositories, then LogRepository, which needs all four, and last the view models.
     */
    private void initialize() {
      this.hostRepositoryProvider =
          DoubleCheck.provider(HostRepository_Factory.create(provideDatabaseProvider));
      this.retrofitFactoryProvider =
          DoubleCheck.provider(
              RetrofitFactory_Factory.create(
                  DaggerAppComponent.this.resultAdapterFactoryProvider,
                  DaggerAppComponent.this.provideMoshiProvider));
      this.kibanaApiProvider =
          DoubleCheck.provider(
              NetworkModule_KibanaApiFactory.create(networkModule, retrofitFactoryProvider));
      this.grafanaApiProvider =
          DoubleCheck.provider(
              NetworkModule_GrafanaApiFactory.create(networkModule, retrofitFactoryProvider));
      this.configRepositoryProvider =
          DoubleCheck.provider(ConfigRepository_Factory.create(provideDatabaseProvider));
      this.logConfigRepositoryProvider =
          DoubleCheck.provider(LogConfigRepository_Factory.create(provideDatabaseProvider));
      this.logRepositoryProvider =
          DoubleCheck.provider(
              LogRepository_Factory.create(
                  kibanaApiProvider,
                  grafanaApiProvider,
                  configRepositoryProvider,
                  logConfigRepositoryProvider));
      // Not wrapped in DoubleCheck, so each get builds a new view model, while the repositories
      // passed to it stay cached for this child.
      this.webViewViewModelProvider =
          WebViewViewModel_Factory.create(
              hostRepositoryProvider, logRepositoryProvider, logConfigRepositoryProvider);
      this.chooseHostViewModelProvider =
          ChooseHostViewModel_Factory.create(hostRepositoryProvider);
    }

    @Override
    public ViewModelProvider.Factory provideFactory() {
      return viewModelFactory();
    }
  }
}
