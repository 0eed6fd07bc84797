/*
 * Routes a push intent to whichever of two callbacks is given, keyed on its content extra. With a
 * launch callback, the whole extras bundle is passed on toward WebViewActivity. Otherwise only the
 * content string goes to the push handler.
 */
package com.x5.okoloapp.linksManager

import android.content.Intent
import com.x5.okoloapp.features.webView.WebViewActivity

/**
 * Пуш передаётся в intent.extras, его содержимое - по ключу content
 */
fun handleIntentFCM(
    intent: Intent,
    launchCallback: HandleIntentManager.HandleLaunchIntentCallback?,
    intentCallback: HandleIntentManager.HandleIntentCallback?
) {
        val content = intent.getStringExtra("content")
        if (intent.extras != null && content != null) {
            // The elvis reaches intentCallback only when launchCallback is null, since the safe
            // call otherwise yields Unit.
            launchCallback?.onSuccessHandleIntent(intent.extras!!, WebViewActivity::class.java)
                ?: intentCallback?.onSuccessHandlePushIntent(content)
        } else {
            // A missing content extra appears as "null" in the message.
            val exception = Exception("content - $content")
            launchCallback?.onFailureHandleIntent(exception)
                ?: intentCallback?.onFailureHandleIntent(exception)
        }
}
