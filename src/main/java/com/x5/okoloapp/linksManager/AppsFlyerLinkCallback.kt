/*
 * Reports an AppsFlyer link lookup as a possibly null url or an error.
 */
package com.x5.okoloapp.linksManager

interface AppsFlyerLinkCallback {
    fun onSuccess(url: String?)
    fun onError(e: Exception)
}
