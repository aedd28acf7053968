/*
 * Handles the server's reply to a relative deletion. Exactly "1" counts as success and any other
 * text as failure, and both paths close the activity dialog before showing a toast.
 */
package bralalix.bavanpatidarsamaj.activities

import android.widget.Toast

import com.android.volley.Response

class DeleteRelativeResponseListener(private val adapter: MyRelatives.RelativeAdapter) :
    Response.Listener<String> {
    override fun onResponse(response: String) {
        // This is a plain string match, so a reply of " 1" or "1\n" takes the failure branch.
        if (response == "1") {
            adapter.activity.dialog.dismiss()
            val t = Toast.makeText(adapter.activity, "Relation removed successfully", Toast.LENGTH_SHORT)
            t.show()
        } else {
            adapter.activity.dialog.dismiss()
            val t = Toast.makeText(adapter.activity, "Something went wrong! Please try again", Toast.LENGTH_SHORT)
            t.show()
        }
    }
}
