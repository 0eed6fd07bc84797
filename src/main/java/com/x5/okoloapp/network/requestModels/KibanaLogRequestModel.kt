/*
 * Describes one log entry by module, name and type, and nests the message details as a
 * KibanaDataRequestModel object.
 */
package com.x5.okoloapp.network.requestModels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KibanaLogRequestModel(
    val module_name: String,
    val module: String,
    val name: String,
    val type: String,
    val data: KibanaDataRequestModel
)
