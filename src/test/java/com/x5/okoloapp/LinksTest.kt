/*
 * Sends links to SplashActivity as VIEW intents, checks that it always hands over to
 * WebViewActivity, then opens that screen and collects the scripts sent to the page. The helpers
 * chain in this order: view builds the intent, splash returns the intent it started, and
 * scriptsAfterLoad reports the page as loaded and returns what was injected.
 */
package com.x5.okoloapp

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import com.x5.okoloapp.constants.TypeIntent
import com.x5.okoloapp.features.splash.SplashActivity
import com.x5.okoloapp.features.webView.WebViewActivity
import com.x5.okoloapp.host.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/** Links given to SplashActivity as Android gives them, followed to the script the page gets. */
@RunWith(RobolectricTestRunner::class)
class LinksTest {

    /**
     * setClass makes the intent explicit, so it reaches SplashActivity without intent resolution.
     */
    private fun view(uri: String) =
        Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setClass(AppHost.app, SplashActivity::class.java)

    /** Starts SplashActivity with [intent] and returns the intent it starts WebViewActivity with. */
    private fun splash(intent: Intent): Intent {
        val splash = AppHost.start<SplashActivity>(intent).get()
        // The !! fails the test at once if SplashActivity started nothing.
        val next = AppHost.nextStartedActivity()!!
        assertEquals(WebViewActivity::class.java.name, next.component?.className)
        assertTrue(splash.isFinishing)
        return next
    }

    /** Opens WebViewActivity with [intent], lets the page report it has loaded and returns its scripts. */
    private fun scriptsAfterLoad(intent: Intent): List<String> {
        val webView = AppHost.start<WebViewActivity>(intent).get().findViewById<WebView>(R.id.webView)
        // The page's load signal comes before collecting scripts, since a deep link is only sent
        // once the page reports it has loaded.
        AppHost.jsInterface(webView).splashLoadingCompleted("{\"showOnboarding\":false}")
        AppHost.idle(100)
        return AppHost.scripts(webView)
    }

    @Test
    fun appLinkAndFacebookLinkOpenTheirPathOnTheMainSite() {
        // Both the https app link and the custom-scheme facebook link must end in the same https
        // path on the main site.
        for (uri in listOf("https://storefront.example/catalog/milk", "storefront://facebook/catalog/milk")) {
            assertEquals(uri, listOf("window.nativeOpenDeeplink('https://storefront.example/catalog/milk')"),
                scriptsAfterLoad(splash(view(uri))))
        }
    }

    @Test
    fun dynamicLinkOpensItsLinkParameterOrElseTheMainPage() {
        val link = "https://storefront.example/promo?id=7"
        // The target link travels encoded in the link query parameter and must reach the page
        // decoded and unchanged.
        val withLink = view("https://storefront.page.link/?link=" + Uri.encode(link))
        assertEquals(listOf("window.nativeOpenDeeplink('$link')"), scriptsAfterLoad(splash(withLink)))

        val plain = splash(view("https://storefront.page.link/abc"))
        // A dynamic link without a link parameter passes no extras, so the web view opens the main
        // page and sends no script.
        assertEquals(null, plain.extras)
        assertEquals(emptyList<String>(), scriptsAfterLoad(plain))
    }

    @Test
    fun unknownLinkAndPushWithoutContentAreLoggedAndOpenTheMainPage() {
        val pushWithoutContent = Intent(AppHost.app, SplashActivity::class.java)
            .putExtra("intentType", TypeIntent.FIREBASE_FCM.id)
        // An unknown https host, an unknown custom-scheme host and a push without content must
        // each take the failure callback. The callback's log line is looked for under the
        // FirebaseCrashlytics tag, and each case must open the main page with no extras.
        for (intent in listOf(view("https://other.example/catalog"), view("storefront://other/catalog"), pushWithoutContent)) {
            ShadowLog.clear()
            val next = splash(intent)
            assertEquals(null, next.extras)
            assertTrue(ShadowLog.getLogsForTag("FirebaseCrashlytics").any { it.msg == "Splash - onFailureHandleIntent" })
            assertEquals(emptyList<String>(), scriptsAfterLoad(next))
        }
    }

    @Test
    fun runningWebViewGetsANewLinkAtOnce() {
        val web = AppHost.start<WebViewActivity>(Intent(AppHost.app, WebViewActivity::class.java))
        val webView = web.get().findViewById<WebView>(R.id.webView)
        AppHost.jsInterface(webView).splashLoadingCompleted("{\"showOnboarding\":false}")
        AppHost.idle(100)

        // The page has already reported loading, so the link delivered through newIntent is
        // expected as a script after just one idle, with no second load signal.
        web.newIntent(splash(view("storefront://facebook/cart")))
        AppHost.idle()
        assertEquals(listOf("window.nativeOpenDeeplink('https://storefront.example/cart')"), AppHost.scripts(webView))
    }

    @Test
    fun linkKindsMatchByHostFirstAndBySchemeOnlyWithItsHost() {
        fun kind(scheme: String?, host: String?) = TypeIntent.getBySchemeHost(AppHost.app, scheme, host)
        // Host storefront.example decides the kind even under the custom scheme, and a page.link
        // host over plain http is still a dynamic link.
        assertEquals(TypeIntent.GOOGLE_APPLINK, kind("storefront", "storefront.example"))
        assertEquals(TypeIntent.DYNAMIC_LINK, kind("http", "storefront.page.link"))
        assertEquals(TypeIntent.ONELINK, kind("https", "storefront.onelink.me"))
        assertEquals(TypeIntent.ONELINK, kind("storefront", "onelink"))
        // A facebook host under https matches nothing, and a missing host with the custom scheme
        // is UNDEFINED too.
        assertEquals(TypeIntent.UNDEFINED, kind("https", "facebook"))
        assertEquals(TypeIntent.UNDEFINED, kind("storefront", null))
    }
}
