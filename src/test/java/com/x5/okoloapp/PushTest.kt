/*
 * Feeds data messages straight to the push service and checks the two ways they can go: a script
 * into the open page and, for shown messages, a notification. The notification's intent is then
 * followed through SplashActivity to WebViewActivity, where the content reaches the page as
 * PushOpen once the page reports it has loaded.
 */
package com.x5.okoloapp

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.webkit.WebView
import androidx.core.os.bundleOf
import com.google.firebase.messaging.RemoteMessage
import com.x5.okoloapp.features.splash.SplashActivity
import com.x5.okoloapp.features.webView.WebViewActivity
import com.x5.okoloapp.host.AppHost
import com.x5.okoloapp.services.notificationManager.MyFirebaseMessagingService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Messages handed to the push service, and the notification's intent followed to the page. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    /**
     * Read fresh on each use from the app's notification manager.
     */
    private val notifications
        get() = shadowOf(AppHost.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    /**
     * A new service instance for each message; the pairs become the message's data bundle, and the
     * host is idled before the asserts.
     */
    private fun receive(vararg data: Pair<String, String>) {
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
            .onMessageReceived(RemoteMessage(bundleOf(*data)))
        AppHost.idle()
    }

    private fun openWebView(intent: Intent = Intent(AppHost.app, WebViewActivity::class.java)): WebView =
        AppHost.start<WebViewActivity>(intent).get().findViewById(R.id.webView)

    @Test
    fun shownMessageReachesLivePageAndItsNotificationOpensThePush() {
        val live = openWebView()
        receive("type" to "shown", "title" to "Sale", "body" to "Milk -20%", "content" to "{\"id\":5}", "af" to "promo")

        // The page gets only the raw content, not the title, the body or the af value.
        assertEquals(listOf("window.PushMessage('{\"id\":5}')"), AppHost.scripts(live))
        val notification = notifications.allNotifications.single()
        assertEquals("storefront_push", notification.channelId)
        assertEquals(R.drawable.noti_icon, notification.smallIcon.resId)
        // The tap target is SplashActivity, with the content, the FCM intent type and the af value
        // as extras.
        val opened = shadowOf(notification.contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, opened.component?.className)
        assertEquals("{\"id\":5}", opened.getStringExtra("content"))
        assertEquals("firebaseFCM", opened.getStringExtra("intentType"))
        assertEquals("promo", opened.getStringExtra("af"))

        AppHost.start<SplashActivity>(opened)
        // Splash hands on an intent for WebViewActivity, and the push opens only after the page's
        // load answer with onboarding off.
        val webView = openWebView(AppHost.nextStartedActivity()!!)
        AppHost.jsInterface(webView).splashLoadingCompleted("{\"showOnboarding\":false}")
        AppHost.idle(100)
        assertEquals(listOf("window.PushOpen('{\"id\":5}')"), AppHost.scripts(webView))
    }

    @Test
    fun hiddenMessagesReachThePageOnlyAndUninstallTrackingIsDropped() {
        val live = openWebView()
        receive("type" to "hidden", "content" to "a")
        receive("content" to "b")
        receive("af-uinstall-tracking" to "true", "type" to "shown", "content" to "c")

        // The untyped message is treated like a hidden one, while the uninstall-tracking one gives
        // neither a script nor a notification, even though its type is shown.
        assertEquals(listOf("window.PushMessage('a')", "window.PushMessage('b')"), AppHost.scripts(live))
        assertEquals(0, notifications.size())
    }
}
