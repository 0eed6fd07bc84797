/*
 * Holds the most and least significant 64-bit halves of four UUIDs as paired long constants;
 * java.util.UUID(most, least) rebuilds each one. The MOST and LEAST lines come in different
 * orders, so pair them by name.
 */
package com.x5.okoloapp.constants

object UUIDConstants {
    const val COMMON_UUID_LEAST = -5988876978535335093L
    const val COMMON_UUID_MOST = 1186680826959645954L

    const val CLEARKEY_UUID_MOST = -2129748144642739255L
    const val CLEARKEY_UUID_LEAST = 8654423357094679310L

    const val PLAYREADY_UUID_MOST = -7348484286925749626L
    const val PLAYREADY_UUID_LEAST = -6083546864340672619L

    const val WIDEVINE_UUID_LEAST = -6645017420763422227L
    const val WIDEVINE_UUID_MOST = -1301668207276963122L
}
