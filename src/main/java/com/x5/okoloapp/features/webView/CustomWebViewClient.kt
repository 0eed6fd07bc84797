package com.x5.okoloapp.features.webView

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class CustomWebViewClient(private val viewModel: WebViewViewModel) : WebViewClient() {

    // mailto:, tel:, intent: and whatsapp: open natively; every other link loads in the web view
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean =
        viewModel.checkUrl(request?.url)

    // Only a failed page itself counts, not one of its resources
    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        if (request?.isForMainFrame == true) {
            viewModel.handleNoConnectionError(view, request.url?.toString(), System.currentTimeMillis() / 1000.0)
        }
    }
}
