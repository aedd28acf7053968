package bralalix.bavanpatidarsamaj.activities

import android.content.Context
import android.widget.Toast

import com.android.volley.Response
import com.android.volley.VolleyError

/**
 * Reports a failed update check on the screen that made it.
 */
internal class UpdateErrorListener(private val context: Context) : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError?) {
        Toast.makeText(context, "Something went wrong! Please try again", Toast.LENGTH_SHORT).show()
    }
}
