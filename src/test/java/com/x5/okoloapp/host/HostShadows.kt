package com.x5.okoloapp.host

import android.view.Display
import android.webkit.ValueCallback
import android.webkit.WebView
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowContextImpl
import org.robolectric.shadows.ShadowDisplay
import org.robolectric.shadows.ShadowWebView

/**
 * The host's part that Robolectric leaves out: it attaches activities to the application's context,
 * which has no display, where a phone gives every activity its screen.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
class ShadowDisplayContextImpl : ShadowContextImpl() {
    @Implementation
    protected fun getDisplay(): Display = ShadowDisplay.getDefaultDisplay()
}

/**
 * Keeps every script sent to the page, in order (Robolectric keeps only the last one).
 */
@Implements(WebView::class)
class ShadowScriptWebView : ShadowWebView() {
    val scripts = mutableListOf<String>()

    @Implementation
    override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
        scripts += script
        super.evaluateJavascript(script, callback)
    }
}
