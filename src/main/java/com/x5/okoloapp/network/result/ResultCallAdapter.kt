/*
 * Retrofit call adapter that reports the raw body type to the converters and wraps each produced
 * Call<R> in a ResultCall with the given Moshi.
 */
package com.x5.okoloapp.network.result

import com.squareup.moshi.Moshi
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter

class ResultCallAdapter<R: Any>(
    private val type: Type,
    private val moshi: Moshi
) : CallAdapter<R, Call<Result<R>>> {

    override fun responseType(): Type = type

    override fun adapt(call: Call<R>): Call<Result<R>> {
        return ResultCall(
            call,
            moshi
        )
    }

}
