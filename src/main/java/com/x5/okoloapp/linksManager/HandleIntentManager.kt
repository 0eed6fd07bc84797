/*
 * Dispatches intents to the link and push handlers in this package. handleLaunchIntent works on
 * the intent that started the app. An intent with neither data nor extras is sent to the AppsFlyer
 * handler, and an intentType extra of FIREBASE_FCM goes to the push handler. In every other case
 * the URI scheme and host pick the link handler. handleIntent reads an intent already tagged with
 * intentType, such as one built from the bundles those handlers produce, and turns it into a link
 * or push callback before clearing its extras.
 */
package com.x5.okoloapp.linksManager

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.x5.okoloapp.constants.TypeIntent

object HandleIntentManager {

    /**
     * Передаёт ссылку или пуш из extras в callback, после чего extras очищаются
     */
    fun handleIntent(intent: Intent, mainUrl: String, callback: HandleIntentCallback) {
        // Since extras are cleared at the end, a second call on the same intent returns here and
        // does nothing.
        if (intent.extras == null) return
        val intentType = TypeIntent.getById(intent.getStringExtra("intentType"))

        when(intentType){
            TypeIntent.FIREBASE_FCM -> handleIntentFCM(intent, null, callback)

            TypeIntent.FACEBOOK_LINK,
            TypeIntent.GOOGLE_APPLINK -> handleIntentLink(intent, handleIntentCallback = callback, typeLink = intentType, mainUrl = mainUrl)

            TypeIntent.UNDEFINED -> callback.onFailureHandleIntent(e = Exception())

            else -> handleIntentLink(intent, handleIntentCallback = callback, typeLink = intentType)
        }
        // replaceExtras with null leaves the intent with no extras.
        intent.replaceExtras(null as Bundle?)
    }

    private fun handleIntentLink(intent: Intent, handleIntentCallback: HandleIntentCallback, typeLink: TypeIntent, mainUrl: String = ""){
        val link = intent.getStringExtra(typeLink.id)
        link?.let {
            // For example mainUrl "base" and link "/promo" give "base/promo"; no separator is
            // added. An empty mainUrl keeps the link as is.
            val postLink = if(mainUrl.isNotEmpty()) mainUrl + link else link
            handleIntentCallback.onSuccessHandleLinkIntent(link = postLink)
        } ?: handleIntentCallback.onFailureHandleIntent(e = Exception("${typeLink.id}  link is null"))
    }


    fun handleLaunchIntent(act: Activity, intent: Intent, callback: HandleLaunchIntentCallback) {
        // A launch with no data and no extras may still carry a deferred AppsFlyer link, so it
        // goes to the OneLink handler.
        if(intent.data == null && intent.extras == null){
            handleAppsFlyerOneLink(act, intent, callback)
            return
        }
        val intentType = TypeIntent.getById(intent.getStringExtra("intentType"))

        when(intentType){
            TypeIntent.FIREBASE_FCM -> handleIntentFCM(intent, callback, null)

            else -> {
                // Scheme and host are both null when the intent has extras but no data.
                val scheme = intent.data?.scheme
                val host = intent.data?.host
                when(TypeIntent.getBySchemeHost(context = act, scheme, host)){
                    TypeIntent.GOOGLE_APPLINK -> handleGoogleAppLink(intent, callback)
                    TypeIntent.FACEBOOK_LINK -> handleFacebookLink(intent, callback)
                    TypeIntent.ONELINK -> handleAppsFlyerOneLink(act, intent, callback)
                    TypeIntent.DYNAMIC_LINK -> handleFirebaseDynamicLink(act, intent, callback)

                    else ->  callback.onFailureHandleIntent(Exception("Error, scheme is ${scheme}, host is $host"))
                }
            }
        }
    }

    /**
     * Used for the launch intent: a target activity with extras to start it, a failure, or nothing
     * to route.
     */
    interface HandleLaunchIntentCallback {
        fun onSuccessHandleIntent(extras: Bundle, routeToActivity: Class<out AppCompatActivity>)
        fun onFailureHandleIntent(e: Exception)
        fun emptyIntent()
    }

    /**
     * The empty default bodies let callers implement only the success case they use, while
     * onFailureHandleIntent must always be implemented.
     */
    interface HandleIntentCallback {
        fun onSuccessHandlePushIntent(content: String){}
        fun onSuccessHandleLinkIntent(link: String){}
        fun onFailureHandleIntent(e: Exception)
    }
}
