/*
 * Drives the onboarding stories on Robolectric's clock, both as WebViewActivity starts them for a
 * result after the page's load answer and as StoriesActivity started on its own. loadedPage opens
 * a push-started page, answers for it through the bridge and checks that the loader is hidden and
 * the push content arrived. The other helpers give the tests the stories' views and hold a finger
 * on one of them for a span of frames. Timings are checked by advancing frames in steps on either
 * side of the stories' durations and the titles' delay.
 */
package com.x5.okoloapp

import android.animation.ValueAnimator
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.x5.okoloapp.constants.TypeIntent
import com.x5.okoloapp.databinding.ActivityStoriesBinding
import com.x5.okoloapp.databinding.PausableProgressBinding
import com.x5.okoloapp.features.stories.StoriesActivity
import com.x5.okoloapp.features.webView.WebViewActivity
import com.x5.okoloapp.host.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// StoriesActivity times a press with System.currentTimeMillis(). Robolectric moves that call onto its
// clock only in the classes it instruments (else it is the real wall clock), so this package is one.
@Config(instrumentedPackages = ["com.x5.okoloapp.features.stories"])
@RunWith(RobolectricTestRunner::class)
class OnboardingStoriesTest {
    /**
     * The stories' titles in order: index 0 is expected at the bottom of the first story and index
     * 1 at the top of the second.
     */
    private val texts = AppHost.app.resources.getStringArray(R.array.storiesTextArray)
    /**
     * The page must get this script only once the stories' result is back in WebViewActivity.
     */
    private val resolve = "App.Geo.onboardingFinishResolver.resolve()"

    // WebViewActivity as a push opens it, answered by the page with splashLoadingCompleted(json)
    private fun loadedPage(json: String): Pair<WebViewActivity, WebView> {
        val push = Intent(AppHost.app, WebViewActivity::class.java)
            .putExtra("intentType", TypeIntent.FIREBASE_FCM.id).putExtra("content", "c1")
        val web = AppHost.start<WebViewActivity>(push).get()
        val webView = web.requireViewById<WebView>(R.id.webView)
        AppHost.jsInterface(webView).splashLoadingCompleted(json)
        AppHost.idle(1_100)
        assertEquals(View.INVISIBLE, web.requireViewById<View>(R.id.loading_view).visibility)
        assertTrue(AppHost.scripts(webView).contains("window.PushOpen('c1')"))
        return web to webView
    }

    /**
     * Starts StoriesActivity without a push and binds the layout to its root container, so every
     * view is read from the live activity.
     */
    private fun stories(): ActivityStoriesBinding =
        ActivityStoriesBinding.bind(AppHost.startAnimated<StoriesActivity>(
            Intent(AppHost.app, StoriesActivity::class.java)).get().requireViewById(R.id.stories_main_container))

    /**
     * Each child of the progress container is one story's bar: the tests expect maxProgress to
     * show once that story is done and frontProgress to scale with its elapsed part.
     */
    private fun ActivityStoriesBinding.bar(i: Int) = PausableProgressBinding.bind(customInstStoriesView.getChildAt(i))
    /**
     * Null for a hidden title, so one assertion checks both visibility and text.
     */
    private fun title(view: TextView) = if (view.visibility == View.VISIBLE) view.text.toString() else null

    // A finger on the view for [millis] of the clock
    private fun press(view: View, millis: Long) {
        // Both events share this down time, and the up event's own time is read after the frames,
        // so the gesture spans them all.
        val down = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        AppHost.frames(millis)
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1f, 1f, 0))
        AppHost.frames(0)
    }

    @Test
    fun showOnboardingOpensStoriesThatPlayToTheEndAndResolve() {
        val (web, webView) = loadedPage("""{"showOnboarding":true}""")
        val started = shadowOf(web).nextStartedActivityForResult
        assertEquals(StoriesActivity::class.java.name, started.intent.component?.className)
        assertEquals(2, started.requestCode)

        val screen = AppHost.startAnimated<StoriesActivity>(started.intent).get()
        AppHost.frames(12_800) // the stories last 5000 + 4000 + 4000 ms
        // 12,800 ms is short of the 13,000 ms the three stories take, so the screen is still open;
        // 500 more make 13,300 and it finishes.
        assertFalse(screen.isFinishing)
        AppHost.frames(500)
        assertTrue(screen.isFinishing)
        assertEquals(StoriesActivity.RESULT_CLOSE, shadowOf(screen).resultCode)
        // The result has not reached the web activity yet, so the resolver must not run before
        // receiveResult.
        assertFalse(AppHost.scripts(webView).contains(resolve))
        shadowOf(web).receiveResult(started.intent, StoriesActivity.RESULT_CLOSE, null)
        AppHost.idle()
        assertTrue(AppHost.scripts(webView).contains(resolve))
    }

    @Test
    fun onboardingFalseStartsNoStoriesAndEmptyStartsThem() {
        // A false flag starts nothing, while an empty answer still opens the stories.
        assertNull(shadowOf(loadedPage("""{"showOnboarding":false}""").first).nextStartedActivity)
        val started = shadowOf(loadedPage("").first).nextStartedActivityForResult
        assertEquals(StoriesActivity::class.java.name, started.intent.component?.className)
    }

    @Test
    fun firstTitleAfterItsDelayAndHoldPausesWithoutSkipping() {
        ValueAnimator.setDurationScale(0f) // the system's animations turned off: the stories keep their times
        val s = stories()
        AppHost.frames(1_100)
        assertNull(title(s.bottomStoriesTextView))
        AppHost.frames(300)
        assertEquals(texts[0], title(s.bottomStoriesTextView))

        // Held for 1,000 ms, the press pauses the story instead of moving on, so the timeline
        // below runs a second behind.
        press(s.nextStoryView, 1_000)
        AppHost.frames(3_400) // 5.8 s in: the first story has run 4.8 s of its 5
        assertEquals(View.GONE, s.bar(0).maxProgress.visibility)
        assertNull(title(s.topStoriesTextView))
        // 4.8 s plus 0.5 s passes the first story's 5 s: its bar is full and the second title
        // shows at the top.
        AppHost.frames(500)
        assertEquals(View.VISIBLE, s.bar(0).maxProgress.visibility)
        assertEquals(texts[1], title(s.topStoriesTextView))
    }

    @Test
    fun tapLeftOnFirstStoryRestartsItAndTapRightMovesOn() {
        val s = stories()
        AppHost.frames(2_000)
        // At 2,000 ms, a 100 ms tap on previousStoryView restarts the first story: its title is
        // hidden and its bar is near empty.
        press(s.previousStoryView, 100)
        assertNull(title(s.bottomStoriesTextView))
        assertTrue(s.bar(0).frontProgress.scaleX < 0.05f)
        AppHost.frames(1_400)
        assertEquals(texts[0], title(s.bottomStoriesTextView))

        // A 100 ms tap on nextStoryView completes the first bar and starts the second, with the
        // animation view shown.
        press(s.nextStoryView, 100)
        assertEquals(View.VISIBLE, s.bar(0).maxProgress.visibility)
        assertEquals(texts[1], title(s.topStoriesTextView))
        assertEquals(View.GONE, s.bar(1).maxProgress.visibility)
        assertEquals(View.VISIBLE, s.storiesAnimationView.visibility)
    }
}
