/*
 * Validates the add-relative form and, when it passes, shrinks the dialog away with a circular
 * reveal while posting the new relation to ADD_RELATION. The entered unique id must differ from
 * the user's own id in preferences, the typed relation must match a name from
 * Relations.RelationNames(), and the id field must not be empty. The match flag and the chosen
 * name are written to the MyRelatives activity, and getParams later reads selectedRelation from
 * there. The server's available, insert and code values decide which toast is shown.
 */
package bralalix.bavanpatidarsamaj.activities

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Dialog
import android.view.View
import android.view.ViewAnimationUtils
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.Toast

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

import java.util.HashMap

import org.json.JSONException
import org.json.JSONObject

import bralalix.bavanpatidarsamaj.model.Relations

/**
 * cx and cy are the reveal's centre on revealView, and endRadius is the radius it shrinks from;
 * relatives supplies the preferences, the endpoints, the request queue and the shared match state.
 */
class RevealDialogClickListener(val relatives: MyRelatives, val uniqueId: EditText, val relation: AutoCompleteTextView,
                                val revealView: View, val cx: Int, val cy: Int, val endRadius: Int, val dialog: Dialog,
                                val hint: EditText) : View.OnClickListener {

    override fun onClick(v: View) {
        // The own-id check runs first and uses exact string equality; when it hits, only a toast
        // is shown and the dialog stays open.
        if (uniqueId.text.toString() == relatives.allPrefereces.uniqueId) {
            val that = Toast.makeText(relatives, "It's your unique id.", Toast.LENGTH_SHORT)
            that.show()
        } else {
            if (relation.text.toString() != null) {
                // The typed relation has to equal a name from Relations.RelationNames() exactly,
                // including case; the result, and the name to send, are stored on the activity.
                val allRelations = Relations.RelationNames()
                relatives.matchFound = false
                // For an empty name list, 0..-1 is an empty range, so no iterations run and
                // matchFound stays false.
                for (i in 0..allRelations.size - 1) {
                    if (allRelations[i] == (relation.text.toString())) {
                        relatives.matchFound = true
                        relatives.selectedRelation = allRelations[i]
                    }
                }
                // An unmatched relation takes precedence over an empty id. For example, an empty
                // id with "foo" shows the relation toast, while an empty id with a valid relation
                // shows "Please enter all the details".
                if (uniqueId.text.length != 0 && relatives.matchFound) {
                    // The radius animates from endRadius down to 0 over 700 ms, and the dialog is
                    // dismissed only when the animation ends.
                    val anim = ViewAnimationUtils.createCircularReveal(revealView, cx, cy, endRadius.toFloat(), 0f)
                    anim.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            dialog.dismiss()
                            revealView.visibility = View.INVISIBLE
                        }
                    })
                    anim.duration = 700
                    anim.start()


                    // The request is queued right after the animation starts, so the reply can
                    // arrive before the dialog is dismissed.
                    val request = object : StringRequest(Request.Method.POST, relatives.apis.ADD_RELATION,
                            Response.Listener<String> { s ->
                                try {
                                    val obj = JSONObject(s)
                                    // A reply missing any of the three keys throws JSONException
                                    // and lands in the error toast.
                                    val available = obj.getString("available")
                                    val inserted = obj.getString("insert")
                                    val code = obj.getString("code")
                                    // Only four combinations show a message. For example,
                                    // yes/no/yes means the relative is already added, and no/no/no
                                    // means the unique id is wrong. Any other combination shows no
                                    // toast at all.
                                    if (available == "yes" && inserted == "no" && code == "yes") {
                                        val availableToast = Toast.makeText(relatives, "Relative is already added.", Toast.LENGTH_SHORT)
                                        availableToast.show()
                                    } else if (available == "no" && inserted == "yes" && code == "yes") {
                                        val insertedToast = Toast.makeText(relatives, "Request sent", Toast.LENGTH_SHORT)
                                        insertedToast.show()
                                    } else if (available == "no" && inserted == "no" && code == "yes") {
                                        val errorToast = Toast.makeText(relatives, "Error adding relative! Please try again", Toast.LENGTH_SHORT)
                                        errorToast.show()
                                    } else if (available == "no" && inserted == "no" && code == "no") {
                                        val associatetoast = Toast.makeText(relatives, "Wrong unique id", Toast.LENGTH_SHORT)
                                        associatetoast.show()
                                    }
                                } catch (e: JSONException) {
                                    val errorToast = Toast.makeText(relatives, "Error adding relative! Please try again", Toast.LENGTH_SHORT)
                                    errorToast.show()
                                }
                            },
                            Response.ErrorListener {
                                val errorToast = Toast.makeText(relatives, "Error adding relative! Please try again", Toast.LENGTH_SHORT)
                                errorToast.show()
                            }) {

                        @Override
                        override fun getParams(): Map<String, String>? {
                            val params = HashMap<String, String>()
                            // String templates turn a null value into the text "null" instead of
                            // failing.
                            params.put("unique_id", "${relatives.allPrefereces.uniqueId}")
                            params.put("relative_unique_id", "${uniqueId.text}")
                            // Sends the activity's selectedRelation: the relation validated above.
                            params.put("relation", "${relatives.selectedRelation}")
                            params.put("hint", "${hint.text}")
                            return params
                        }

                        @Override
                        override fun getHeaders(): Map<String, String> {
                            val headers = HashMap<String, String>()
                            headers.put("Content-Type", "application/x-www-form-urlencoded")
                            return headers
                        }
                    }
                    // One attempt of at most 100 s; a timed-out request is not sent again.
                    request.setRetryPolicy(DefaultRetryPolicy(100000, 0, 1f))
                    // With a null queue the dialog still animates closed, but nothing is sent and
                    // no toast appears.
                    relatives.requestQueue?.add(request)
                } else if (!relatives.matchFound) {
                    val nomatchToast = Toast.makeText(relatives, "Please select from given relation names", Toast.LENGTH_SHORT)
                    nomatchToast.show()
                } else {
                    val emptyToast = Toast.makeText(relatives, "Please enter all the details", Toast.LENGTH_SHORT)
                    emptyToast.show()
                }
            } else {
                val nomatchToast = Toast.makeText(relatives, "Please select from given relation names", Toast.LENGTH_SHORT)
                nomatchToast.show()
            }
        }
    }

}
