/*
 * Starts ShowSingleUser from the adapter's activity for the clicked relative, carrying its
 * rUniqueId as the "unique_id" extra.
 */
package bralalix.bavanpatidarsamaj.activities

import android.content.Intent
import android.view.View

import bralalix.bavanpatidarsamaj.model.RelativeInformation

class OpenRelativeProfileListener2(
    private val adapter: MyRelatives.RelativeAdapter,
    private val list: RelativeInformation
) : View.OnClickListener {
    override fun onClick(view: View) {
        val i = Intent(adapter.activity, ShowSingleUser::class.java)
        // The new screen receives only this id, not the whole RelativeInformation record.
        i.putExtra("unique_id", list.rUniqueId)
        adapter.activity.startActivity(i)
    }
}
