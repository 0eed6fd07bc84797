/*
 * Holds one metric record, and its property names are used directly as the JSON keys.
 */
package com.x5.okoloapp.network.requestModels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GrafanaRequestModel(
    val metric_id: String,
    val timestamp: Double,
    val type: String,
    val value: Int
)
