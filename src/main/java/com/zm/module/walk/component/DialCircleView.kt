/*
 * Draws a 270-degree gauge: a grey track arc, then an orange arc over it whose sweep is
 * proportional to the value clamped to 0..MAX. setValue stores the value and invalidates, so
 * onDraw repaints with it.
 */
package com.zm.module.walk.component

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** The step dial: an arc that fills as today's steps (its value) go towards 10000. */
class DialCircleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private var value = 0

    /** Today's steps the dial shows. */
    fun setValue(steps: Int) {
        value = steps
        invalidate()
    }

    fun getValue(): Int = value

    private val track = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 16f; color = Color.LTGRAY }
    private val progress = Paint(track).apply { color = Color.rgb(255, 152, 0) }
    private val box = RectF()

    override fun onDraw(canvas: Canvas) {
        // The 16-pixel inset equals the stroke width, so the stroke, centred on the arc's edge,
        // stays inside the view.
        box.set(16f, 16f, width - 16f, height - 16f)
        canvas.drawArc(box, 135f, 270f, false, track)
        // 5000 steps sweep 135 degrees, and 12000 is clamped to MAX, giving the full 270.
        canvas.drawArc(box, 135f, 270f * value.coerceIn(0, MAX) / MAX, false, progress)
    }

    private companion object {
        const val MAX = 10000
    }
}
