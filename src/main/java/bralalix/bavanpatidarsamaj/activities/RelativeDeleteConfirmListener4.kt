/*
 * Handles YES for a removal shown through the first delete menu listener. It requests the
 * deletion, removes the row at the stored position, notifies the view and dismisses the popup.
 */
package bralalix.bavanpatidarsamaj.activities

import android.content.DialogInterface

class RelativeDeleteConfirmListener4(private val deleteMenu: RelativeDeleteMenuListener) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        deleteMenu.menu.adapter.deleteRelative(deleteMenu.menu.list.id)
        // The stored position indexes relativeLists directly, so it must still point at this
        // relative.
        deleteMenu.menu.adapter.relativeLists.removeAt(deleteMenu.menu.position)
        deleteMenu.menu.adapter.notifyItemRemoved(deleteMenu.menu.position)
        // Later rows rebind to pick up shifted indices. For example, removing index 3 of 6
        // refreshes from 3 with a count of 5.
        deleteMenu.menu.adapter.notifyItemRangeChanged(deleteMenu.menu.position, deleteMenu.menu.adapter.relativeLists.size)
        deleteMenu.popup.dismiss()
    }
}
