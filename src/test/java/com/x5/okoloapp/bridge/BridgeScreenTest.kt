/*
 * Drives the page's bridge calls in a Robolectric WebViewActivity and checks what they change: the
 * window's status bar and insets, the intents started for other apps, the clipboard, the soft
 * keyboard and back handling. Each test calls a bridge method by name through AppHost.page and
 * idles the main looper so that posted work runs. It then reads the window, the started intents or
 * the scripts the WebView got, which the recording WebView shadow keeps in order. In the first
 * test, systemBars() runs before web is first read, so the activity starts with the bars in place.
 */
package com.x5.okoloapp.bridge

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import androidx.core.content.ContextCompat
import com.x5.okoloapp.R
import com.x5.okoloapp.features.webView.WebViewActivity
import com.x5.okoloapp.host.AppHost
import com.x5.okoloapp.host.AppHost.app
import com.x5.okoloapp.host.AppHost.idle
import com.x5.okoloapp.host.AppHost.page
import com.x5.okoloapp.host.AppHost.scripts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/** What the page does to the window, to other apps, and the back button. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "xhdpi")
class BridgeScreenTest {
    /**
     * Created on first use in each test, so anything a test sets up before touching it is already
     * in place; AppHost.start idles once before returning it.
     */
    private val web by lazy { AppHost.start<WebViewActivity>(Intent(app, WebViewActivity::class.java)).get() }
    private val webView by lazy { web.findViewById<WebView>(R.id.webView) }

    /**
     * Resolves a colour resource to the ARGB int that window.statusBarColor is compared with.
     */
    private fun color(res: Int) = ContextCompat.getColor(app, res)
    /**
     * Folds each run of whitespace to one space, so the last script compares equal to the one-line
     * text from safeAreas whatever its line breaks or indentation.
     */
    private fun pageGot() = scripts(webView).last().replace(Regex("\\s+"), " ")
    /**
     * One setProperty call per side, top then bottom, joined by a space; the numbers are dp with a
     * px suffix, so safeAreas(24, 48) sets the top to 24px and the bottom to 48px.
     */
    private fun safeAreas(top: Int, bottom: Int) = listOf("top" to top, "bottom" to bottom).joinToString(" ") { (side, dp) ->
        "document.documentElement.style.setProperty('--android-safe-area-inset-$side', '${dp}px');"
    }

    /** A phone's status bar (24dp) and three-button navigation bar (48dp): Robolectric has none unless asked. */
    private fun systemBars() {
        // Reached by reflection by class, field and method name, so a Robolectric without these
        // members makes the test throw instead of running without bars.
        val ui = Class.forName("org.robolectric.shadows.SystemUi")
        fun field(name: String) = ui.getDeclaredField(name).apply { isAccessible = true }.get(null)
        val display = ui.getDeclaredMethod("systemUiForDefaultDisplay").apply { isAccessible = true }.invoke(null)
        // single() requires exactly one method of that name; the two static fields are passed as
        // the status bar and navigation bar behaviours of the default display.
        ui.declaredMethods.single { it.name == "setBehavior" }.apply { isAccessible = true }
            .invoke(display, field("STANDARD_STATUS_BAR"), field("THREE_BUTTON_NAVIGATION"))
    }

    @Test
    fun fullScreenSetsSafeAreasInDpAndRestoresKeptColour() {
        systemBars()
        assertEquals(color(R.color.colorPrimary), web.window.statusBarColor) // loading view
        page(webView, "setScreenResize", """{"makeFullScreen":false}""")
        idle()
        assertEquals(color(R.color.mainWhite), web.window.statusBarColor) // no colour kept yet
        assertEquals(safeAreas(0, 0), pageGot())

        // Set before full screen, this colour is not shown while full screen but comes back when
        // the page leaves it.
        page(webView, "setStatusBarColor", """{"color":"#FF0000"}""")
        page(webView, "setScreenResize", """{"makeFullScreen":true}""")
        idle()
        // A status bar colour of 0 is fully transparent, and with decorFitsSystemWindows false the
        // content runs under both bars.
        assertEquals(0, web.window.statusBarColor)
        assertFalse(web.window.decorFitsSystemWindows())
        assertEquals(safeAreas(24, 48), pageGot()) // 48 and 96 px at xhdpi

        page(webView, "setScreenResize", """{"makeFullScreen":false}""")
        idle()
        // 0xFFFF0000 is #FF0000 with full alpha; as a literal it is a Long above Int.MAX_VALUE,
        // hence toInt().
        assertEquals(0xFFFF0000.toInt(), web.window.statusBarColor)
        assertTrue(web.window.decorFitsSystemWindows())
        assertEquals(safeAreas(0, 0), pageGot())
    }

    @Test
    fun badColourIsLoggedAndEmptyJsonChangesNothing() {
        // Reading scripts first creates the activity, so scripts sent while loading fall before
        // this count.
        val before = scripts(webView).size
        page(webView, "setStatusBarColor", """{"color":"#GGG"}""")
        page(webView, "setStatusBarColor", "")
        page(webView, "setScreenResize", "")
        idle()
        assertEquals(color(R.color.colorPrimary), web.window.statusBarColor)
        assertTrue(web.window.decorFitsSystemWindows())
        assertEquals(before, scripts(webView).size)
        // any(), since other messages may share the tag; the expected message is the method name
        // followed by the raw colour text.
        assertTrue(ShadowLog.getLogsForTag("FirebaseCrashlytics").any { it.msg == "setColorSystemBar #GGG" })
    }

    @Test
    fun outsideAppsGetTheirIntents() {
        page(webView, "openExternalUrl", "https://maps.example/route")
        page(webView, "openSystemSettings")
        page(webView, "callPhone", "+7(912)345-67-89")
        page(webView, "sendEmail", "help@storefront.example")
        // generateSequence stops at the first null; reversed() puts the intents in call order, so
        // started[0] is the one from openExternalUrl.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.toList().reversed()

        assertEquals(Intent.ACTION_VIEW, started[0].action)
        assertEquals(Uri.parse("https://maps.example/route"), started[0].data)
        // This flag makes the link open only in a non-browser app that handles it; only the bit is
        // checked.
        assertTrue(started[0].flags and Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER != 0)
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started[1].action)
        assertEquals(Uri.parse("package:com.x5.okoloapp"), started[1].data)
        assertEquals(Intent.ACTION_DIAL, started[2].action)
        // Brackets and dashes are dropped from the number; the plus sign and the digits stay.
        assertEquals(Uri.parse("tel:+79123456789"), started[2].data)
        // The email goes through a chooser; the SENDTO intent inside it has a mailto URI whose
        // scheme-specific part is the bare address.
        assertEquals(Intent.ACTION_CHOOSER, started[3].action)
        val email = started[3].getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, email.action)
        assertEquals("mailto", email.scheme)
        assertEquals("help@storefront.example", email.data!!.schemeSpecificPart)
        assertEquals(4, started.size)
    }

    @Test
    fun clipboardKeyboardAndClose() {
        page(webView, "copyToClipboard", "PROMO10")
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(app.getString(R.string.labelCopy), clip.description.label)
        assertEquals("PROMO10", clip.getItemAt(0).text)

        // Taken before the keyboard calls, which show and hide it without an idle.
        val keyboard = shadowOf(app.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        page(webView, "showKeyBoard")
        assertTrue(keyboard.isSoftInputVisible)
        page(webView, "hideKeyBoard")
        assertFalse(keyboard.isSoftInputVisible)

        // The finish is checked only after an idle, so a posted finish also counts.
        page(webView, "closeApp")
        idle()
        assertTrue(web.isFinishing)
    }

    @Test
    fun backGoesToTheShopPageElseBackInTheWebView() {
        // ShadowWebView keeps a history of its own: each pushed URL becomes current, and
        // goBackInvocations counts the goBack calls.
        val history = shadowOf(webView)
        history.pushEntryToHistory("https://webshop.example/cart")
        // With the shop's page on top, back is handed to the page as a script and the WebView does
        // not go back.
        web.onBackPressed()
        idle()
        assertEquals("window.nativeBackPressed()", scripts(webView).last())
        assertEquals(0, history.goBackInvocations)

        history.pushEntryToHistory("https://partner.example/offer")
        // With another site's page on top, back goes back in the WebView instead.
        web.onBackPressed()
        idle()
        assertEquals(1, history.goBackInvocations)
        // goBack pops the shadow's history, so the first pushed page is current again.
        assertEquals("https://webshop.example/cart", webView.url)
        // Only the first press reached the page; the second one sent no script.
        assertEquals(1, scripts(webView).count { it == "window.nativeBackPressed()" })
    }
}
