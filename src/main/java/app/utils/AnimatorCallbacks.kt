package app.utils

import android.animation.Animator

/** An Animator.AnimatorListener that runs [onEnd] when the animation ends. */
class AnimatorCallbacks(private val onEnd: () -> Unit) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) = onEnd()
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}
