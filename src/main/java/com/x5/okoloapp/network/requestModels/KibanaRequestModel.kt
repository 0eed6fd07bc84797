/*
 * Request body that wraps a single log entry under the JSON key log.
 */
package com.x5.okoloapp.network.requestModels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KibanaRequestModel (
    val log: KibanaLogRequestModel
)
