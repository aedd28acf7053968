/*
 * A Volley string request that sends one relative's id as a form field, using the method, URL and
 * listeners the caller supplies.
 */
package bralalix.bavanpatidarsamaj.activities

import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

import java.util.HashMap

open class DeleteRelativeRequest constructor(
    private val adapter: MyRelatives.RelativeAdapter, private val id: String, method: Int, url: String,
    listener: Response.Listener<String>,
    errorListener: Response.ErrorListener
) : StringRequest(method, url, listener, errorListener) {
    /**
     * Volley form-encodes this map into the body for methods that carry one, such as POST, so an
     * id of 42 goes out as post_id=42.
     */
    override fun getParams(): Map<String, String> {
        val params: MutableMap<String, String> = HashMap()
        params["post_id"] = id
        return params
    }

    /**
     * States the form-encoded type that matches how the getParams map is written into the body.
     */
    override fun getHeaders(): Map<String, String> {
        val headers: MutableMap<String, String> = HashMap()
        headers["Content-Type"] = "application/x-www-form-urlencoded"
        return headers
    }
}
