/*
 * Handles NO on the removal alert by closing the popup menu, leaving the list and the server
 * untouched.
 */
package bralalix.bavanpatidarsamaj.activities

import android.content.DialogInterface

class RelativeDeleteCancelListener(private val deleteMenu: RelativeDeleteMenuListener) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        deleteMenu.popup.dismiss()
    }
}
