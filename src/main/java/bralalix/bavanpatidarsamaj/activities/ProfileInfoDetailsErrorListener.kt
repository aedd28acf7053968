package bralalix.bavanpatidarsamaj.activities

import android.widget.Toast
import com.android.volley.Response
import com.android.volley.VolleyError

/**
 * A failed request fills no field: the dialog is dismissed and a retry message shown.
 */
internal class ProfileInfoDetailsErrorListener(val profileInfo: ProfileInfo) : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError?) {
        profileInfo.dialog.dismiss()
        Toast.makeText(profileInfo, "Something went wrong!! Please try again", Toast.LENGTH_SHORT).show()
    }
}
