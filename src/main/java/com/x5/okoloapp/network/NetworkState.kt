/*
 * Holds loading and unknown-error flags plus an optional retry callback.
 */
package com.x5.okoloapp.network

data class NetworkState(
    val isLoading: Boolean = false,
    val networkUnknownError: Boolean = false,
    val networkRetryAction: (()->Unit)? = null
)
