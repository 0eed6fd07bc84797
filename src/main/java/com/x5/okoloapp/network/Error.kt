/*
 * Holds an error's code, message, status and optional data. Code and message default to UNKNOWN's
 * name, typeError to UNKNOWN and data to null.
 */
package com.x5.okoloapp.network

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Error(
    val code: String = HttpStatus.UNKNOWN.name,
    val message: String = HttpStatus.UNKNOWN.name,
    val typeError: HttpStatus = HttpStatus.UNKNOWN,
    val data: String? = null
)
