/*
 * Opens a small popup menu next to a relative's row with edit and delete choices. Edit passes the
 * relative's rHint and id to the adapter's showDialog, tagged with the field name "rHint". Delete
 * opens an AlertDialog whose YES handler, DeleteConfirmYesListener, reads this listener's list,
 * position and adapter to remove the row. Both choices dismiss the popup first.
 */
package bralalix.bavanpatidarsamaj.activities

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView

import bralalix.bavanpatidarsamaj.R
import bralalix.bavanpatidarsamaj.model.RelativeInformation

/**
 * position is the row's index when this listener was made; the delete confirmation later uses it
 * as is.
 */
class MenuClickListener(val adapter: MyRelatives.RelativeAdapter, val holder: MyRelatives.RelativeAdapter.RelativeViewHolder, val list: RelativeInformation, val position: Int)
    : View.OnClickListener {

    override fun onClick(v: View?) {
        val inflater = adapter.activity.applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val menuView = inflater.inflate(R.layout.custom_menu, null)

        val edit = menuView.findViewById<TextView>(R.id.edit)
        val delete = menuView.findViewById<TextView>(R.id.delete)

        // Measures the menu at its natural size before the popup wraps its content around it.
        menuView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)

        // The last argument makes the popup focusable, so it takes key input and the back key
        // closes it.
        val dropdown = PopupWindow(menuView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true)

        // Anchored under the row's menu view, shifted 5 pixels right and 5 down.
        dropdown.showAsDropDown(holder.menu, 5, 5)

        edit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                adapter.showDialog(list.rHint, list.id, "rHint")
                dropdown.dismiss()
            }
        })

        delete.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Like edit, the popup is closed once the confirmation is requested; the YES
                // handler cannot reach it.
                dropdown.dismiss()
                val builder = AlertDialog.Builder(adapter.activity)
                builder.setTitle("Alert!!")
                builder.setMessage("Are you sure you want to remove this relation?")
                builder.setPositiveButton("YES", DeleteConfirmYesListener(this@MenuClickListener))
                // NO keeps the relation.
                builder.setNegativeButton("NO", { p0, p1 ->
                    dropdown.dismiss()
                })
                builder.create().show()
            }

        })
    }
}
