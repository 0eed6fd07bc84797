/*
 * Pushes native results and events into the page loaded in a WebView by evaluating calls to
 * page-side JavaScript resolvers and callbacks. Each extension posts its script to the view's
 * message queue, so the call runs on the UI thread after the current work, whichever thread
 * invoked it. No result is read back, because the value callback is null. Free-text values for
 * push messages, deep links, the X5ID URL and geo error text go through toJsStringContent before
 * being placed in single-quoted literals.
 */
package com.x5.okoloapp.options

import android.webkit.WebView
import com.x5.okoloapp.constants.GooglePlayRequestStatus

// Escapes a value for use inside a single-quoted JS string literal
private fun String.toJsStringContent(): String = this
    .replace("\\", "\\\\")
    .replace("'", "\\'")
    .replace("\n", "\\n")
    .replace("\r", "\\r")

/**
 * Status and token go into the quotes as given, so a null value arrives as the text null.
 */
fun WebView.sendResultOfCheckPushStatusJS(status: String?, tokenFCM: String?) {
    // post queues the script on the view's UI thread, where evaluateJavascript must run, so
    // callers on other threads can use these helpers.
    this.post{
        this.evaluateJavascript(
            "checkStatusResolve({status: '$status', push_token: '$tokenFCM'})",
            null
        )
    }
}

fun WebView.onBoardingFinish() {
    this.post{
        this.evaluateJavascript(
            "App.Geo.onboardingFinishResolver.resolve()",
            null
        )
    }
}

fun WebView.getGeoStatusResolver(result: String){
    this.post {
        this.evaluateJavascript(
            "App.Geo.getGeoStatusResolver.resolve('${result}')",
            null
        )
    }

}

fun WebView.askGeoPermissionResolver(result: String) {
    this.post {
        this.evaluateJavascript(
            "App.Geo.askGeoPermissionResolver.resolve('${result}')",
            null
        )
    }
}

fun WebView.closeDrawer() {
    this.post {
        this.evaluateJavascript("App.Drawer.close()",null)
    }
}

fun WebView.sendPushMessage(content: String) {
    this.post {
        // Backslashes are escaped before quotes so the backslashes added for quotes are not
        // doubled; e.g. a'b\c becomes a\'b\\c.
        this.evaluateJavascript("window.PushMessage('${content.toJsStringContent()}')",null)
    }
}

fun WebView.pushOpen(content: String) {
    this.post {
        this.evaluateJavascript("window.PushOpen('${content.toJsStringContent()}')",null)
    }
}

fun WebView.openDeepLink(link: String) {
    this.post {
        this.evaluateJavascript("window.nativeOpenDeeplink('${link.toJsStringContent()}')",null)
    }
}

fun WebView.setSafeAreas(safeInsetTop: Int, safeInsetBottom: Int) {
    this.post {
        // Writes the insets as CSS custom properties in pixels; e.g. 24 and 48 produce '24px' and
        // '48px' for the page's styles.
        this.evaluateJavascript("""
        	document.documentElement.style.setProperty('--android-safe-area-inset-top', '${safeInsetTop}px');
        	document.documentElement.style.setProperty('--android-safe-area-inset-bottom', '${safeInsetBottom}px');
        """.trimIndent(),null)
    }
}

fun WebView.reportOnBackPressed() {
    this.post {
        this.evaluateJavascript("window.nativeBackPressed()",null)
    }
}

fun WebView.sendResultX5ID(url: String) {
    this.post {
        this.evaluateJavascript("App.openX5IDWebview.resolve('${url.toJsStringContent()}')",null)
    }
}

fun WebView.rejectX5ID() {
    this.post {
        this.evaluateJavascript("App.openX5IDWebview.reject()",null)
    }
}

fun WebView.sendGooglePayStatus(isAvailable: Boolean) {
    this.post {
        this.evaluateJavascript("App.NativePay.GooglePay.getStatusResolver.resolve({isAvailable: $isAvailable})",null)
    }
}

fun WebView.sendGooglePayToken(status: GooglePlayRequestStatus, token: String? = null) {
    this.post {
        // Only SUCCESS adds the token, inside a template literal; every other status resolves with
        // the status value alone.
        when(status) {
            GooglePlayRequestStatus.SUCCESS -> this.evaluateJavascript("App.NativePay.GooglePay.getPayTokenResolver.resolve({status: '${status.value}', token: `$token`})",null)
            else -> this.evaluateJavascript("App.NativePay.GooglePay.getPayTokenResolver.resolve({status: '${status.value}'})",null)
        }

    }
}

fun WebView.getCoordsResolver(lat: Double? = null, lon: Double? = null, errorText: String? = null) {
    this.post {
        // Coordinates are sent when both are present, then the error text, else resolve() with no
        // argument; e.g. lat 55.75 with lon and errorText null sends resolve().
        when {
            lat != null && lon != null -> this.evaluateJavascript("App.Geo.getCoordsResolver.resolve({lat: $lat, lon: $lon})",null)
            errorText != null -> this.evaluateJavascript("App.Geo.getCoordsResolver.resolve({errorText: '${errorText.toJsStringContent()}'})",null)
            else -> this.evaluateJavascript("App.Geo.getCoordsResolver.resolve()",null)

        }
    }
}
