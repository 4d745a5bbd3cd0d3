package utils

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View

object ReverseButtonAnimUtils {
    /** Turns the button over and back, again and again; the animators are returned to be paused or stopped. */
    fun startAnim(view: View): Collection<Animator> = listOf(
        ObjectAnimator.ofFloat(view, "rotationY", 0f, 180f, 360f).apply {
            duration = 1500L
            startDelay = 3000L
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    )
}
