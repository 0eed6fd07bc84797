/*
 * Holds a device identifier string keyed by an integer primary id.
 */
package com.x5.okoloapp.models

data class Config(
    val primaryId: Int,
    val deviceId: String
)
