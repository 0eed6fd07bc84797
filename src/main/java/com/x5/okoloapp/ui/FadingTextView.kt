/*
 * Text view that fades in and out by animating its alpha with two prebuilt ObjectAnimators that
 * share one duration, 200 ms by default.
 */
package com.x5.okoloapp.ui

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

class FadingTextView : AppCompatTextView {

    private var duration         = 200L
    private lateinit var animationFadeIn: ObjectAnimator
    private lateinit var animationFadeOut: ObjectAnimator

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        createAnimations()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        createAnimations()
    }

    fun setDuration(duration: Long) {
        // Animators copy the duration when built, so both are rebuilt here, and one already
        // running keeps the old duration.
        this.duration = duration
        createAnimations()
    }

    private fun createAnimations() {
        animationFadeIn = createAnimationAlphaFadeIn()
        animationFadeOut = createAnimationAlphaFadeOut()
    }

    private fun createAnimationAlphaFadeIn(): ObjectAnimator {
        return ObjectAnimator.ofFloat(this, "alpha", 0f, 1f).apply {
            duration = this@FadingTextView.duration
        }
    }

    private fun createAnimationAlphaFadeOut(): ObjectAnimator {
        return ObjectAnimator.ofFloat(this, "alpha", 1f, 0f).apply {
            duration = this@FadingTextView.duration
        }
    }

    fun showFadingText() {
        visibility = View.VISIBLE
        // Alpha is reset to transparent first, so the fade always starts from 0 even if the view
        // is already shown.
        alpha = 0f
        animationFadeIn.start()
    }

    fun hideFadingText() {
        // Visibility is left untouched, so once faded the view stays VISIBLE at alpha 0 and keeps
        // its layout space.
        alpha = 1f
        animationFadeOut.start()
    }
}
