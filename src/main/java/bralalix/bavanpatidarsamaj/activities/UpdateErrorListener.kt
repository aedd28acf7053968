package bralalix.bavanpatidarsamaj.activities

import android.content.Context
import android.widget.Toast

import com.android.volley.Response
import com.android.volley.VolleyError

/**
 * Reports a failed update check on the screen that made it, then lets that screen go on.
 */
internal class UpdateErrorListener(private val context: Context, private val goOn: () -> Unit) : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError?) {
        Toast.makeText(context, "Something went wrong! Please try again", Toast.LENGTH_SHORT).show()
        goOn()
    }
}
