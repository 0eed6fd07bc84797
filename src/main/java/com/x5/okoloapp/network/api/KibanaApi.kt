/*
 * Declares a Retrofit suspend call that posts a single log record to /log/add and returns the raw
 * response body wrapped in Result.
 */
package com.x5.okoloapp.network.api

import com.x5.okoloapp.network.requestModels.KibanaRequestModel
import com.x5.okoloapp.network.result.Result
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.POST

interface KibanaApi {

    @POST("/log/add")
    suspend fun sendEventToKibana(
        @Body params: KibanaRequestModel
    ): Result<ResponseBody>

}
