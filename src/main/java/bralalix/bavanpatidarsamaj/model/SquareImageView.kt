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
        // The names are crossed: widthSize and heightSize hold the spec modes, while widthMode and
        // heightMode hold the pixel sizes.
        val widthSize = MeasureSpec.getMode(widthMeasureSpec)
        val heightSize = MeasureSpec.getMode(heightMeasureSpec)
        val widthMode = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getSize(heightMeasureSpec)
        if (widthSize == MeasureSpec.EXACTLY && heightSize != MeasureSpec.EXACTLY) {
            // For example, an EXACTLY width of 300 gives 300x300 and ignores whatever height was
            // offered.
            setMeasuredDimension(widthMode, widthMode)
        } else if (heightSize == MeasureSpec.EXACTLY && widthSize != MeasureSpec.EXACTLY) {
            setMeasuredDimension(heightMode, heightMode)
        } else {
            // When both sides or neither side is exact, measuring is normal and the view need not
            // be square.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
