/*
 * Launches the app as the home screen would and follows SplashActivity to WebViewActivity,
 * checking the main page's first load, its loading view and its JavaScript bridge.
 */
package com.x5.okoloapp

import android.content.Intent
import android.view.View
import com.x5.okoloapp.features.splash.SplashActivity
import com.x5.okoloapp.features.webView.WebViewActivity
import com.x5.okoloapp.host.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun launcherOpensMainPageWithLoadingViewAndBridge() {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClass(AppHost.app, SplashActivity::class.java)
        val splash = AppHost.start<SplashActivity>(launcher)

        // A plain launch asks AppsFlyer's conversion listener first; here it answers with a failure
        val next = AppHost.nextStartedActivity(timeoutMillis = 20_000)
        assertEquals(WebViewActivity::class.java.name, next?.component?.className)
        // Splash finishes once it has handed on.
        assertTrue(splash.get().isFinishing)

        // Robolectric does not launch the next activity itself, so the started intent is replayed
        // by hand.
        val web = AppHost.start<WebViewActivity>(next!!).get()
        val webView = web.findViewById<android.webkit.WebView>(R.id.webView)
        // The main page loads at start, with the loading view shown until the page answers.
        assertEquals("https://storefront.example", shadowOf(webView).lastLoadedUrl)
        assertEquals(View.VISIBLE, web.findViewById<View>(R.id.loading_view).visibility)
        assertNotNull(AppHost.jsInterface(webView))
    }
}
