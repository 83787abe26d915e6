/*
 * Draws a grey full ring, a rounded progress arc starting at 12 o'clock, and centre text, all
 * inside the padded content area. Setting progressValue or centerText invalidates the view so each
 * change redraws. currentAnimator only holds the page's running animator and is not used when
 * drawing.
 */
package com.dorrevel.mrhudong.xfer.presentation.transfer

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

/**
 * 环形进度：底环 + 进度弧（progressValue 0..100，从 12 点方向顺时针）+ 中心文字
 */
class CircularProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    /** 中心文字，如 "1.2 MB / 3.4 MB" */
    var centerText: String = ""
        set(value) {
            field = value
            invalidate()
        }

    /** 进度 0..100 */
    var progressValue: Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    /** 页面正在运行的进度动画，新进度到来时先取消它 */
    var currentAnimator: ValueAnimator? = null

    private val density = resources.displayMetrics.density

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.parseColor("#E0E0E0")
    }

    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        color = Color.parseColor("#3F51B5")
    }

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#333333")
        textAlign = Paint.Align.CENTER
        textSize = 16 * density
    }

    private val arcRect = RectF()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The ring fits the smaller content side, so a 300×200 px area with no padding gives a 200
        // px ring.
        val size = min(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom).toFloat()
        if (size <= 0f) return
        // The stroke is 8% of the size, and the radius is inset by half a stroke so the stroke
        // stays in bounds. A size of 200 gives a stroke of 16 and a radius of 92.
        val stroke = size * 0.08f
        trackPaint.strokeWidth = stroke
        progressPaint.strokeWidth = stroke
        val cx = paddingLeft + (width - paddingLeft - paddingRight) / 2f
        val cy = paddingTop + (height - paddingTop - paddingBottom) / 2f
        val radius = (size - stroke) / 2f
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius)

        canvas.drawArc(arcRect, 0f, 360f, false, trackPaint)
        // Values outside 0..100 are clamped; 50 sweeps 180 degrees from -90.
        val sweep = progressValue.coerceIn(0f, 100f) / 100f * 360f
        canvas.drawArc(arcRect, -90f, sweep, false, progressPaint)

        if (centerText.isNotEmpty()) {
            // 文字过宽时缩小以放进环内
            textPaint.textSize = 16 * density
            val maxWidth = (radius - stroke) * 2
            val textWidth = textPaint.measureText(centerText)
            if (textWidth > maxWidth && maxWidth > 0) {
                textPaint.textSize = textPaint.textSize * maxWidth / textWidth
            }
            // Shifting by the midpoint of ascent and descent centres the glyphs vertically on cy.
            val baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2f
            canvas.drawText(centerText, cx, baseline, textPaint)
        }
    }
}
