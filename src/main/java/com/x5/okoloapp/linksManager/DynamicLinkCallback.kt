/*
 * Reports a Firebase dynamic link lookup as a possibly null url or an error.
 */
package com.x5.okoloapp.linksManager

interface DynamicLinkCallback {
    fun onSuccess(url: String?)
    fun onError(e: Exception)
}
