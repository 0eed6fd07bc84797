/*
 * Supplies a WebViewClient that watches navigations and load errors and reports them through two
 * LiveData fields. A navigation whose URL contains the success or error path is blocked and posted
 * to authUrlState. A load error code is held until onPageFinished; if it is a host lookup failure,
 * a NetworkState is posted whose retry action reloads the finished URL.
 */
package com.x5.okoloapp.features.x5id

import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.x5.okoloapp.constants.X5IdAuthAnswerType
import com.x5.okoloapp.models.X5IdAuthModel
import com.x5.okoloapp.network.NetworkState

class X5IDViewModel : ViewModel() {
    /**
     * Holds the last code from either onReceivedError overload and is read and cleared when a page
     * finishes.
     */
    private var codeError: Int? = null

    /**
     * postValue may be called from any thread and delivers on the main thread; when several posts
     * happen before delivery, only the last one is kept.
     */
    val networkState = MutableLiveData<NetworkState>()
    val authUrlState = MutableLiveData<X5IdAuthModel>()

    val webViewClient = object : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean =
            handleUri(request?.url)

        override fun onPageFinished(view: WebView?, url: String?) {
            // For example, a failed DNS lookup stores ERROR_HOST_LOOKUP, and this call then posts
            // a retry that reloads url. Clearing the code afterwards keeps the next page from
            // reusing it.
            codeError?.let { checkError(it) { url?.let { view?.loadUrl(it) } } }
            codeError = null
        }

        // Android calls this overload on API 23+ and the deprecated one below it, so both store
        // the code. Only the page's own error counts, not one of its resources.
        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            if (request?.isForMainFrame == true) codeError = error?.errorCode
        }

        @Suppress("DEPRECATION")
        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            codeError = errorCode
        }
    }

    private fun checkError(errorCode: Int, action: () -> Unit) {
        // Any other error code is dropped without notice.
        if (errorCode == WebViewClient.ERROR_HOST_LOOKUP)
            networkState.postValue(NetworkState(networkRetryAction = action))
    }

    private fun handleUri(uri: Uri?): Boolean {
        // Returning false lets the WebView load the request as usual.
        if (uri == null) return false

        val url = uri.toString()

        // This is a substring match anywhere in the URL. SUCCESS is checked first, so a URL
        // containing both paths counts as success, and returning true keeps the WebView from
        // loading it.
        return if (url.contains(X5IdAuthAnswerType.SUCCESS.path)) {
            authUrlState.postValue(X5IdAuthModel(url, X5IdAuthAnswerType.SUCCESS))
            true
        } else if (url.contains(X5IdAuthAnswerType.ERROR.path)) {
            authUrlState.postValue(X5IdAuthModel(url, X5IdAuthAnswerType.ERROR))
            true
        } else false
    }
}
