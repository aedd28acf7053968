/*
 * Turns a list of ads into ViewPager pages. Each page is a new ImageView whose picture Picasso
 * loads from that ad's image URL, and the pager keeps the view itself as the page's key.
 */
package bralalix.bavanpatidarsamaj.activities

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.squareup.picasso.Picasso
import bralalix.bavanpatidarsamaj.model.Ads

/**
 * Pages of MainActivity's paid-ad slider: one ImageView per ad, showing the ad's image.
 */
class SliderAdapter(private val context: Context, private val adList: ArrayList<Ads>) : PagerAdapter() {

    override fun getCount(): Int {
        return adList.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // This is true only for the page's own view, because instantiateItem returns that
        // ImageView as the key.
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        Picasso.get().load(adList[position].image).into(imageView)
        container.addView(imageView)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The cast holds because every key that instantiateItem hands out is the ImageView it
        // added to the container.
        container.removeView(`object` as View)
    }
}
