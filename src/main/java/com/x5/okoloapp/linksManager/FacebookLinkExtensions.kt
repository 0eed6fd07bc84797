/*
 * Sends a VIEW intent's URI path to WebViewActivity, stored under the FACEBOOK_LINK id with
 * intentType set alongside. Any other action gives emptyIntent. A missing data URI puts a null
 * path in the bundle.
 */
package com.x5.okoloapp.linksManager

import android.content.Intent
import android.os.Bundle
import com.x5.okoloapp.constants.TypeIntent
import com.x5.okoloapp.features.webView.WebViewActivity

fun handleFacebookLink(intent: Intent, callback: HandleIntentManager.HandleLaunchIntentCallback) {
    val action = intent.action
    val data = intent.data
    if (Intent.ACTION_VIEW == action) {
        val path = data?.path
        val bundle = Bundle()
        bundle.putString(TypeIntent.FACEBOOK_LINK.id, path)
        bundle.putString("intentType", TypeIntent.FACEBOOK_LINK.id)
        callback.onSuccessHandleIntent(bundle, WebViewActivity::class.java)
    } else {
        callback.emptyIntent()
    }
}
