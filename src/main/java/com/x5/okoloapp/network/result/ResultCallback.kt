/*
 * Translates the outcome of a Retrofit call into a Result and hands it to the outer callback's
 * onResponse as a successful Response, with the ResultCall as the call. HTTP success becomes
 * Success or Empty, HTTP errors become Fail with a status code, and thrown failures become
 * NetworkError or Fail.
 */
package com.x5.okoloapp.network.result

import com.squareup.moshi.Moshi
import com.x5.okoloapp.network.HttpStatus
import com.x5.okoloapp.network.Error
import java.io.IOException
import java.util.Objects
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Наш коллбэк для ответов Retrofit - под нашу кастомную оболочку [Result]
 */
class ResultCallback<T : Any>(
    private val proxy: ResultCall<T>,
    private val callback: Callback<Result<T>>,
    private val moshi: Moshi
) : Callback<T> {

    override fun onResponse(call: Call<T>, response: Response<T>) {
        val result = when {
            // A successful reply with no body, such as a 204, yields Empty; the cast lets Empty
            // stand in for Result<T>.
            response.isSuccessful -> response.body()?.let { Result.Success(it) } ?: Result.Empty as Result<T>
            else -> parseErrorResponse(response)
        }
        callback.onResponse(proxy, Response.success(result))
    }

    override fun onFailure(call: Call<T>, error: Throwable) {
        // IOException covers connection and timeout problems; any other throwable, such as a
        // converter exception, becomes Fail carrying it.
        val result = when (error) {
            is IOException -> Result.NetworkError(error)
            else -> Result.Fail<T>(error)
        }
        callback.onResponse(proxy, Response.success(result))
    }

    private fun parseErrorResponse(response: Response<T>): Result.Fail<T> {
        // Looks the code up among the HttpStatus entries; a code not listed there falls back to
        // HttpStatus.UNKNOWN's status code.
        val status = HttpStatus.values().firstOrNull { status -> status.statusCode == response.code() }
        return when (response.code()) {
            // Only 400 responses have their error body read for an Error code and data; other
            // codes keep just the status.
            HttpStatus.BAD_REQUEST.statusCode -> parseError(
                HttpStatus.BAD_REQUEST.statusCode,
                response.errorBody()
            )
            else -> status?.let { Result.Fail(statusCode = status.statusCode) }
                ?: Result.Fail(statusCode = HttpStatus.UNKNOWN.statusCode)
        }
    }

    private fun parseError(
        statusCode: Int,
        errorBody: ResponseBody?
    ): Result.Fail<T> =
        try {
            val error = parseErrorBodyJson(errorBody?.string())
            Result.Fail(statusCode = statusCode, code = error.code, errorData = error.data)
        } catch (e: Exception) {
            // A body that can't be read or parsed, or is missing, becomes Fail with the status.
            Result.Fail(e, statusCode)
        }

    private fun parseErrorBodyJson(errorBody: String?): Error {
        // A null body, or JSON that decodes to null, makes requireNonNull throw
        // NullPointerException here.
        return Objects.requireNonNull<Error>(errorBody?.let { moshi.adapter(Error::class.java).fromJson(it) })
    }
}
