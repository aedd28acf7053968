/*
 * Handles the delete item in a relative's popup menu by showing a YES/NO confirmation alert on the
 * adapter's activity. Both buttons receive this object and read its menu and popup.
 */
package bralalix.bavanpatidarsamaj.activities

import android.app.AlertDialog
import android.view.View
import android.widget.PopupWindow

class RelativeDeleteMenuListener(
    val menu: RelativeMenuClickListener,
    val popup: PopupWindow
) : View.OnClickListener {
    override fun onClick(view: View) {
        val alertDialog = AlertDialog.Builder(menu.adapter.activity)
        alertDialog.setTitle("Alert!!")
        alertDialog.setMessage("Are you sure you want to remove this relation?")
        // YES reaches adapter, list id and position through menu, and both buttons close popup
        // through it.
        alertDialog.setPositiveButton("YES", RelativeDeleteConfirmListener(this))
        alertDialog.setNegativeButton("NO", RelativeDeleteCancelListener(this))
        val alert = alertDialog.create()
        alert.show()
    }
}
