package com.x5.okoloapp.host

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.x5.okoloapp.features.webView.JavaScriptInterface
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow

/**
 * Does what Android does for the app in the tests and the launcher run: starts the activities that
 * the app asks for and runs the main thread's clock.
 */
object AppHost {
    val app get() = RuntimeEnvironment.getApplication()

    fun idle(millis: Long = 0) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    /** The next activity the app started, waiting for SDK threads (such as AppsFlyer's) up to [timeoutMillis]. */
    fun nextStartedActivity(timeoutMillis: Long = 0): Intent? {
        val end = System.currentTimeMillis() + timeoutMillis
        while (true) {
            idle()
            shadowOf(app).nextStartedActivity?.let { return it }
            if (System.currentTimeMillis() >= end) return null
            Thread.sleep(50)
        }
    }

    /** Creates, starts and resumes the activity that [intent] names. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> start(intent: Intent): ActivityController<T> {
        val type = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(type, intent).setup().also { idle() }
    }

    fun scripts(webView: WebView): List<String> = Shadow.extract<ShadowScriptWebView>(webView).scripts

    fun jsInterface(webView: WebView) =
        shadowOf(webView).getJavascriptInterface("JSInterface") as JavaScriptInterface

    /** Calls the bridge as the page does: the @JavascriptInterface method of that name taking [args]. */
    fun page(webView: WebView, method: String, vararg args: Any): Any? = jsInterface(webView).let { bridge ->
        bridge.javaClass.methods.single {
            it.name == method && it.parameterCount == args.size && it.isAnnotationPresent(JavascriptInterface::class.java)
        }.invoke(bridge, *args)
    }

    /** Runs the main looper until [done] holds (an SDK's own thread may answer), up to [timeoutMillis] real time. */
    fun waitFor(timeoutMillis: Long = 10_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMillis
        while (!done() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(50)
        }
        return done()
    }
}
