/*
 * Calls the geo and alert methods of the page bridge in WebViewActivity and checks the scripts
 * they answer with and the activities they start. Permission results are delivered to the activity
 * by hand. The status reads Unsolicited until a request is answered, and firstOpen is then stored
 * as false. Each alert is checked for its three texts before one of its buttons is clicked.
 */
package com.x5.okoloapp.bridge

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.webkit.WebView
import android.widget.TextView
import com.x5.okoloapp.R
import com.x5.okoloapp.features.webView.WebViewActivity
import com.x5.okoloapp.host.AppHost
import com.x5.okoloapp.host.AppHost.app
import com.x5.okoloapp.host.AppHost.idle
import com.x5.okoloapp.host.AppHost.page
import com.x5.okoloapp.host.AppHost.pageGets
import com.x5.okoloapp.host.AppHost.scripts
import com.x5.okoloapp.host.AppHost.waitUntil
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog

/** Geo permission, status and coordinates, and the custom alerts. */
@RunWith(RobolectricTestRunner::class)
class BridgeGeoTest {
    /**
     * Lazy, so each test starts its own activity on first use.
     */
    private val web by lazy { AppHost.start<WebViewActivity>(Intent(app, WebViewActivity::class.java)).get() }
    private val webView by lazy { web.findViewById<WebView>(R.id.webView) }
    private val geo = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)

    /**
     * Delivers the answer under request code 1, the code the bridge asked with, and returns the
     * script it produced.
     */
    private fun answer(result: Int): String {
        web.onRequestPermissionsResult(1, geo, intArrayOf(result))
        idle()
        return scripts(webView).last()
    }

    @Test
    fun geoStatusBeforeAndAfterTheFirstRequest() {
        // Before any request, the status is Unsolicited.
        assertEquals("App.Geo.getGeoStatusResolver.resolve('Unsolicited')", pageGets(webView, "getGeoStatus"))

        page(webView, "askGeoPermission")
        val request = shadowOf(web).lastRequestedPermission
        assertEquals(1, request.requestCode)
        assertArrayEquals(geo, request.requestedPermissions)
        assertEquals("App.Geo.askGeoPermissionResolver.resolve('Denied')", answer(PackageManager.PERMISSION_DENIED))
        val prefs = app.getSharedPreferences("application", Context.MODE_PRIVATE)
        // Answering the first request stores firstOpen as false.
        assertEquals(false, prefs.all["firstOpen"])
        assertEquals("App.Geo.getGeoStatusResolver.resolve('Denied')", pageGets(webView, "getGeoStatus"))

        // The app is given the permission before the granted answer, so the answer and the later
        // status both see it.
        shadowOf(app).grantPermissions(*geo)
        assertEquals("App.Geo.askGeoPermissionResolver.resolve('Allowed')", answer(PackageManager.PERMISSION_GRANTED))
        assertEquals("App.Geo.getGeoStatusResolver.resolve('Allowed')", pageGets(webView, "getGeoStatus"))
    }

    @Test
    fun coordsWithoutPermissionResolveEmptyElseAskTheFusedClient() {
        // Without the permission, the coordinates resolve with no argument.
        assertEquals("App.Geo.getCoordsResolver.resolve()", pageGets(webView, "getCoords"))

        shadowOf(app).grantPermissions(*geo)
        page(webView, "getCoords")
        // Play's location service, which this host lacks, is asked on Play's own thread
        assertTrue(waitUntil {
            ShadowLog.getLogsForTag("GoogleApiManager").any { "location" in it.msg && "not available" in it.msg }
        })
    }

    /**
     * Opens an alert through the bridge and checks its message and both button texts against the
     * strings.
     */
    private fun alert(call: String, text: Int, main: Int, cancel: Int): AlertDialog {
        page(webView, call)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        listOf(R.id.mainTextCustomAlertTextView to text, R.id.buttonMainCustomAlertTextView to main,
            R.id.buttonCancelCustomAlertTextView to cancel).forEach { (view, string) ->
            assertEquals(app.getString(string), dialog.findViewById<TextView>(view).text.toString())
        }
        return dialog
    }

    /**
     * Either button closes the dialog; the activity it started, or null, is returned.
     */
    private fun AlertDialog.click(button: Int): Intent? {
        findViewById<TextView>(button).performClick()
        assertFalse(isShowing)
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun alertsOpenSettingsOrStoreOrClose() {
        val settings = alert("showGeoSettingsAlert", R.string.permissionGeoNeverAskText,
            R.string.permissionButtonSettings, R.string.permissionButtonCancel).click(R.id.buttonMainCustomAlertTextView)!!
        // Settings opens this app's details page, named by its package uri.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals(Uri.parse("package:com.x5.okoloapp"), settings.data)

        // Cancel only closes the dialog.
        assertNull(alert("showPushSettingsAlert", R.string.permissionPushNeverAskText,
            R.string.permissionButtonSettings, R.string.permissionButtonCancel).click(R.id.buttonCancelCustomAlertTextView))

        // Rate app opens the store page for this package.
        val store = alert("showRateAppIfNeeded", R.string.rateAppMainText,
            R.string.rateAppMainButton, R.string.rateAppButtonCancel).click(R.id.buttonMainCustomAlertTextView)!!
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(Uri.parse("market://details?id=com.x5.okoloapp"), store.data)
    }
}
