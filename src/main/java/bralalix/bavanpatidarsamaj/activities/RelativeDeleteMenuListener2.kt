/*
 * Handles the delete item of the second popup menu by opening a YES/NO alert. Both button handlers
 * get this object so they can reach the menu's row data and the popup.
 */
package bralalix.bavanpatidarsamaj.activities

import android.app.AlertDialog
import android.view.View
import android.widget.PopupWindow

class RelativeDeleteMenuListener2(
    val menu: RelativeMenuClickListener2,
    val popup: PopupWindow
) : View.OnClickListener {
    override fun onClick(view: View) {
        val alertDialog = AlertDialog.Builder(menu.adapter.activity)
        alertDialog.setTitle("Alert!!")
        alertDialog.setMessage("Are you sure you want to remove this relation?")
        // Confirm and cancel both read this object's popup, and confirm also reads menu for
        // adapter, id and position.
        alertDialog.setPositiveButton("YES", RelativeDeleteConfirmListener2(this))
        alertDialog.setNegativeButton("NO", RelativeDeleteCancelListener2(this))
        val alert = alertDialog.create()
        alert.show()
    }
}
