/*
 * Calls WebViewActivity's WebViewClient directly to see which links it sends out as intents and
 * how it handles a failed main-frame load. For a failure, it probes a local port named by a system
 * property to tell whether the network is up. It then shows the no-internet view with a title for
 * each case and writes a log row. The retry button raises that row's counter only while the
 * network is up.
 */
package com.x5.okoloapp

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.x5.okoloapp.di.modules.AppModel
import com.x5.okoloapp.features.webView.WebViewActivity
import com.x5.okoloapp.host.AppHost
import com.x5.okoloapp.host.WebPages
import java.net.InetAddress
import java.net.ServerSocket
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Links of the page and a failed main page in WebViewActivity. */
@RunWith(RobolectricTestRunner::class)
class WebViewNavigationTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own activity and client.
     */
    private val web = AppHost.start<WebViewActivity>(Intent(AppHost.app, WebViewActivity::class.java)).get()
    private val webView = web.findViewById<WebView>(R.id.webView)!!
    private val client: WebViewClient = shadowOf(webView).webViewClient
    /**
     * The database row the failure path writes; the test reads its id, counter and timestamp.
     */
    private val logConfig = AppModel(AppHost.app).provideDatabase().logConfigDAO()

    /**
     * Points the probe back at port 1 after every test, since the failure test aims it at its own
     * socket.
     */
    @After
    fun probeBack() {
        System.setProperty("app.probe.port", "1")
    }

    /**
     * The client must claim the url; what it started, if anything, is then read from the
     * application.
     */
    private fun opens(url: String): Intent? {
        assertTrue(url, client.shouldOverrideUrlLoading(webView, WebPages.request(url)))
        AppHost.idle()
        return shadowOf(AppHost.app).nextStartedActivity
    }

    @Test
    fun nativeLinksOpenOutsideAndOthersLoadInThePage() {
        val email = opens("mailto:help@shop.example")!!
        assertEquals(Intent.ACTION_CHOOSER, email.action)
        val sendTo = email.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO to "help@shop.example", sendTo.action to sendTo.data!!.schemeSpecificPart)

        val dial = opens("tel:+79991234567")!!
        assertEquals(Intent.ACTION_DIAL to "tel:+79991234567", dial.action to dial.dataString)

        // No app takes the intent: its browser_fallback_url opens
        val fallback = opens("intent://scan/#Intent;scheme=zxing;S.browser_fallback_url=https%3A%2F%2Fapp.example%2Fscan;end")!!
        assertEquals(Intent.ACTION_VIEW to "https://app.example/scan", fallback.action to fallback.dataString)

        // An installed app takes the scheme itself
        val whatsapp = Intent(Intent.ACTION_VIEW, Uri.parse("whatsapp://send?text=hi"))
        // Registering an activity for the intent makes the package manager resolve it, so the link
        // opens as it is.
        shadowOf(AppHost.app.packageManager).addResolveInfoForIntent(whatsapp, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.whatsapp"; name = "Send" }
        })
        assertEquals("whatsapp://send?text=hi", opens("whatsapp://send?text=hi")!!.dataString)

        // A web link stays in the page: the client returns false and nothing is started.
        assertFalse(client.shouldOverrideUrlLoading(webView, WebPages.request("https://storefront.example/cart")))
        AppHost.idle()
        assertNull(shadowOf(AppHost.app).nextStartedActivity)
    }

    @Test
    fun failedMainPageShowsTheRightNoInternetViewAndLogsWhenTheNetworkIsUp() {
        val noInternet = web.findViewById<View>(R.id.no_internet_view)
        val title = web.findViewById<TextView>(R.id.no_internet_title)
        val retry = web.findViewById<View>(R.id.no_internet_button)
        val url = "https://storefront.example/catalog"
        // A listening loopback socket on a free port; while the probe points at it, the network
        // counts as up.
        val listening = ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))
        System.setProperty("app.probe.port", listening.localPort.toString())

        // A failed image of the page counts for nothing
        client.onReceivedError(webView, WebPages.request("$url/a.png", mainFrame = false), WebPages.error(-2))
        // Within a second, neither the view nor a log row may appear.
        assertFalse(AppHost.waitUntil(1000) { noInternet.visibility == View.VISIBLE || logConfig.logConfig != null })

        // Network up: the page itself failed
        val before = System.currentTimeMillis() / 1000.0
        client.onReceivedError(webView, WebPages.request(url), WebPages.error(WebViewClient.ERROR_CONNECT))
        assertTrue(AppHost.waitUntil { noInternet.visibility == View.VISIBLE })
        assertEquals(web.getString(R.string.noInternetTitleUnknown), title.text)
        val failed = logConfig.logConfig
        // The first failure writes row 1 with counter 0.
        assertEquals(1 to 0, failed.primaryId to failed.counter)
        assertTrue(failed.timestamp >= before && failed.timestamp <= System.currentTimeMillis() / 1000.0)

        // Blanking the page first shows that the retry itself reloads the failed url.
        webView.loadUrl("about:blank")
        retry.performClick()
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        // Right after the click the button is disabled; the same row's counter then rises to 1
        // with its timestamp kept.
        assertFalse(retry.isEnabled)
        assertTrue(AppHost.waitUntil { logConfig.logConfig.counter == 1 })
        assertEquals(failed.timestamp, logConfig.logConfig.timestamp, 0.0)
        assertEquals(View.VISIBLE, web.findViewById<View>(R.id.loading_view).visibility)

        // Network down: the plain title, and its retry only reloads
        listening.close()
        // With the socket closed, the probe finds no network.
        client.onReceivedError(webView, WebPages.request(url), WebPages.error(WebViewClient.ERROR_HOST_LOOKUP))
        assertTrue(AppHost.waitUntil { retry.isEnabled })
        assertEquals(View.VISIBLE, noInternet.visibility)
        assertEquals(web.getString(R.string.noInternetTitle), title.text)
        webView.loadUrl("about:blank")
        retry.performClick()
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        AppHost.waitUntil(1000) { false } // time for a retry event that should not come
        // The row is as it was after the first retry: retrying offline adds nothing.
        assertEquals(failed.copy(counter = 1), logConfig.logConfig)
    }
}
