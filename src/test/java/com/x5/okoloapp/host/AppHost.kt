package com.x5.okoloapp.host

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.ViewRootImpl
import android.view.animation.AnimationUtils
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.airbnb.lottie.LottieTask
import com.x5.okoloapp.features.webView.JavaScriptInterface
import java.time.Duration
import java.util.concurrent.Executor
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.util.ReflectionHelpers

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
        var next: Intent? = null
        waitUntil(timeoutMillis) { shadowOf(app).nextStartedActivity.also { next = it } != null }
        return next
    }

    /** Idles the main looper until [done] holds, waiting in real time for the app's and SDKs' threads (such as Dispatchers.IO). */
    fun waitUntil(timeoutMillis: Long = 10_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMillis
        while (true) {
            idle()
            if (done()) return true
            if (System.currentTimeMillis() >= end) return false
            Thread.sleep(50)
        }
    }

    /** Creates, starts and resumes the activity that [intent] names. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> start(intent: Intent): ActivityController<T> {
        val type = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(type, intent).setup().also { idle() }
    }

    /**
     * Starts the activity that [intent] names with its animations on the fake clock, as a phone plays them:
     * - Lottie parses its files on the calling thread (else a thread pool delivers them in real time,
     *   however far the fake clock has run);
     * - display frames come as the clock moves (see [frames]); by default Robolectric moves the clock on
     *   to every frame asked for, so one idle() plays a running animation to its end;
     * - the window is shown to the app as the window manager shows it: Robolectric's window session
     *   leaves it app-invisible, so an ImageView keeps its drawable hidden and Lottie's play waits.
     * The animation clock never goes back, but Robolectric starts each test's clock afresh: the last
     * test's animation time is dropped.
     */
    fun <T : Activity> startAnimated(intent: Intent): ActivityController<T> {
        LottieTask.EXECUTOR = Executor { it.run() }
        ShadowChoreographer.setPaused(true)
        ReflectionHelpers.getStaticField<ThreadLocal<*>>(AnimationUtils::class.java, "sAnimationState").remove()
        return start<T>(intent).also {
            (it.get().window.decorView.parent as ViewRootImpl).dispatchAppVisibility(true)
            frames(0)
        }
    }

    /** Moves the clock [millis] on a display frame at a time (a paused Choreographer gives a frame per move). */
    fun frames(millis: Long) {
        var left = millis
        do {
            val step = minOf(left, ShadowChoreographer.getFrameDelay().toMillis())
            idle(step)
            left -= step
        } while (left > 0)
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

    /** Calls the bridge as [page] does and returns the last script that the page got. */
    fun pageGets(webView: WebView, method: String, vararg args: Any): String {
        page(webView, method, *args)
        idle()
        return scripts(webView).last()
    }
}
