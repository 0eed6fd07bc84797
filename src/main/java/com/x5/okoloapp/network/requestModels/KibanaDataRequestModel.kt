/*
 * Holds a log message together with the OS and device id, with property names used as the JSON
 * keys.
 */
package com.x5.okoloapp.network.requestModels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KibanaDataRequestModel(
    val message: String,
    val native_os: String,
    val deviceId: String
)
