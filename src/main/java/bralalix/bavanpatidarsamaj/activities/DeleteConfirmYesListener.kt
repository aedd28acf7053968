/*
 * Handles YES on the relation delete confirmation by asking the owning menu listener's adapter to
 * remove its row along with the relative's id.
 */
package bralalix.bavanpatidarsamaj.activities

import android.content.DialogInterface
import android.view.View

class DeleteConfirmYesListener(val owner: View.OnClickListener) : DialogInterface.OnClickListener {

    override fun onClick(p0: DialogInterface?, p1: Int) {
        val uniqueId = (owner as MenuClickListener).list.id
        // A negative position skips the removal, so nothing is removed.
        if (owner.position > -1) {
            owner.adapter.removeItem(owner.position, uniqueId)
        }
    }

}
