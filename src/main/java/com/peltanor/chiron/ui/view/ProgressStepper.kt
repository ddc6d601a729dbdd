/*
 * Draws a horizontal rounded bar in three layers: a full-width track, a filled part spanning
 * stepNumber/totalSteps of the padded width, and a stroke around the filled part's right end in
 * the view's background colour. The two step counts, bar height and stroke width come from styled
 * attributes read in init. Setting either step count re-measures and redraws. The background must
 * be a ColorDrawable, since the border paint copies its colour and setBackground rejects anything
 * else.
 */
package com.peltanor.chiron.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import com.peltanor.chiron.R

class ProgressStepper @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    var totalSteps: Int = 0
        set(value) {
            field = value
            requestLayout()
            invalidate()
        }
    var stepNumber: Int = 0
        set(value) {
            field = value
            requestLayout()
            invalidate()
        }
    private var barHeight: Int = 0
    private var strokeWidth: Int = 0

    // Read the attributes before the paints are built, the border paint needs the stroke width
    init {
        // Attributes missing from the layout default to 0. The typed array is recycled in finally
        // even if a read throws.
        context.theme.obtainStyledAttributes(attrs, R.styleable.ProgressStepper, defStyleAttr, 0)
            .also { attributes ->
                try {
                    stepNumber = attributes.getInt(R.styleable.ProgressStepper_stepNumber, 0)
                    totalSteps = attributes.getInt(R.styleable.ProgressStepper_totalSteps, 0)
                    barHeight = attributes.getDimensionPixelSize(R.styleable.ProgressStepper_barHeight, 0)
                    strokeWidth = attributes.getDimensionPixelSize(R.styleable.ProgressStepper_strokeWidth, 0)
                } finally {
                    attributes.recycle()
                }
            }

    }

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.rgb(223, 227, 232)
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.rgb(0, 201, 118)
    }
    private val borderPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // If the background is null or not a ColorDrawable, the cast throws. The view then sets a
        // white background, which passes the setBackground override, and the border uses white.
        val color = background.runCatching { (background as ColorDrawable).color }
            .getOrElse {
                setBackgroundColor(Color.WHITE)
                Color.WHITE
            }
        this.color = color
        style = Paint.Style.STROKE
        strokeWidth = this@ProgressStepper.strokeWidth.toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Draw track
        val cornerX = barHeight.toFloat().div(2f)
        val cornerY = cornerX

        // Centres the bar within the padded height; for example, a height of 20 with paddingTop 4
        // and paddingBottom 0 gives 12.
        val centerY = (canvas.height + paddingTop - paddingBottom) / 2f
        val trackLeft = 0f + paddingLeft
        val trackRight = canvas.width.toFloat() - paddingRight
        val trackTop = centerY - barHeight.toFloat().div(2f)
        val trackBottom = centerY + barHeight.toFloat().div(2f)
        canvas.drawRoundRect(
            trackLeft, trackTop, trackRight, trackBottom, cornerX, cornerY, trackPaint
        )
        // Draw progress
        val length = canvas.width.toFloat() - paddingLeft - paddingRight
        val progressLeft = 0f + paddingLeft
        // For example, a width of 300 with 10 px padding on each side gives a length of 280. Step
        // 2 of 4 then puts the right edge at 10 + 140 = 150.
        val progressRight = progressLeft + (length * stepNumber / totalSteps)

        val progressTop = centerY - barHeight.toFloat().div(2f)
        val progressBottom = centerY + barHeight.toFloat().div(2f)
        canvas.drawRoundRect(
            progressLeft, progressTop, progressRight, progressBottom, cornerX, cornerY, progressPaint
        )
        // Draw border over progress
        val halfStrokeWidth = strokeWidth / 2
        // The oval is right-aligned at progressRight and 2 * cornerX wide. It sweeps 180 degrees
        // clockwise from the top, outlining the filled part's round right end.
        canvas.drawArc(
            progressRight - 2 * cornerX,
            progressTop - halfStrokeWidth,
            progressRight,
            progressBottom + halfStrokeWidth,
            270f, 180f,
            false,
            borderPaint
        )
        // The end x equals progressRight. These lines trace the top and bottom edges over the last
        // cornerX pixels, offset outward by half the stroke.
        canvas.drawLine(
            progressRight - cornerX,
            progressTop - halfStrokeWidth,
            paddingLeft + length * stepNumber / totalSteps,
            progressTop - halfStrokeWidth,
            borderPaint
        )
        canvas.drawLine(
            progressRight - cornerX,
            progressBottom + halfStrokeWidth,
            paddingLeft + length * stepNumber / totalSteps,
            progressBottom + halfStrokeWidth,
            borderPaint
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        // The desired size is the padding plus the minimum width, and the padding plus the bar
        // height. resolveSizeAndState then fits it to the parent's constraints.
        val width = paddingLeft + paddingRight + suggestedMinimumWidth
        val height = paddingTop + barHeight + paddingBottom

        val newWidthSpec = resolveSizeAndState(width, widthMeasureSpec, 0)
        val newHeightSpec = resolveSizeAndState(height, heightMeasureSpec, 0)

        setMeasuredDimension(newWidthSpec, newHeightSpec)
    }

    override fun setBackground(background: Drawable?) {
        // null is not a ColorDrawable, so clearing the background also throws.
        when (background) {
            is ColorDrawable -> super.setBackground(background)
            else -> throw IllegalArgumentException("ProgressStepper: background for this view" +
                    " can only be solid color, drawable are not accepted")
        }
    }
}
