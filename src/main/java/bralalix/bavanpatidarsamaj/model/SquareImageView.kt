/*
 * Measures an image view so it comes out square when exactly one side has a fixed size, and
 * otherwise uses the normal image view measuring.
 */
package bralalix.bavanpatidarsamaj.model

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class SquareImageView : AppCompatImageView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    // Keeps the view square when only one dimension is fixed exactly
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        // With width 200 EXACTLY and height AT_MOST 500, the result is 200 by 200, and the height
        // size is not used.
        if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY) {
            setMeasuredDimension(widthSize, widthSize)
        } else if (heightMode == MeasureSpec.EXACTLY && widthMode != MeasureSpec.EXACTLY) {
            setMeasuredDimension(heightSize, heightSize)
        } else {
            // When both sides are EXACTLY, or neither is, the standard measurement applies, so the
            // view may not be square.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
