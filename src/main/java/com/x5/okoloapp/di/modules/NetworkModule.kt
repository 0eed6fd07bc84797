/*
 * Builds the two Retrofit API interfaces, each with its own base URL from Constants, using a
 * builder from RetrofitFactory; each is cached for the lifetime of one MainScope subcomponent.
 */
package com.x5.okoloapp.di.modules

import com.x5.okoloapp.constants.Constants
import com.x5.okoloapp.di.scopes.MainScope
import com.x5.okoloapp.network.RetrofitFactory
import com.x5.okoloapp.network.api.GrafanaApi
import com.x5.okoloapp.network.api.KibanaApi
import dagger.Module
import dagger.Provides

@Module
class NetworkModule {

    @MainScope
    @Provides
    fun kibanaApi(retrofitFactory: RetrofitFactory): KibanaApi {
        // Retrofit rejects a base URL whose path does not end with a slash, so the value from
        // Constants must keep that trailing slash.
        return retrofitFactory.createRetrofitBuilder()
            .baseUrl(Constants.getKibanaUrl())
            .build()
            .create(KibanaApi::class.java)
    }
    @MainScope
    @Provides
    fun grafanaApi(retrofitFactory: RetrofitFactory): GrafanaApi {
        return retrofitFactory.createRetrofitBuilder()
            .baseUrl(Constants.getGrafanaUrl())
            .build()
            .create(GrafanaApi::class.java)
    }
}
