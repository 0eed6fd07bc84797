/*
 * Declares a Retrofit suspend call that posts a batch of metric records to the metrics endpoint.
 */
package com.x5.okoloapp.network.api

import com.x5.okoloapp.network.requestModels.GrafanaRequestModel
import com.x5.okoloapp.network.result.Result
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface GrafanaApi {

    /**
     * The whole list goes out as one request body, and deviceId travels separately in the
     * x-device-id header.
     */
    @POST("/api/v1/metrics")
    suspend fun sendEventToGrafana(
        @Header("x-device-id") deviceId: String,
        @Body params: List<GrafanaRequestModel>
    ): Result<ResponseBody>

}
