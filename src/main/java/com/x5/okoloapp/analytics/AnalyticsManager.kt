/*
 * Routes analytics events given as JSON text to AppsFlyer, Firebase or Facebook, and wraps a few
 * AppsFlyer calls for the push token, push opens and the device id. sendAnalyticEvent reads the
 * provider code, event name and data, picks the provider through TypeAnalytic.getByCode, and hands
 * the data on as a map or a Bundle.
 */
package com.x5.okoloapp.analytics

import android.app.Activity
import android.content.Context
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics
import com.x5.okoloapp.MyApplication
import com.x5.okoloapp.constants.TypeAnalytic
import com.x5.okoloapp.options.analytics.jsonToMap
import com.x5.okoloapp.options.analytics.toBundle
import com.x5.okoloapp.options.extensions.logMessage
import org.json.JSONException
import org.json.JSONObject

object AnalyticsManager {

    /**
     * Throws JSONException when data is not valid JSON or lacks typeAnalytic, eventName or data; a
     * data value that is not itself a JSON object only becomes an empty map. Example:
     * {"typeAnalytic":"fa","eventName":"open","data":"{}"} logs open to Firebase with an empty
     * Bundle.
     */
    @Throws(JSONException::class)
    fun sendAnalyticEvent(data: String, context: Context) {
        val jsonData = JSONObject(data)
        val typeAnalyticCode = jsonData.getString("typeAnalytic")
        val eventName = jsonData.getString("eventName")
        val eventDataStr = jsonData.getString("data")
        var eventData: HashMap<String, Any>

        try {
            val eventDataJSON = JSONObject(eventDataStr)
            eventData = jsonToMap(eventDataJSON) as HashMap<String, Any>
        } catch (e: JSONException) {
            eventData = hashMapOf()
        }

        // The code "aa" and any unknown code fall to else, which only writes a log line with the
        // enum's code.
        when (val typeAnalytic = TypeAnalytic.getByCode(typeAnalyticCode)) {
            TypeAnalytic.APPSFLYER_ANALYTIC -> {
                AppsFlyerLib.getInstance().logEvent(
                    context, eventName, eventData
                )
            }

            TypeAnalytic.FIREBASE_ANALYTIC -> {
                FirebaseAnalytics.getInstance(context).logEvent(
                    eventName, eventData.toBundle()
                )
            }

            TypeAnalytic.FACEBOOK_ANALYTIC -> {
                FacebookAnalytics.logEvent(
                    context, eventName, eventData
                )
            }

            else -> logMessage("TypeAnalytic", typeAnalytic.value)
        }
    }

    // TOKEN
    fun sendFCMTokenToAnalytic(token: String) {
        AppsFlyerLib.getInstance()
            .updateServerUninstallToken(MyApplication.applicationContext(), token)
    }

    fun recordPushNotification(act: Activity) {
        AppsFlyerLib.getInstance().sendPushNotificationData(act)
    }

    // AppsFlyerUID
    fun getAppsFlyerUID(context: Context): String {
        // Returns an empty string when AppsFlyer has no id, so callers never receive null.
        return AppsFlyerLib.getInstance().getAppsFlyerUID(context) ?: ""
    }

}
