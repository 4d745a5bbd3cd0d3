/*
 * Draws a grey half-ring track with an orange bar over it. setCurrentProgress stores the values
 * and invalidates the view, so onDraw recomputes the bar's sweep from them.
 */
package component

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** A half ring (the upper half of a circle) filled from the left by current out of max. */
class HalfArcView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    var current = 0f
        private set
    var max = 0f
        private set

    private val track = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        color = Color.parseColor("#E5E5E5")
    }
    private val bar = Paint(track).apply { color = Color.parseColor("#FF6A00") }
    private val oval = RectF()

    fun setCurrentProgress(current: Float, max: Float) {
        this.current = current
        this.max = max
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The stroke is a twelfth of the width, and the oval is a square inset by one stroke.
        // Width 120 gives stroke 10 and an oval spanning 10 to 110. Height is not used.
        val stroke = width / 12f
        track.strokeWidth = stroke
        bar.strokeWidth = stroke
        oval.set(stroke, stroke, width - stroke, width - stroke)
        canvas.drawArc(oval, 180f, 180f, false, track)
        // The sweep starts at 180° (the left) and runs clockwise over the top. Current 30 of max
        // 120 gives 0.25, which is 45°. A max of 0 or less draws no bar.
        val part = if (max > 0) (current / max).coerceIn(0f, 1f) else 0f
        canvas.drawArc(oval, 180f, 180f * part, false, bar)
    }
}
