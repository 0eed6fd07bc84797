/*
 * Plays a fixed series of animated story screens with captions, then closes with RESULT_CLOSE.
 * onCreate loads three parallel resource arrays (animation names, captions, durations) and hands
 * the durations and caption timings to CustomInstStoriesView. That view then drives the activity
 * through StoriesListener callbacks, which move `counter`, clear the old story and show the new
 * one. Story 0 plays in a centered animation view whose start also starts the progress view. Later
 * stories use a second animation view sized to a 12:26 box. Touching a side zone pauses both
 * views, and a short tap skips forward or back.
 */
package com.x5.okoloapp.features.stories

import android.animation.Animator
import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.x5.okoloapp.R
import com.x5.okoloapp.databinding.ActivityStoriesBinding
import com.x5.okoloapp.ui.makeFullScreen
import com.x5.okoloapp.ui.setColorSystemBar
import com.x5.okoloapp.ui.binding.viewBindingActivity
import com.x5.okoloapp.ui.storiesView.CustomInstStoriesView

class StoriesActivity :
    AppCompatActivity(R.layout.activity_stories),
    CustomInstStoriesView.StoriesListener {

    companion object {
        /**
         * Delay before the caption of story 0 appears, used only for index 0 in
         * createTitleShowAndHideTime.
         */
        private const val FIRST_ANIMATION_TEXT_DELAY = 1200L
        /**
         * Used both as the caption fade length and as the lead time before a story's end when its
         * caption starts hiding.
         */
        private const val FADING_DURATION = 200L
        /**
         * Presses longer than this many milliseconds count as a hold that only pauses, so no click
         * follows.
         */
        private const val LIMIT = 500L
        private const val MAX_COUNT_LETTER_IN_LINE = 10
        /**
         * Equals 12 / 26, so the ideal height is width divided by this value.
         */
        private const val IDEAL_CONTENT_DIMENS = 0.46153846F // width to height ratio 12:26
        /**
         * Result code set when the stories run to completion.
         */
        const val RESULT_CLOSE = 1
        const val REQUEST_CODE_STORIES = 2
    }

    private val viewBinding: ActivityStoriesBinding by viewBindingActivity(
        ActivityStoriesBinding::bind,
        R.id.stories_main_container
    )

    private lateinit var storiesResources: Array<String>
    private lateinit var storiesTextArray: Array<String>
    private lateinit var storiesDurations: Array<Long>

    /**
     * Index of the current story, shared by the listener callbacks, the touch handler and the show
     * and hide logic. It indexes all three arrays, so each array needs an entry for every story
     * index reached.
     */
    private var counter: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        makeFullScreen(this)
        setColorSystemBar(this, Color.TRANSPARENT)
        storiesTextArray = resources.getStringArray(R.array.storiesTextArray)
        storiesResources = resources.getStringArray(R.array.storiesResourcesArray)
        // Durations are stored as ints in resources and widened to Long for the progress view.
        storiesDurations = resources.getIntArray(R.array.durationStories).map { it.toLong() }
            .toTypedArray()

        // The listener is registered before any story starts, so no callback is missed.
        viewBinding.customInstStoriesView.setStoriesListener(this)
        viewBinding.customInstStoriesView.setStoriesCountWithDurationsWithTitleShowAndHideTime(
            storiesDurations,
            createTitleShowAndHideTime()
        )
        viewBinding.topStoriesTextView.setDuration(FADING_DURATION)
        viewBinding.bottomStoriesTextView.setDuration(FADING_DURATION)

        // Both a click and a touch listener are set; the touch listener decides whether the click
        // fires.
        viewBinding.nextStoryView.setOnClickListener { viewBinding.customInstStoriesView.skip() }
        viewBinding.nextStoryView.setOnTouchListener(onTouchListener)


        viewBinding.previousStoryView.setOnClickListener { viewBinding.customInstStoriesView.reverse() }
        viewBinding.previousStoryView.setOnTouchListener(onTouchListener)
        // Only story 0 is shown here. Later stories are shown through onNextStory and
        // onPreviousStory callbacks.
        startStories(counter)
    }


    // for each story: time to show the title and time to hide it
    private fun createTitleShowAndHideTime(): Array<Pair<Long, Long>> {
        // Builds one (show, hide) pair per duration. For example, durations [5000, 4000] give
        // [(1200, 4800), (0, 3800)].
        val list = mutableListOf<Pair<Long, Long>>()
        storiesDurations.forEachIndexed { index, time ->
            when (index) {
                0 -> list.add(Pair<Long, Long>(FIRST_ANIMATION_TEXT_DELAY, time - FADING_DURATION))
                else -> list.add(Pair<Long, Long>(0L, time - FADING_DURATION))
            }

        }
        return list.toTypedArray()
    }

    private fun startStories(position: Int) {
        showStory(position)
    }

    private fun showStory(position: Int) {
        // Story 0 uses the first background and the centered view, and story 1 switches to the
        // common background. From story 1 on, odd positions anchor the animation to the bottom,
        // where the caption sits on top. Even positions anchor it to the top, where the caption
        // sits at the bottom. Any index past 4 is anchored to the top.
        when (position) {
            0 -> {
                changeBackground(R.color.storiesFirstBackgroundColor)
                showFirstAnimation(position)
            }
            1 -> {
                changeBackground(R.color.storiesBackgroundColor)
                showAnimation(position, true)
            }
            2 -> showAnimation(position, false)

            3 -> showAnimation(position, true)

            4 -> showAnimation(position, false)

            else -> showAnimation(position, false)

        }
    }

    /**
     * Width and ideal height of the animation box. Computed on the first showAnimation call and
     * then reused, so later container size changes are not picked up.
     */
    private var dimens: Pair<Int, Int>? = null
    /**
     * Negative when the ideal box is taller than the container. For example, a 1080 px width gives
     * about 2340 px of ideal height. In a 2000 px container, the margin is then about -170 on each
     * side.
     */
    private var margin = 0
    private var isIdealHeightBigger = false
    private fun showFirstAnimation(position: Int) {
        viewBinding.centerStoriesAnimationView.addAnimatorListener(object :
            Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}
            // Clearing the listeners once the animation ends keeps a replay of story 0 from
            // stacking a second listener.
            override fun onAnimationEnd(animation: Animator) {
                viewBinding.centerStoriesAnimationView.removeAllAnimatorListeners()
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {
                // The progress bars and caption timers start only once the first animation
                // actually begins playing.
                viewBinding.customInstStoriesView.startStories()
            }
        })
        viewBinding.centerStoriesAnimationView.setAnimation(storiesResources[position])
        viewBinding.centerStoriesAnimationView.playAnimation()
    }

    private fun showAnimation(position: Int, bottomMargin: Boolean) {
        if (dimens == null) {
            detectIdealContentDimensAndMargins()
        }
        setIdealContentDimens(
            dimens!!.first,
            dimens!!.second,
            isIdealHeightBigger,
            bottomMargin
        )
        viewBinding.storiesAnimationView.setAnimation(storiesResources[position])
        viewBinding.storiesAnimationView.playAnimation()
    }

    /**
     * Reads the container's current size, so it gives useful numbers only after the container has
     * been laid out.
     */
    private fun detectIdealContentDimensAndMargins() {
        val height = viewBinding.storiesMainContainer.height
        val width = viewBinding.storiesMainContainer.width
        val idealHeight = (width / IDEAL_CONTENT_DIMENS).toInt()

        // Half of the overflow goes to each side, so an oversized box stays vertically centered.
        margin =
            if (idealHeight <= height) 0 else (height - idealHeight) / 2
        isIdealHeightBigger = idealHeight > height
        dimens = Pair<Int, Int>(width, idealHeight)
    }

    @SuppressLint("RestrictedApi")
    private fun setIdealContentDimens(
        width: Int,
        height: Int,
        isIdealHeightBigger: Boolean,
        bottomMargin: Boolean
    ) {
        val constraintSet = ConstraintSet()

        // Starting from the container's constraints and clearing only the animation view replaces
        // its old vertical anchor rather than adding to it.
        constraintSet.clone(viewBinding.storiesMainContainer)
        constraintSet.clear(viewBinding.storiesAnimationView.id)
        with(constraintSet) {
            connect(
                viewBinding.storiesAnimationView.id,
                ConstraintSet.START,
                ConstraintSet.PARENT_ID,
                ConstraintSet.START
            )
            connect(
                viewBinding.storiesAnimationView.id,
                ConstraintSet.END,
                ConstraintSet.PARENT_ID,
                ConstraintSet.END
            )
            // A box taller than the container is pinned to both edges with the negative margin. A
            // shorter one is pinned to a single edge, chosen by bottomMargin.
            if (isIdealHeightBigger) {
                connect(
                    viewBinding.storiesAnimationView.id,
                    ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP,
                    this@StoriesActivity.margin
                )
                connect(
                    viewBinding.storiesAnimationView.id,
                    ConstraintSet.BOTTOM,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.BOTTOM,
                    this@StoriesActivity.margin
                )
            } else {
                val constraintWrap = if (bottomMargin) {
                    ConstraintSet.BOTTOM
                } else {
                    ConstraintSet.TOP
                }
                connect(
                    viewBinding.storiesAnimationView.id,
                    constraintWrap,
                    ConstraintSet.PARENT_ID,
                    constraintWrap,
                    0
                )
            }
        }

        constraintSet.applyTo(viewBinding.storiesMainContainer)

        // The computed size is set on the layout params after the constraints are applied, and
        // requestLayout makes it take effect.
        viewBinding.storiesAnimationView.layoutParams.also {
            it.width = width
            it.height = height
            viewBinding.storiesAnimationView.requestLayout()
        }
    }

    private fun changeBackground(@ColorRes resId: Int) {
        viewBinding.storiesMainContainer.setBackgroundColor(
            ContextCompat.getColor(
                this,
                resId
            )
        )
    }

    /**
     * The caption side follows the position's parity, matching the anchoring chosen in showStory.
     */
    private fun showContentStory(position: Int) {
        if (position % 2 == 0) {
            showBottomText(position)
        } else {
            showTopText(position)
        }
    }

    private fun hideContentStory(position: Int) {
        if (position % 2 == 0) {
            hideBottomText()
        } else {
            hideTopText()
        }
    }

    private fun showBottomText(position: Int) {
        viewBinding.bottomStoriesTextView.showFadingText()
        // The fade is started before the text is set, so the new caption appears inside that fade.
        viewBinding.bottomStoriesTextView.setText(storiesTextArray[position])
    }

    private fun hideBottomText() {
        viewBinding.bottomStoriesTextView.hideFadingText()
    }

    private fun showTopText(position: Int) {
        viewBinding.topStoriesTextView.showFadingText()
        viewBinding.topStoriesTextView.setText(storiesTextArray[position])
    }

    private fun hideTopText() {
        viewBinding.topStoriesTextView.hideFadingText()
    }

    /**
     * Receives the new position, already stored in counter. Setting progress to 1.0 jumps an
     * animation to its last frame. Going back to 0 resets both animation views. Moving forward
     * onto 1 resets only the centered view from story 0. Every other case resets the second view.
     */
    private fun clearPreviousStory(position: Int, onNextStory: Boolean) {
        if (position == 0) {
            viewBinding.bottomStoriesTextView.visibility = View.INVISIBLE
            viewBinding.topStoriesTextView.visibility = View.INVISIBLE
            viewBinding.storiesAnimationView.visibility = View.INVISIBLE
            viewBinding.storiesAnimationView.progress = 1.0f
            viewBinding.centerStoriesAnimationView.progress =
                1.0f
        } else if (position == 1 && onNextStory) {
            viewBinding.bottomStoriesTextView.visibility = View.INVISIBLE
            viewBinding.topStoriesTextView.visibility = View.INVISIBLE
            viewBinding.centerStoriesAnimationView.progress =
                1.0f
        } else {
            viewBinding.bottomStoriesTextView.visibility = View.INVISIBLE
            viewBinding.topStoriesTextView.visibility = View.INVISIBLE
            viewBinding.storiesAnimationView.progress = 1.0f
        }
    }

    private var pressTime = 0L
    /**
     * One listener serves both tap zones. It pauses on press and resumes on release or cancel.
     */
    private val onTouchListener = View.OnTouchListener { view, motionEvent ->
        return@OnTouchListener when (motionEvent.action) {
            MotionEvent.ACTION_DOWN -> {
                pressTime = System.currentTimeMillis()
                viewBinding.customInstStoriesView.pause()
                // Story 0 plays in the centered view, and all others play in the second view.
                if (counter == 0) {
                    viewBinding.centerStoriesAnimationView.pauseAnimation()
                } else {
                    viewBinding.storiesAnimationView.pauseAnimation()
                }
                // Returning false lets the view keep processing the gesture, so a click can still
                // follow.
                false
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val now = System.currentTimeMillis()
                viewBinding.customInstStoriesView.resume()
                if (counter == 0) {
                    viewBinding.centerStoriesAnimationView.resumeAnimation()
                } else {
                    viewBinding.storiesAnimationView.resumeAnimation()
                }
                // Returning true for a hold over LIMIT consumes the release, so the view's click
                // handler never runs. A quicker release is passed on and becomes a skip or a
                // reverse.
                return@OnTouchListener (LIMIT < now - pressTime)
            }
            else -> false
        }
    }

    override fun onNextStory() {
        // At the last index nothing changes. For example, with 5 resources, counter stays at 4.
        if (counter + 1 != storiesResources.size) {
            counter++
            clearPreviousStory(counter, true)
            showStory(counter)
        }
    }

    override fun onPreviousStory() {
        // Clamped at 0, so going back on the first story replays story 0.
        counter = if (counter - 1 < 0) 0 else counter - 1
        clearPreviousStory(counter, false)
        showStory(counter)
    }

    override fun onHideTitleAction() {
        hideContentStory(counter)
    }

    override fun onShowTitleAction() {
        showContentStory(counter)
    }

    override fun onCompleted() {
        // Called by the progress view after the last story; the activity finishes with
        // RESULT_CLOSE.
        finishActivity()
    }

    private fun finishActivity() {
        setResult(RESULT_CLOSE)
        this.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the progress view's resources after the activity has been destroyed.
        viewBinding.customInstStoriesView.destroy()
    }

    /**
     * No super call, so the back button does not close the screen.
     */
    override fun onBackPressed() {
        // ignore
    }
}
