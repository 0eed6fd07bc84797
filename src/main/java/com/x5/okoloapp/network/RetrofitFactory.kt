package com.x5.okoloapp.network

import com.squareup.moshi.Moshi
import com.x5.okoloapp.network.result.ResultAdapterFactory
import javax.inject.Inject
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Every API gets a builder with the app's Moshi and the Result call adapter; the caller sets the base
 * URL.
 */
class RetrofitFactory @Inject constructor(
    private val callAdapter: ResultAdapterFactory,
    private val moshi: Moshi
) {
    fun createRetrofitBuilder(): Retrofit.Builder = Retrofit.Builder()
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .addCallAdapterFactory(callAdapter)
}
