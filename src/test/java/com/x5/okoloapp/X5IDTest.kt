/*
 * Covers X5IDActivity, the sign-in screen the page opens through the bridge for a result. Its
 * WebViewClient lets sign-in pages load in place but claims the success and close urls. It then
 * finishes with a result code and the full url as the uriX5ID extra, and WebViewActivity resolves
 * or rejects on the page. The screen also finishes cancelled when its data is missing, and it
 * shows a no-internet view only for a main-frame host lookup failure.
 */
package com.x5.okoloapp

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.x5.okoloapp.features.webView.WebViewActivity
import com.x5.okoloapp.features.x5id.X5IDActivity
import com.x5.okoloapp.host.AppHost
import com.x5.okoloapp.host.WebPages
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** X5ID sign-in opened by the page through openX5IDWebview. */
@RunWith(RobolectricTestRunner::class)
class X5IDTest {
    private val auth = "https://id.example/auth"

    /**
     * Starts the sign-in screen from the intent and returns it with its web view.
     */
    private fun x5id(intent: Intent): Pair<X5IDActivity, WebView> {
        val activity = AppHost.start<X5IDActivity>(intent).get()
        return activity to activity.findViewById(R.id.x5IDWebView)!!
    }

    /**
     * True when the client claims the url, false when it lets the web view load it.
     */
    private fun WebView.open(url: String) =
        shadowOf(this).webViewClient.shouldOverrideUrlLoading(this, WebPages.request(url))

    @Test
    fun successResolvesThePageAndCloseRejects() {
        val web = AppHost.start<WebViewActivity>(Intent(AppHost.app, WebViewActivity::class.java)).get()
        val page = web.findViewById<WebView>(R.id.webView)!!
        // The page's JSON carries the url the sign-in screen must load.
        AppHost.jsInterface(page).openX5IDWebview("""{"url":"$auth"}""")
        val started = shadowOf(web).nextStartedActivityForResult
        assertEquals(3, started.requestCode)

        // Each case replays the same started intent into a fresh screen.
        for ((path, code, script) in listOf(
            Triple("/success?code=7", X5IDActivity.RESULT_SUCCESS, "App.openX5IDWebview.resolve('$auth/success?code=7')"),
            Triple("/close", X5IDActivity.RESULT_ERROR, "App.openX5IDWebview.reject()"),
        )) {
            val (x5, webView) = x5id(started.intent)
            assertEquals(auth, shadowOf(webView).lastLoadedUrl)
            // Other pages of the sign-in load in its web view
            assertFalse(webView.open("$auth/step2"))
            assertTrue(webView.open(auth + path))
            AppHost.idle()
            assertTrue(x5.isFinishing)
            val x5Shadow = shadowOf(x5)
            assertEquals(code, x5Shadow.resultCode)
            // The result carries the whole claimed url, query included.
            assertEquals(auth + path, x5Shadow.resultIntent.getStringExtra("uriX5ID"))

            // Handing the result back drives the script: resolve with that url on success, reject
            // with no argument on close.
            shadowOf(web).receiveResult(started.intent, x5Shadow.resultCode, x5Shadow.resultIntent)
            AppHost.idle()
            assertEquals(script, AppHost.scripts(page).last())
        }
    }

    @Test
    fun missingDataRejectsAndHostLookupErrorShowsNoInternet() {
        // Without the x5IDUrlData extra, the screen finishes at once, cancelled.
        val empty = x5id(Intent(AppHost.app, X5IDActivity::class.java)).first
        assertTrue(empty.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(empty).resultCode)

        val (x5, webView) = x5id(Intent(AppHost.app, X5IDActivity::class.java).putExtra("x5IDUrlData", """{"url":"$auth"}"""))
        val client = shadowOf(webView).webViewClient
        val noInternet = x5.findViewById<View>(R.id.x5IDnoInternetView)
        // Each failure is followed by the page's finish, as a real load would end.
        fun fail(code: Int, url: String, mainFrame: Boolean = true) {
            client.onReceivedError(webView, WebPages.request(url, mainFrame), WebPages.error(code))
            client.onPageFinished(webView, url)
            AppHost.idle()
        }
        // Only a failed host lookup counts as no internet
        fail(WebViewClient.ERROR_TIMEOUT, auth)
        assertEquals(View.INVISIBLE, noInternet.visibility)
        // nor does an image of the page that fails it
        fail(WebViewClient.ERROR_HOST_LOOKUP, "$auth/logo.png", mainFrame = false)
        assertEquals(View.INVISIBLE, noInternet.visibility)
        fail(WebViewClient.ERROR_HOST_LOOKUP, "$auth/step2")
        assertEquals(View.VISIBLE, noInternet.visibility)

        // Retry hides the view and reloads the page that failed, not the first url.
        x5.findViewById<View>(R.id.no_internet_button).performClick()
        assertEquals(View.INVISIBLE, noInternet.visibility)
        assertEquals("$auth/step2", shadowOf(webView).lastLoadedUrl)
        // The reloaded page comes up: the view stays hidden
        client.onPageFinished(webView, "$auth/step2")
        AppHost.idle()
        assertEquals(View.INVISIBLE, noInternet.visibility)
        // The screen stays open through the failures and the retry.
        assertFalse(x5.isFinishing)
    }
}
