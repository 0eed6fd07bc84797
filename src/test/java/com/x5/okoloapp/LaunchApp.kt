package com.x5.okoloapp

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.x5.okoloapp.constants.TypeIntent
import com.x5.okoloapp.features.splash.SplashActivity
import com.x5.okoloapp.features.webView.WebViewActivity
import com.x5.okoloapp.host.AppHost
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app under Robolectric as Android would and prints what a user would see:
 *
 *   mvn -B test -Dtest=LaunchApp [-Dapp.uri=<link>] [-Dapp.push=<content>] [-Dapp.loaded=<json>]
 *
 * app.uri sends SplashActivity a VIEW intent, app.push a push's extras, neither the launcher intent.
 * app.loaded answers the page's splashLoadingCompleted with that JSON, as the site does once loaded.
 */
@RunWith(RobolectricTestRunner::class)
class LaunchApp {

    @Test
    fun launch() {
        val uri = System.getProperty("app.uri")
        val push = System.getProperty("app.push")
        val loaded = System.getProperty("app.loaded")
        val intent = when {
            uri != null -> Intent(Intent.ACTION_VIEW, Uri.parse(uri))
            push != null -> Intent().putExtra("intentType", TypeIntent.FIREBASE_FCM.id).putExtra("content", push)
            else -> Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        }.setClass(AppHost.app, SplashActivity::class.java)
        println("host: starts SplashActivity with $intent ${intent.extras ?: ""}")

        var top = show(intent)
        var next = AppHost.nextStartedActivity(timeoutMillis = 20_000)
        while (next != null && top !is WebViewActivity) {
            top = show(next)
            next = AppHost.nextStartedActivity(timeoutMillis = 2_000)
        }
        val web = top as? WebViewActivity ?: return
        val webView = web.findViewById<WebView>(R.id.webView)
        println("web view loaded: ${shadowOf(webView).lastLoadedUrl}")
        shadowOf(webView).getJavascriptInterface("JSInterface")?.let { println("bridge added as JSInterface") }
        views(web)
        if (loaded != null) {
            println("page: splashLoadingCompleted('$loaded')")
            // as a WebView does, an exception that the bridge throws goes to the page, and the app goes on
            try {
                AppHost.jsInterface(webView).splashLoadingCompleted(loaded)
            } catch (e: Exception) {
                println("page: got the bridge's exception as a JavaScript error: $e")
            }
            AppHost.idle(1_500)
            shadowOf(AppHost.app).nextStartedActivity?.let { stories -> playForResult(web, stories) }
            views(web)
        }
        AppHost.scripts(webView).forEach { println("script sent to the page: $it") }
    }

    private fun show(intent: Intent): Activity =
        AppHost.start<Activity>(intent).get().also { println("on top: ${it.localClassName}") }

    // Runs a screen that the web view started for a result, animations on the clock, until it closes
    // (up to a minute of the clock), and hands the result back
    private fun playForResult(web: WebViewActivity, intent: Intent) {
        val screen = AppHost.startAnimated<Activity>(intent).get().also { println("on top: ${it.localClassName}") }
        val start = SystemClock.uptimeMillis()
        while (!screen.isFinishing && SystemClock.uptimeMillis() - start < 60_000) AppHost.frames(100)
        val result = shadowOf(screen)
        val waited = SystemClock.uptimeMillis() - start
        println("${screen.localClassName} closed after ${waited / 1000.0} s of the clock with result ${result.resultCode}")
        shadowOf(web).receiveResult(intent, result.resultCode, result.resultIntent)
        AppHost.idle()
        println("on top: ${web.localClassName}")
    }

    private fun views(web: WebViewActivity) {
        fun shown(id: Int) = if (web.findViewById<View>(id).visibility == View.VISIBLE) "shown" else "hidden"
        val noInternet = shown(R.id.no_internet_view)
        val title = web.findViewById<TextView>(R.id.no_internet_title).text
        println("views: loading ${shown(R.id.loading_view)}, web content ${shown(R.id.web_container)}, " +
            "no-internet $noInternet" + (if (noInternet == "shown") " ($title)" else ""))
    }
}
