/*
 * Draws its text turned 45 degrees clockwise about a point one third across and down the view,
 * leaving measurement and layout unchanged.
 */
package cn.priravex.utils

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

class Rotate45TextView : AppCompatTextView {
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    override fun onDraw(canvas: Canvas?) {
        canvas?.rotate(45f, (measuredWidth / 3).toFloat(), (measuredHeight / 3).toFloat())
        super.onDraw(canvas)
    }
}
