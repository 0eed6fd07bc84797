package com.x5.okoloapp

import com.x5.okoloapp.host.AppHost
import com.x5.okoloapp.services.notificationManager.MyFirebaseMessagingService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * A new push token goes to AppsFlyer. Alone in its class: AppsFlyer keeps the first test's
 * application, so only the first test of a JVM sees what it writes.
 */
@RunWith(RobolectricTestRunner::class)
class PushTokenTest {

    @Test
    fun newTokenGoesToAppsFlyer() {
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().onNewToken("token-1")
        // AppsFlyer keeps the uninstall-tracking token in its own preferences
        val prefs = AppHost.app.getSharedPreferences("appsflyer-data", 0)
        assertEquals("token-1", prefs.getString("afUninstallToken", null))
    }
}
