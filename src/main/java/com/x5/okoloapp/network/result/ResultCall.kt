/*
 * Wraps a Retrofit call of T so that asynchronous results arrive as Result<T>. enqueue hands the
 * wrapped call a ResultCallback that translates each outcome. Timeout, cancel, request and the
 * state checks go straight to the wrapped call.
 */
package com.x5.okoloapp.network.result

import com.squareup.moshi.Moshi
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Наш Call адаптер для Retrofit - под нашу кастомную оболочку [Result]
 */
class ResultCall<T : Any>(
    private val proxy: Call<T>,
    private val moshi: Moshi
) : Call<Result<T>> {

    override fun enqueue(callback: Callback<Result<T>>) {
        proxy.enqueue(ResultCallback(
            this,
            callback,
            moshi
        ))
    }

    /**
     * Cloning clones the wrapped call, so the copy can be enqueued on its own.
     */
    override fun clone(): Call<Result<T>> = ResultCall(proxy.clone(), moshi)

    override fun timeout(): Timeout = proxy.timeout()

    override fun execute(): Response<Result<T>> = throw NotImplementedError()

    override fun cancel() = proxy.cancel()

    override fun request(): Request = proxy.request()

    override fun isExecuted(): Boolean = proxy.isExecuted

    override fun isCanceled(): Boolean = proxy.isCanceled

}
