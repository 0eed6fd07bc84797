/*
 * Turns AppsFlyer conversion and app-open attribution data into a launch decision for the caller.
 * handleAppsFlyerOneLink registers a conversion listener on the shared AppsFlyerLib instance.
 * Every result reaches an AppsFlyerLinkCallback that unregisters that listener before notifying
 * the HandleLaunchIntentCallback. A first non-organic launch whose data has deep_link_value is
 * passed into the listener's own onAppOpenAttribution. That way a deferred link and a direct open
 * both end in onSuccess with the deep_link_value string, which is put in a Bundle aimed at
 * WebViewActivity.
 */
package com.x5.okoloapp.linksManager

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.x5.okoloapp.constants.TypeIntent
import com.x5.okoloapp.features.webView.WebViewActivity

/**
 *   После отработки колбека нужно вызвать отписку
 * - AppsFlyerLib.getInstance().unregisterConversionListener()
 */
fun handleAppsFlyerOneLink(context: Context, intent: Intent, callback: HandleIntentManager.HandleLaunchIntentCallback) {
    val instance = AppsFlyerLib.getInstance()
    registerOneLinkListener(instance, context, intent, object : AppsFlyerLinkCallback {
        override fun onSuccess(url: String?) {
            // The listener is removed before the caller is notified, so further conversion events
            // do not reach this callback after a result is delivered.
            instance.unregisterConversionListener()
            val actToIntent = if (url != null) WebViewActivity::class.java else null
            // A url from AppsFlyer leads to WebViewActivity, with the url stored under the ONELINK
            // id and intentType set to that id. A null url, as on an organic or repeat launch,
            // ends in emptyIntent rather than a failure.
            when {
                url != null && actToIntent != null -> {
                    val bundle = Bundle()
                    bundle.putString(TypeIntent.ONELINK.id, url.toString())
                    bundle.putString("intentType", TypeIntent.ONELINK.id)
                    callback.onSuccessHandleIntent(bundle, actToIntent)
                }
                url == null && actToIntent == null -> callback.emptyIntent()
                url == null -> callback.onFailureHandleIntent(Exception("OneLink url is null"))
                actToIntent == null -> callback.onFailureHandleIntent(Exception("OneLink actToIntent is null"))
            }
        }

        override fun onError(e: Exception) {
            instance.unregisterConversionListener()
            callback.onFailureHandleIntent(e)
        }
    })
}

private fun registerOneLinkListener(instance: AppsFlyerLib, context: Context, intent: Intent, callback: AppsFlyerLinkCallback) {
    val conversionListener: AppsFlyerConversionListener = object : AppsFlyerConversionListener {
        override fun onConversionDataSuccess(conversionData: MutableMap<String, Any>?) {
            // Null conversion data is reported as an error. When the launch intent already has
            // extras, this listener reports nothing.
            conversionData?.let { data ->
                if (intent.extras == null) {
                    // toString on a missing key gives the text "null", which just fails the
                    // comparisons below.
                    val status = conversionData["af_status"].toString()
                    val isFirstTime = conversionData["is_first_launch"].toString()

                    //Ключ линка - deep_link_value
                    val isLinkRetargeting = conversionData.containsKey("deep_link_value")

                    // Первый неорганический запуск по ссылке обрабатываем как открытие по ссылке
                    if (status == "Non-organic" && isFirstTime == "true" && isLinkRetargeting) {
                        // Values are turned into strings because onAppOpenAttribution takes a
                        // String map; for example a Boolean true under is_first_launch becomes
                        // "true".
                        val stringMap: MutableMap<String, String> = HashMap()
                        data.keys.forEach {
                            stringMap[it] = data[it].toString()
                        }
                        onAppOpenAttribution(stringMap)
                    } else {
                        // Organic launches, repeat launches and data without deep_link_value all
                        // report no link.
                        callback.onSuccess(null)
                    }
                }
            } ?: run {
                callback.onError(Exception("onConversionDataSuccess conversionData = null"))
            }
        }

        override fun onConversionDataFail(errorMessage: String?) {
            callback.onError(Exception("onConversionDataFail $errorMessage"))
        }

        override fun onAppOpenAttribution(conversionData: MutableMap<String, String>?) {
            // The value passed on is null when deep_link_value is missing from the map.
            conversionData?.let { data ->
                callback.onSuccess(data["deep_link_value"])
            } ?: run {
                callback.onError(Exception("onAppOpenAttribution conversionData = null"))
            }
        }

        override fun onAttributionFailure(errorMessage: String?) {
            callback.onError(Exception("onAttributionFailure $errorMessage"))
        }
    }
    // The same instance passed in here is the one the callback later unregisters from.
    instance.registerConversionListener(context, conversionListener)
}
