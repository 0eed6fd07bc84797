/*
 * Receives Firebase Cloud Messaging data messages, posts a high-priority notification for those
 * typed "shown" that reopens the app at SplashActivity, and relays each handled message's content
 * to WebViewActivity's web view. onMessageReceived filters and guards the work, and
 * handlePushNotification decides whether to notify and then relays. sendNotification builds the
 * intent, pending intent, channel and notification. New tokens go straight to AnalyticsManager.
 */
package com.x5.okoloapp.services.notificationManager

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.webkit.WebView
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.x5.okoloapp.R
import com.x5.okoloapp.analytics.AnalyticsManager
import com.x5.okoloapp.constants.TypeIntent
import com.x5.okoloapp.features.splash.SplashActivity
import com.x5.okoloapp.features.webView.WebViewActivity
import com.x5.okoloapp.options.sendPushMessage
import com.x5.okoloapp.options.extensions.logToCrashlytics
import java.util.Date

class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        // Any exception during handling is caught and logged with the raw data map, so a bad
        // payload does not escape the service.
        try {
            // AF
            if (remoteMessage.data.containsKey("af-uinstall-tracking")) return
            val data: Map<String, String> = remoteMessage.data
            handlePushNotification(data)
        } catch (e: Exception) {
            logToCrashlytics(
                e, "onMessageReceived - NullPointerException " + remoteMessage.data
            )
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        AnalyticsManager.sendFCMTokenToAnalytic(token)
    }

    /**
     * получение пушей
     */
    private fun handlePushNotification(data: Map<String, String>) {
        val messageBody = data["body"].toString()
        val messageTitle = data["title"].toString()
        val content = data["content"].toString()
        // A missing type defaults to "hidden", so only an explicit "shown" posts a notification,
        // while the relay below runs for every type.
        val type = data["type"] ?: "hidden"
        val deepLink = data["af"]
        when (type) {
            "shown" -> sendNotification(messageBody, messageTitle, content, deepLink)
        }
        // When no web view is held, content reaches the app only through a posted notification, if
        // there is one.
        val mWebView: WebView? = WebViewActivity.mWebView
        if (mWebView != null) {
            mWebView.sendPushMessage(content)
        }
    }

    private fun sendNotification(
        messageBody: String, messageTitle: String, content: String, deepLink: String?
    ) {
        val intent = Intent(this, SplashActivity::class.java)
        // An existing SplashActivity in the task has the activities above it cleared and receives
        // this as a new intent, rather than a second instance starting.
        intent.flags =
            Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra("content", content)
        intent.putExtra("intentType", TypeIntent.FIREBASE_FCM.id)
        deepLink?.let { intent.putExtra("af", it) }

        // Milliseconds are divided by 10 and reduced modulo Int.MAX_VALUE to fit an Int:
        // 1,000,000,000,000 ms gives 100,000,000,000, then 1,215,752,238. The result is used as
        // both request code and notification id, so messages in different 10 ms windows get
        // separate notifications.
        val id = (Date().time / 10 % Int.MAX_VALUE).toInt()
        val pendingIntent = PendingIntent.getActivity(
            this,
            id /* Request code */,
            intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            else PendingIntent.FLAG_UPDATE_CURRENT
        )
        val channelId = getString(R.string.notificationChannelId)
        val channelName = getString(R.string.notificationChannelName)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.noti_icon)
            .setColor(ContextCompat.getColor(this, R.color.notyIconColor))
            .setColorized(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentTitle(messageTitle)
            .setContentText(messageBody)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .setStyle(NotificationCompat.BigTextStyle().bigText(messageBody))

        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel =
                NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH)
            channel.enableVibration(true)
            notificationManager.createNotificationChannel(channel)
        }

        notificationManager.notify(id, notificationBuilder.build())
    }

}
