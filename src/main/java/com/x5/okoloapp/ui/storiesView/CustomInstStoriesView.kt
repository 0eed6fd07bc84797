package com.x5.okoloapp.ui.storiesView

import android.animation.TimeAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.x5.okoloapp.databinding.PausableProgressBinding

/**
 * A row of story progress bars. The running bar fills front_progress over back_progress during its
 * story's duration; max_progress shows a finished bar. The title times of each story are measured
 * on the same clock, so a pause holds them too.
 */
class CustomInstStoriesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface StoriesListener {
        fun onNextStory()
        fun onPreviousStory()
        fun onShowTitleAction()
        fun onHideTitleAction()
        fun onCompleted()
    }

    private val progressBars = mutableListOf<PausableProgressBinding>()
    private var durations: Array<Long> = emptyArray()
    private var titleShowAndHideTimes: Array<Pair<Long, Long>> = emptyArray()
    private var storiesListener: StoriesListener? = null
    private var current = 0
    private var animator: TimeAnimator? = null

    init {
        orientation = HORIZONTAL
    }

    fun setStoriesListener(storiesListener: StoriesListener) {
        this.storiesListener = storiesListener
    }

    fun setStoriesCountWithDurationsWithTitleShowAndHideTime(
        durations: Array<Long>,
        titleShowAndHideTimes: Array<Pair<Long, Long>>
    ) {
        this.durations = durations
        this.titleShowAndHideTimes = titleShowAndHideTimes
        removeAllViews()
        progressBars.clear()
        durations.forEach { _ ->
            progressBars.add(PausableProgressBinding.inflate(LayoutInflater.from(context), this, true))
        }
    }

    fun startStories() {
        playStory(0)
    }

    // Fills the running bar at once and moves on
    fun skip() {
        if (animator != null) finishStory()
    }

    // Empties the running bar and the one before and goes back; the first story starts again
    fun reverse() {
        if (animator == null) return
        val previous = if (current > 0) current - 1 else 0
        storiesListener?.onPreviousStory()
        playStory(previous)
    }

    fun pause() {
        animator?.pause()
    }

    fun resume() {
        animator?.resume()
    }

    fun destroy() {
        stopAnimator()
    }

    private fun playStory(index: Int) {
        stopAnimator()
        current = index
        progressBars.forEachIndexed { i, bar -> showProgress(bar, if (i < index) FULL else EMPTY) }
        val duration = durations[index]
        val (showTime, hideTime) = titleShowAndHideTimes.getOrElse(index) { Pair(0L, duration) }
        var isTitleShown = false
        var isTitleHidden = false
        val bar = progressBars[index]
        // A TimeAnimator keeps the story's own times: a ValueAnimator's duration follows the system's
        // animator duration scale (0 when animations are turned off, which would end every story at once)
        animator = TimeAnimator().apply {
            setTimeListener { _, playTime, _ ->
                showProgress(bar, minOf(playTime.toFloat() / duration, FULL))
                if (!isTitleShown && playTime >= showTime) {
                    isTitleShown = true
                    storiesListener?.onShowTitleAction()
                }
                if (isTitleShown && !isTitleHidden && playTime >= hideTime) {
                    isTitleHidden = true
                    storiesListener?.onHideTitleAction()
                }
                if (playTime >= duration) finishStory()
            }
            start()
        }
    }

    private fun finishStory() {
        stopAnimator()
        showProgress(progressBars[current], FULL)
        if (current + 1 < progressBars.size) {
            storiesListener?.onNextStory()
            playStory(current + 1)
        } else {
            storiesListener?.onCompleted()
        }
    }

    private fun stopAnimator() {
        animator?.let {
            animator = null
            it.setTimeListener(null)
            it.cancel()
        }
    }

    private fun showProgress(bar: PausableProgressBinding, fraction: Float) {
        bar.maxProgress.visibility = if (fraction >= FULL) View.VISIBLE else View.GONE
        bar.frontProgress.visibility = if (fraction > EMPTY && fraction < FULL) View.VISIBLE else View.INVISIBLE
        bar.frontProgress.pivotX = 0f
        bar.frontProgress.scaleX = fraction
    }

    private companion object {
        const val EMPTY = 0f
        const val FULL = 1f
    }
}
