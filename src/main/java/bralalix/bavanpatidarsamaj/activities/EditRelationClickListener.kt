/*
 * Saves an edited hint for one relation when its save view is clicked. The click shows the given
 * dialog and posts post_id, the hint text and type as a form to EDIT_RELATION through the
 * activity's request queue. A "register" value of "1" shows a success toast, dismisses the dialog
 * and has the activity load its relatives again. Any other reply, unparseable JSON or a network
 * error only shows a failure toast, and the dialog stays shown.
 */
package bralalix.bavanpatidarsamaj.activities

import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.Toast

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

import java.util.HashMap

import org.json.JSONException
import org.json.JSONObject

class EditRelationClickListener(val adapter: MyRelatives.RelativeAdapter, val dialog: Dialog, val postId: String, val hint: EditText, val type: String)
    : View.OnClickListener {

    override fun onClick(v: View) {
        dialog.show()
        // A new request is built on each click; Volley calls getParams when it builds the body, so
        // the hint text is read then, not at click time.
        val request = object : StringRequest(Request.Method.POST, adapter.activity.apis.EDIT_RELATION,
                Response.Listener<String> { s ->
                    try {
                        val obj = JSONObject(s)
                        // A body that is not JSON or lacks "register", and any value other than "1",
                        // count as failure.
                        val responseRegister = obj.getString("register")
                        if (responseRegister == "1") {
                            val registerToast = Toast.makeText(adapter.activity, "Update successful", Toast.LENGTH_SHORT)
                            registerToast.show()
                            dialog.dismiss()
                            // The relatives list is fetched again only after a confirmed update.
                            adapter.activity.getRelatives()
                        } else {
                            val registerToast = Toast.makeText(adapter.activity, "Something went wrong! Please try again", Toast.LENGTH_SHORT)
                            registerToast.show()
                        }
                    } catch (e: JSONException) {
                        val errorToast = Toast.makeText(adapter.activity, "Something went wrong! Please try again", Toast.LENGTH_SHORT)
                        errorToast.show()
                    }
                },
                Response.ErrorListener {
                    val errorToast = Toast.makeText(adapter.activity, "Something went wrong! Please try again", Toast.LENGTH_SHORT)
                    errorToast.show()
                }) {

            @Override
            override fun getParams(): Map<String, String>? {
                // The keys post_id, hint and type are the form fields that EDIT_RELATION receives.
                val params = HashMap<String, String>()
                params.put("post_id", postId)
                params.put("hint", hint.text.toString())
                params.put("type", type)
                return params
            }

            @Override
            override fun getHeaders(): Map<String, String> {
                val headers = HashMap<String, String>()
                // The form content type matches the key/value body that Volley encodes from
                // getParams.
                headers.put("Content-Type", "application/x-www-form-urlencoded")
                return headers
            }
        }
        // One attempt of at most 100 s; a timed-out edit is not sent again.
        request.setRetryPolicy(DefaultRetryPolicy(100000, 0, 1f))
        // With a null queue the request is never sent, and the dialog shown above stays open with
        // no toast.
        adapter.activity.requestQueue?.add(request)
    }

}//for editing a relationship
