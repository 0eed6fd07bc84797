/*
 * Holds a host string keyed by an integer primary id.
 */
package com.x5.okoloapp.models

data class Host(
    val primaryId: Int,
    val host: String
)
