package bralalix.bavanpatidarsamaj.activities

import com.android.volley.Response
import com.android.volley.VolleyError

/**
 * Failed requests are ignored: no field is filled and nothing is dismissed.
 */
internal object ProfileInfoDetailsErrorListener : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError?) {

    }
}
