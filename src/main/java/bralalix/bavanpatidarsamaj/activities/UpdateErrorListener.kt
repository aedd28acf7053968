package bralalix.bavanpatidarsamaj.activities

import com.android.volley.Response
import com.android.volley.VolleyError

/**
 * Stateless, so one shared instance serves every update request.
 */
internal object UpdateErrorListener : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError?) {
        // Failures of the update check are ignored.
    }
}
