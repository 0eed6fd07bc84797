/*
 * Calls the page's analytics and id methods through the bridge and checks, in each SDK's debug
 * log, which events reached which SDK. The Before step turns those logs on so that Robolectric's
 * log capture holds them, and the helpers filter the capture by tag.
 */
package com.x5.okoloapp.bridge

import android.content.Intent
import android.webkit.WebView
import com.appsflyer.AppsFlyerLib
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import com.x5.okoloapp.R
import com.x5.okoloapp.features.webView.WebViewActivity
import com.x5.okoloapp.host.AppHost
import com.x5.okoloapp.host.AppHost.app
import com.x5.okoloapp.host.AppHost.page
import com.x5.okoloapp.host.AppHost.waitUntil
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/** Analytics events routed by their code to the SDK's own log, and the ids the page asks for. */
@RunWith(RobolectricTestRunner::class)
class BridgeAnalyticsTest {
    /**
     * Lazy, so the activity starts inside the test, after the SDK logs are on.
     */
    private val webView by lazy {
        AppHost.start<WebViewActivity>(Intent(app, WebViewActivity::class.java)).get().findViewById<WebView>(R.id.webView)
    }

    /**
     * The event goes as one JSON string with its code, its name and its data as a string.
     */
    private fun send(type: String, name: String, data: String) = page(webView, "sendAnalyticEvent",
        JSONObject().put("typeAnalytic", type).put("eventName", name).put("data", data).toString())

    private fun logs(tag: String) = ShadowLog.getLogs().filter { it.tag.startsWith(tag) }.map { it.msg }
    private fun firebase() = logs("FirebaseAnalytics")
    /**
     * Only messages that record a created event count.
     */
    private fun facebook() = logs("FacebookSDK.AppEvents").filter { it.startsWith("Created app event") }

    @Before
    fun sdkLogs() {
        FacebookSdk.setIsDebugEnabled(true)
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS)
        AppsFlyerLib.getInstance().setDebugLog(true)
    }

    @Test
    fun eventsGoToTheSdkOfTheirCodeAndOtherCodesNowhere() {
        // fa goes to Firebase, fb to Facebook and af to AppsFlyer; aa and xx go to none of them.
        send("fa", "evFA", """{"screen":"cart"}""")
        send("fb", "evFB", """{"screen":"cart"}""")
        send("aa", "evAA", "{}")
        send("xx", "evXX", "{}")
        send("af", "evAF", """{"screen":"cart"}""")
        // AppsFlyer prepares its request on its own thread
        assertTrue(waitUntil { logs("AppsFlyer").any { "\"eventName\":\"evAF\"" in it && "screen" in it } })
        assertEquals(listOf("logEvent evFA Bundle[{screen=cart}]"), firebase())
        assertEquals(1, facebook().size) // other names are logged as "unknown"
        // The data's keys still reach Facebook.
        assertTrue(facebook()[0], facebook()[0].contains("\"_eventName\":\"unknown\"") && "\"screen\":\"cart\"" in facebook()[0])
        val names = listOf("evAA", "evXX", "evFA", "evFB")
        // AppsFlyer saw only its own event.
        assertTrue(logs("AppsFlyer").none { msg -> names.any { it in msg } })
    }

    @Test
    fun purchaseNeedsValueAndCurrencyAndDataNotJsonSendsNoParameters() {
        // A purchase needs both _valueToSum and fb_currency, so only the third is logged, with its
        // extra key too.
        send("fb", "fb_mobile_purchase", """{"_valueToSum":199.5}""")
        send("fb", "fb_mobile_purchase", """{"fb_currency":"RUB"}""")
        send("fb", "fb_mobile_purchase", """{"_valueToSum":199.5,"fb_currency":"RUB","order":"A-1"}""")
        assertEquals(1, facebook().size)
        listOf("\"_eventName\":\"fb_mobile_purchase\"", "\"_valueToSum\":199.5", "\"fb_currency\":\"RUB\"", "\"order\":\"A-1\"")
            .forEach { assertTrue(facebook()[0], it in facebook()[0]) }

        // Data that is not JSON still logs the event, with an empty bundle.
        send("fa", "evRaw", "not json")
        assertEquals(listOf("logEvent evRaw Bundle[{}]"), firebase())
    }

    @Test
    fun idsForThePage() {
        // The id is the SDK's own id for this app and is not empty.
        val appsFlyerId = page(webView, "getAppsFlyerId") as String
        assertTrue(appsFlyerId.isNotEmpty())
        assertEquals(AppsFlyerLib.getInstance().getAppsFlyerUID(app), appsFlyerId)
        assertEquals("", page(webView, "getDeviceId")) // the host's device has no DRM id
        // The build code comes back as the package's long version code, as a string.
        val versionCode = app.packageManager.getPackageInfo(app.packageName, 0).longVersionCode
        assertEquals(versionCode.toString(), page(webView, "getAndroidAppBuildCode"))
    }
}
