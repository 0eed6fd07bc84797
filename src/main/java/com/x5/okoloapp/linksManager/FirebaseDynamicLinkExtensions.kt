/*
 * Resolves a Firebase Dynamic Link from the launch intent and reports it through
 * HandleLaunchIntentCallback. registerFirebaseDynamicLinkListener asks FirebaseDynamicLinks for
 * the link and forwards the result's URL as a string, or null, to a DynamicLinkCallback. That
 * callback puts a found URL into a Bundle for WebViewActivity, under the DYNAMIC_LINK id with
 * intentType set to the same id. A null result leads to emptyIntent, and a task failure leads to
 * onFailureHandleIntent.
 */
package com.x5.okoloapp.linksManager

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.x5.okoloapp.constants.TypeIntent
import com.x5.okoloapp.features.webView.WebViewActivity

fun handleFirebaseDynamicLink(act: Activity, intent: Intent, callback: HandleIntentManager.HandleLaunchIntentCallback) {
    registerFirebaseDynamicLinkListener(act, intent, object : DynamicLinkCallback {
        override fun onSuccess(url: String?) {
            // A null url maps to emptyIntent, so an intent with no dynamic link is treated as
            // having nothing to route rather than as an error.
            val actToIntent = if (url != null) WebViewActivity::class.java else null
            when {
                url != null && actToIntent != null -> {
                    val bundle = Bundle()
                    bundle.putString(TypeIntent.DYNAMIC_LINK.id, url.toString())
                    bundle.putString("intentType", TypeIntent.DYNAMIC_LINK.id)
                    callback.onSuccessHandleIntent(bundle, actToIntent)
                }
                url == null && actToIntent == null -> callback.emptyIntent()
                url == null -> callback.onFailureHandleIntent(Exception("DynamicLink  link is null"))
                actToIntent == null -> callback.onFailureHandleIntent(Exception("DynamicLink actToIntent is null"))
            }
        }

        override fun onError(e: Exception) {
            callback.onFailureHandleIntent(e)
        }
    })
}

private fun registerFirebaseDynamicLinkListener(act: Activity, intent: Intent, callback: DynamicLinkCallback) {
    // The listeners are bound to act, so they are dropped once that activity stops. A null result
    // or a result without a link both give onSuccess(null).
    FirebaseDynamicLinks.getInstance().getDynamicLink(intent)
        .addOnSuccessListener(act) { data -> callback.onSuccess(data?.link?.toString()) }
        .addOnFailureListener(act) { e -> callback.onError(e) }
}
