/*
 * Shows a retry toast on the adapter's activity when a relative deletion request fails, then
 * closes that activity's dialog.
 */
package bralalix.bavanpatidarsamaj.activities

import android.widget.Toast

import com.android.volley.Response
import com.android.volley.VolleyError

class DeleteRelativeErrorListener(private val adapter: MyRelatives.RelativeAdapter) : Response.ErrorListener {
    override fun onErrorResponse(volleyError: VolleyError) {
        val t = Toast.makeText(adapter.activity, "Something went wrong! Please try again", Toast.LENGTH_SHORT)
        t.show()
        // The dialog is closed on failure too, so it ends whether the server answers or not.
        adapter.activity.dialog.dismiss()
    }
}
