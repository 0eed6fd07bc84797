/*
 * Holds a Double timestamp and an Int counter under an integer primary id.
 */
package com.x5.okoloapp.models

data class LogConfig(
    val primaryId: Int,
    val timestamp: Double,
    val counter: Int
)
