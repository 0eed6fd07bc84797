/*
 * Checks the bridge methods that rely on Google services: Play services availability, in-app
 * updates, push permission status with the messaging token, and Google Pay status and results.
 * Calls go through AppHost.page or pageGets, and answers are read as the last script the WebView
 * got. The update checks' errors show up in the PlayCore log over time, so the test polls that log
 * with waitUntil in real time. For Google Pay, results go straight to the activity, and an
 * overriding PaymentsClient captures the request that GooglePayUtils builds.
 */
package com.x5.okoloapp.bridge

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.util.Base64
import android.webkit.WebView
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.PaymentsClient
import com.x5.okoloapp.R
import com.x5.okoloapp.features.webView.WebViewActivity
import com.x5.okoloapp.host.AppHost
import com.x5.okoloapp.host.AppHost.app
import com.x5.okoloapp.host.AppHost.idle
import com.x5.okoloapp.host.AppHost.page
import com.x5.okoloapp.host.AppHost.pageGets
import com.x5.okoloapp.host.AppHost.scripts
import com.x5.okoloapp.host.AppHost.waitUntil
import com.x5.okoloapp.options.googlePay.GooglePayUtils
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** Play services and in-app update, push status, Google Pay. */
@RunWith(RobolectricTestRunner::class)
class BridgeServicesTest {
    /**
     * The controller is kept, not just the activity, so a test can pause and resume it and deliver
     * activity results.
     */
    private val controller by lazy { AppHost.start<WebViewActivity>(Intent(app, WebViewActivity::class.java)) }
    private val webView by lazy { controller.get().findViewById<WebView>(R.id.webView) }

    @Test
    fun playServicesAndInAppUpdateWithItsResumeCheck() {
        // page() returns the bridge method's Boolean as it is.
        assertEquals(false, page(webView, "isGoogleServicesAvailable"))

        // each update info request ends in Play's "no Play Store" error here
        fun noPlayStore(count: Int) {
            // The log is not cleared during the test, so the counts only grow from one check to
            // the next.
            fun seen() = ShadowLog.getLogsForTag("PlayCore").count { "onError(-9)" in it.msg }
            // Waits up to 5 s for at least count errors, then asserts the exact count, so an extra
            // request fails the test.
            waitUntil(5_000) { seen() >= count }
            assertEquals(count, seen())
        }
        page(webView, "updateApp", 1)
        noPlayStore(1)
        controller.pause().resume() // an immediate update is checked again on resume
        noPlayStore(2)
        page(webView, "updateApp", 0)
        noPlayStore(3)
        controller.pause().resume() // a flexible one is not
        // Still 3: resuming after the flexible request sent no new request.
        noPlayStore(3)
        // None of these errors opened an update or store screen.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun pushStatusWithTheMessagingToken() {
        // Captures the token between the quotes; [^']+ rules out an empty one.
        val allowed = Regex("checkStatusResolve\\(\\{status: 'Allowed', push_token: '([^']+)'}\\)")
        val token = allowed.matchEntire(pageGets(webView, "askCheckStatus"))!!.groupValues[1]
        // The capture would also match the text null, so that value is excluded here.
        assertNotEquals("null", token)
        // A second ask gives the same token, since the messaging token is made once and kept.
        assertEquals("checkStatusResolve({status: 'Allowed', push_token: '$token'})",
            pageGets(webView, "askCheckStatus"))
        // With notifications off, the status is Denied and the token is sent as the text null.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        assertEquals("checkStatusResolve({status: 'Denied', push_token: 'null'})", pageGets(webView, "askCheckStatus"))
    }

    @Test
    fun googlePayStatusAndPaymentResults() {
        val resolver = "App.NativePay.GooglePay"
        assertEquals("$resolver.getStatusResolver.resolve({isAvailable: false})",
            pageGets(webView, "GooglePayGetStatus"))
        assertEquals("$resolver.getPayTokenResolver.resolve({status: 'cancel'})",
            pageGets(webView, "GooglePayGetPayToken", """{"total":199000,"gateway_merchant":"shop-1"}"""))

        // Delivers a result as the pay screen would and returns the script the page got for it.
        fun result(data: Intent): String {
            shadowOf(controller.get()).callOnActivityResult(4, Activity.RESULT_OK, data)
            idle()
            return scripts(webView).last()
        }
        // The extra key is the one the payment data is read from; the token sits at
        // paymentMethodData.tokenizationData.token.
        val paid = Intent().putExtra("com.google.android.gms.wallet.PaymentData",
            """{"paymentMethodData":{"tokenizationData":{"token":"tok-1"}}}""")
        // With DEFAULT flags the Base64 text ends in a line break, and the backtick template
        // literal lets the script carry it.
        val token = Base64.encodeToString("tok-1".toByteArray(), Base64.DEFAULT)
        assertEquals("$resolver.getPayTokenResolver.resolve({status: 'success', token: `$token`})", result(paid))
        // RESULT_OK with no payment data is answered as fail.
        assertEquals("$resolver.getPayTokenResolver.resolve({status: 'fail'})", result(Intent()))

        // the page's total is in thousandths; the request shows it to the kopeck
        var request: PaymentDataRequest? = null
        // The anonymous subclass records the request it is handed and keeps the cancelled outcome
        // from super.
        GooglePayUtils.requestPayment(controller.get(), object : PaymentsClient() {
            override fun loadPaymentData(r: PaymentDataRequest) = super.loadPaymentData(r).also { request = r }
        }, """{"total":199500,"gateway_merchant":"shop-1"}""")
        // 199500 / 1000 = 199.5, written with two decimals as 199.50.
        assertEquals("199.50", JSONObject(request!!.toJson()).getJSONObject("transactionInfo").getString("totalPrice"))
    }
}
