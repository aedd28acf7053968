/*
 * Shows a small popup menu below a relative row's menu view, with edit and delete items. Edit
 * opens the adapter's dialog for the relative's uHint and then closes the popup. Delete passes
 * this listener and the popup to the delete menu listener, which reads adapter, list and position
 * from here. A fresh popup is built on every click.
 */
package bralalix.bavanpatidarsamaj.activities

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import bralalix.bavanpatidarsamaj.R
import bralalix.bavanpatidarsamaj.model.RelativeInformation

class RelativeMenuClickListener(
    val adapter: MyRelatives.RelativeAdapter,
    private val holder: MyRelatives.RelativeAdapter.RelativeViewHolder,
    val list: RelativeInformation,
    val position: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        val inflater = adapter.activity.applicationContext
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The parent is null because the view belongs to a PopupWindow, not to a layout.
        val customView = inflater.inflate(R.layout.custom_menu, null)
        val editView = customView.findViewById<TextView>(R.id.edit)
        val deleteView = customView.findViewById<TextView>(R.id.delete)
        customView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        // Being focusable lets a tap outside the popup or the back key close it.
        val popup = PopupWindow(customView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        // Placed 5 px right of and 5 px below the bottom-left corner of holder.menu.
        popup.showAsDropDown(holder.menu, 5, 5)
        editView.setOnClickListener {
            adapter.showDialog(list.uHint, list.id, "uHint")
            popup.dismiss()
        }
        // position was fixed when this listener was built, so the row must not move before YES is
        // pressed.
        deleteView.setOnClickListener(RelativeDeleteMenuListener(this, popup))
    }
}
