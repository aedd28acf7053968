/*
 * Starts the ShowSingleUser activity for a relative, with its uUniqueId under "unique_id"; the
 * code matches OpenSingleUserListener line for line.
 */
package bralalix.bavanpatidarsamaj.activities

import android.content.Intent
import android.view.View

import bralalix.bavanpatidarsamaj.model.RelativeInformation

class OpenSingleUserListenerCopy(val adapter: MyRelatives.RelativeAdapter, val list: RelativeInformation) : View.OnClickListener {

    override fun onClick(p0: View?) {
        val intent = Intent(adapter.activity, ShowSingleUser::class.java)
        intent.putExtra("unique_id", list.uUniqueId)
        adapter.activity.startActivity(intent)
    }

}
