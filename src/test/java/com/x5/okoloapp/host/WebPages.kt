/*
 * Builds minimal request and error objects, so tests can call a WebViewClient's callbacks
 * directly.
 */
package com.x5.okoloapp.host

import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest

/** What a WebView hands its WebViewClient for a request and a failed load. */
object WebPages {
    /**
     * Always a GET with no headers, not a redirect, with a user gesture; mainFrame chooses between
     * a page load and a sub-resource.
     */
    fun request(url: String, mainFrame: Boolean = true) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = mainFrame
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /**
     * The description is built from the code: error(-2) reads net::ERR -2.
     */
    fun error(code: Int) = object : WebResourceError() {
        override fun getErrorCode() = code
        override fun getDescription() = "net::ERR $code"
    }
}
