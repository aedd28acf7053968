package bralalix.bavanpatidarsamaj.activities

import android.app.AlertDialog
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import dmax.dialog.SpotsDialog
import bralalix.bavanpatidarsamaj.R
import bralalix.bavanpatidarsamaj.model.AllPrefereces
import bralalix.bavanpatidarsamaj.model.Apis
import bralalix.bavanpatidarsamaj.volley.VolleySingleton
import org.json.JSONException
import org.json.JSONObject

/**
 * Shows the relatives of the user whose id is stored in allPrefereces.otherUniqueId, not the
 * signed-in user.
 */
class OtherUserFamilyTree : AppCompatActivity() {
    lateinit var requestQueue: RequestQueue
    lateinit var apis : Apis
    lateinit var dialog: AlertDialog
    lateinit var volleySingleton : VolleySingleton
    private var drawerPreference: SharedPreferences? = null
    lateinit var  allPrefereces : AllPrefereces
    lateinit var relativeList : RecyclerView
    var sis0 =true
    var sis1 =false
    var sis2 =false
    var sis3 =false
    var sis4 =false
    var sis5 =false
    var sis6 =false
    var sis7 =false
    var sis8 =false
    var sis9 =false
    var parents0 = true
    var parents1 = true
    var parents2 = true
    var parents3 = true
    var parents4 = true
    var parents5 = true
    var parents6 = true
    var parents7 = true
    var parents8 = true
    var parents9 = true
    var parents10 = true
    var parents11 = true
    var parents12 = true
    lateinit var f_unique_id: String
    lateinit var m_unique_id: String
    lateinit var b1_unique_id: String
    lateinit var b2w_unique_id: String
    lateinit var b2w1_unique_id: String
    lateinit var b3_unique_id: String
    lateinit var b31_unique_id: String
    lateinit var b4_unique_id: String
    lateinit var b41_unique_id: String
    lateinit var b5_unique_id: String
    lateinit var b51_unique_id: String
    lateinit var b6_unique_id: String
    lateinit var b61_unique_id: String
    lateinit var b7_unique_id: String
    lateinit var b71_unique_id: String
    lateinit var b8_unique_id: String
    lateinit var b81_unique_id: String
    lateinit var b9_unique_id: String
    lateinit var b91_unique_id: String
    lateinit var b10_unique_id: String
    lateinit var b101_unique_id: String
    lateinit var b11_unique_id: String
    lateinit var b111_unique_id: String
    lateinit var b12_unique_id: String
    lateinit var b121_unique_id: String
    lateinit var bb11_unique_id: String
    lateinit var gf_unique_id : String
    lateinit var gm_unique_id : String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_other_user_family_tree)
        apis = Apis()
        // Built before getRelatives() runs, because that method shows this dialog at once.
        dialog = SpotsDialog.Builder().setTheme(R.style.Custom).setContext(this).build()
        volleySingleton = VolleySingleton.getInstance()
        requestQueue = volleySingleton.requestQueue
        allPrefereces = AllPrefereces(this)
        drawerPreference = applicationContext.getSharedPreferences("drawerpref", 0)
        // Called last because it reads apis, dialog, requestQueue and allPrefereces, which throw
        // if used before they are set.
        getRelatives()

    }

    private fun getRelatives() {
        dialog.show()
        // The id is appended to the URL as is, with no encoding.
        val stringRequest = object : StringRequest(Request.Method.GET, apis.getRelatives+ allPrefereces.otherUniqueId, object  : Response.Listener<String> {
            override fun onResponse(response: String) {
                Log.e("relatives_response",response)
                // A plain "no_relatives" body is not JSON, so it is checked before parsing, where
                // JSONObject would throw.
                if(response.equals("no_relatives")){
                    dialog.dismiss()
                    Toast.makeText(this@OtherUserFamilyTree, "No Parents", Toast.LENGTH_SHORT).show()
                    getParents()
                }
                else {
                    try {
                        val jsonObject = JSONObject(response)
                        val jsonArray = jsonObject.getJSONArray("message")

                        for (i in 0 until jsonArray.length()) {

                            val uni_id = jsonArray[i].toString()
                            // Each id becomes its own queued request carrying its array index i.
                            // These run asynchronously and may finish in any order.
                            requestQueue.add(getUserDetals(uni_id,i))
                        }
                        // Runs right after queueing, without waiting for the detail requests, so
                        // their responses may arrive after it.
                        getParents()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        dialog.dismiss()
                        Toast.makeText(this@OtherUserFamilyTree, "Try again", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }, Response.ErrorListener {
            // On a network error getParents() is not called, unlike the success paths.
            Toast.makeText(this@OtherUserFamilyTree, "Try again", Toast.LENGTH_SHORT).show()
            dialog.dismiss()
        }

        ){
            // Sends the stored session cookie with the request.
            override fun getHeaders(): Map<String, String> {
                val params = HashMap<String, String>()
                // With no stored cookie the default is the literal text "null", so the !! below
                // does not throw then.
                val cookie = getSharedPreferences(AllPrefereces().COOKIE, MODE_PRIVATE)
                            .getString(AllPrefereces().COOKIE,"null")
                params["Cookie"] = cookie!!
                return params
            }
        }

        requestQueue.add(stringRequest)

    }
}
