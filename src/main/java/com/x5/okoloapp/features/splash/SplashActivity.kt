package com.x5.okoloapp.features.splash

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.x5.okoloapp.constants.Constants
import com.x5.okoloapp.features.chooseHost.ChooseHostActivity
import com.x5.okoloapp.features.webView.WebViewActivity
import com.x5.okoloapp.linksManager.HandleIntentManager
import com.x5.okoloapp.options.extensions.logToCrashlytics

/**
 * Launcher and target of push notifications: hands its intent to HandleIntentManager and opens the
 * screen that the callback names, with the extras it hands on.
 */
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        HandleIntentManager.handleLaunchIntent(this, intent, object : HandleIntentManager.HandleLaunchIntentCallback {
            override fun onSuccessHandleIntent(extras: Bundle, routeToActivity: Class<out AppCompatActivity>) {
                openActivity(routeToActivity, extras)
            }

            override fun onFailureHandleIntent(e: Exception) {
                logToCrashlytics(e, "Splash - onFailureHandleIntent")
                openActivity(WebViewActivity::class.java)
            }

            override fun emptyIntent() {
                openActivity(WebViewActivity::class.java)
            }
        })
    }

    // Builds that are not for production choose the stand's host before the web view opens
    private fun openActivity(routeToActivity: Class<out AppCompatActivity>, extras: Bundle? = null) {
        val target = if (Constants.PRODUCTION) routeToActivity else ChooseHostActivity::class.java
        val intent = Intent(this, target)
        extras?.let { intent.putExtras(it) }
        startActivity(intent)
        finish()
    }
}
