/*
 * Shows a searchable list of representatives fetched from a server, each with a picture, name and
 * village, and lets the user open a profile or place a call. onCreate sets up the progress dialog,
 * the shared Volley queue and the RecyclerView's layout. It then calls getPratinidhiList, which
 * posts a request whose listener parses the JSON into PratinidhiModel objects, attaches a
 * GamPratinidhiAdapter and only then wires the search box. The adapter holds whichever list is
 * currently shown, while the full list stays in the listener's closure so filtering can always
 * start from it. Calls need CALL_PHONE, checked through checkPermission, and the request is tagged
 * with the activity so onDestroy can cancel it.
 */
package bralalix.bavanpatidarsamaj.activities

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.squareup.picasso.Picasso

import de.hdodenhof.circleimageview.CircleImageView

import dmax.dialog.SpotsDialog

import bralalix.bavanpatidarsamaj.R
import bralalix.bavanpatidarsamaj.model.AllPrefereces
import bralalix.bavanpatidarsamaj.model.Apis
import bralalix.bavanpatidarsamaj.volley.VolleySingleton

import org.json.JSONException
import org.json.JSONObject

import org.jetbrains.anko.makeCall

class GamPratinidhiList : AppCompatActivity() {
    lateinit var volleySingleton: VolleySingleton
    lateinit var requestQueue: RequestQueue
    lateinit var allPrefereces: AllPrefereces
    /**
     * Request code passed with the CALL_PHONE request and matched again in
     * onRequestPermissionsResult to recognize its answer.
     */
    val MAKE_CALL_PERMISSION_REQUEST_CODE = 1

    lateinit var apis:Apis
    lateinit var dialog: AlertDialog
     /**
      * Order matters: apis, dialog and the queue must be assigned before getPratinidhiList, which
      * shows the dialog and adds the request at once. The layout manager is set here, while the
      * adapter is attached only after the response arrives.
      */
     override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gam_pratinidhi_list)
        apis = Apis()
        dialog = SpotsDialog.Builder().setTheme(R.style.Custom).setContext(this).build()
        volleySingleton = VolleySingleton.getInstance()
        requestQueue = volleySingleton.requestQueue
        allPrefereces = AllPrefereces(this@GamPratinidhiList)
        val recyclerView = findViewById<RecyclerView>(R.id.pratinidhi_list)
        val layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager
         getPratinidhiList()
    }

    /**
     * Plain holder for one representative record; every field is lateinit and is filled from the
     * JSON before the object enters the list, so reading an unset field would throw.
     */
    class PratinidhiModel{
        lateinit var id:String
        lateinit var user_id:String
        lateinit var unique_id:String
        lateinit var name:String
        lateinit var profile_pic:String
        lateinit var phone:String
        lateinit var village_name:String
    }

    /**
     * Posts to apis.PRATINIDHI_LIST and shows the spinner until one of three outcomes dismisses
     * it: data, "available" other than "1", or a JSON or network error. Only the data path
     * attaches the adapter and the search listener; every other path leaves the list without an
     * adapter.
     */
    private fun getPratinidhiList() {
        dialog.show()
        val list = ArrayList<GamPratinidhiList.PratinidhiModel>()
        val sr = object : StringRequest(Request.Method.POST, apis.PRATINIDHI_LIST,
            Response.Listener { response ->
                try {
                    val jsonObject = JSONObject(response)
                    // Any value other than the string "1" is treated as no data, and the toast is
                    // shown instead of a list.
                    if (jsonObject.getString("available")=="1"){
                        val jsonArray = jsonObject.getJSONArray("data")
                        // An empty "data" array gives the range 0..-1, so the loop body never runs
                        // and an adapter with zero items is attached.
                        for (i in 0..(jsonArray.length()-1)){
                            // getString throws JSONException when a key is missing, so every record
                            // needs all seven fields for the list to be shown; it is caught below.
                            val jsonObject1 = jsonArray.getJSONObject(i)
                            val id = jsonObject1.getString("id")
                            val user_id = jsonObject1.getString("user_id")
                            val unique_id = jsonObject1.getString("unique_id")
                            val name = jsonObject1.getString("name")
                            val profile_pic = jsonObject1.getString("profile_pic")
                            val phone = jsonObject1.getString("phone")
                            val village_name = jsonObject1.getString("village_name")
                            val model = PratinidhiModel()
                            model.id = id
                            model.user_id = user_id
                            model.unique_id = unique_id
                            model.name = name
                            model.profile_pic = profile_pic
                            model.phone = phone
                            model.village_name = village_name
                            list.add(model)
                        }
                        val adapter = GamPratinidhiAdapter(list)
                        val recyclerView = findViewById(R.id.pratinidhi_list) as RecyclerView
                        recyclerView.adapter = adapter

                        val search = findViewById(R.id.search) as EditText
                        // The watcher is registered only here, after a successful load, so nothing
                        // filters text typed before the data arrives.
                        search.addTextChangedListener(object : TextWatcher {
                            override fun afterTextChanged(editable: Editable) {
                                // Matching is a case-insensitive substring test on village_name
                                // only: typing "PUR" keeps a record whose village is "Rampur", but
                                // names are never searched.
                                if (editable.toString().length > 0) {
                                    // filter by village name
                                    val filterList = ArrayList<PratinidhiModel>()
                                    // A new list is built on each change, so filtering never
                                    // alters the full list held in the closure.
                                    for (item in list) {
                                        if (item.village_name.lowercase().contains(editable.toString().lowercase())) {
                                            filterList.add(item)
                                        }
                                    }
                                    adapter.updateList(filterList)
                                } else {
                                    // Clearing the box restores the full list and hides the
                                    // keyboard; currentFocus may be null, hence the null-safe
                                    // token.
                                    adapter.updateList(list)
                                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                                    imm.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
                                }

                            }

                            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
                            }

                            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                            }

                        })
                        dialog.dismiss()
                    }else{
                        Toast.makeText(this@GamPratinidhiList,"No request found",Toast.LENGTH_SHORT).show()
                        dialog.dismiss()
                    }
                } catch (e: JSONException) {
                    Toast.makeText(this@GamPratinidhiList,"Something went wrong! Please try again",Toast.LENGTH_SHORT).show()
                    dialog.dismiss()
                }
            },
            Response.ErrorListener {
                Toast.makeText(this@GamPratinidhiList,"Something went wrong! Please try again",Toast.LENGTH_SHORT).show()
                dialog.dismiss()
            }) {
            // The POST body carries no parameters, and the header declares a form-encoded body.
            override fun getParams(): Map<String, String> {
                return HashMap()
            }

            override fun getHeaders(): Map<String, String> {
                val headers = HashMap<String, String>()
                headers["Content-Type"] = "application/x-www-form-urlencoded"
                return headers
            }
        }
        // Volley makes one attempt with a 100000 ms (100 s) timeout and sends nothing again.
        sr.retryPolicy = DefaultRetryPolicy(
            100000,
            0,
            1.0f
        )
        // Tagging with the activity lets onDestroy cancel this request, and Volley delivers
        // nothing for a cancelled request, so the listeners do not run after destruction.
        sr.tag = this
        requestQueue.add(sr)
    }

    /**
     * Inner class so it can reach the activity for inflating, starting activities, checking
     * permission and calling; list is a var because updateList swaps it for filtered results.
     */
    inner class GamPratinidhiAdapter(var list:ArrayList<PratinidhiModel>):RecyclerView.Adapter<GamPratinidhiAdapter.ViewHolder>(){
        val inflater = LayoutInflater.from(this@GamPratinidhiList)
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = inflater.inflate(R.layout.custom_pratinidhi_list, parent, false)
            return ViewHolder(view);
        }

        override fun getItemCount(): Int {
            return list.size
        }

        /**
         * The click listeners capture the model bound at this position, so in a filtered list they
         * open or call the filtered record, not the one at that index in the full list.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val model = list.get(position)
            holder.name.text = model.name
            holder.villageName.text = model.village_name
            val url = model.profile_pic
            // Picasso rejects an empty path, so an empty URL skips loading and shows the error image.
            if (url.isNotEmpty()) {
                Picasso.get().load(url).error(R.mipmap.error_profile).placeholder(R.mipmap.error_profile)
                    .into(holder.profile_pic)
            } else holder.profile_pic.setImageResource(R.mipmap.error_profile)
            holder.cardView.setOnClickListener(object:View.OnClickListener{
                override fun onClick(view: View?) {
                    val intent = Intent(this@GamPratinidhiList,ShowSingleUser::class.java)
                    // ShowSingleUser receives only unique_id under that key; the other fields are
                    // not passed.
                    intent.putExtra("unique_id",model.unique_id)
                    startActivity(intent)
                }
            })
            holder.call.setOnClickListener(object:View.OnClickListener{
                override fun onClick(view: View?) {
                    // check permission
                    if (checkPermission(android.Manifest.permission.CALL_PHONE)){
                        makeCall(model.phone)
                    }else{
                        ActivityCompat.requestPermissions(this@GamPratinidhiList, arrayOf(Manifest.permission.CALL_PHONE),MAKE_CALL_PERMISSION_REQUEST_CODE)
                    }
                }

            })
        }

        inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
            val profile_pic = itemView.findViewById(R.id.profile_pic) as CircleImageView
            val name = itemView.findViewById(R.id.name) as TextView
            val villageName = itemView.findViewById(R.id.villageName) as TextView
            val cardView = itemView.findViewById(R.id.cardView) as CardView
            val call = itemView.findViewById(R.id.call) as ImageView

        }
        /**
         * Replaces the reference rather than copying, then redraws every row; callers pass either
         * a fresh filter result or the original full list.
         */
        fun updateList(filterList:ArrayList<PratinidhiModel>){
            this.list = filterList
            notifyDataSetChanged()
        }

    }


    /**
     * Returns true only for PERMISSION_GRANTED; any other result from ContextCompat counts as not
     * granted.
     */
    fun checkPermission(permission: String): Boolean{
        val check = ContextCompat.checkSelfPermission(this,permission)
        return (check == PackageManager.PERMISSION_GRANTED)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels every request tagged with this activity, which here is the list request.
        requestQueue.cancelAll(this)
    }

    /**
     * Only results for the call request that carry at least one entry are examined; the array can
     * be empty when the permission request is interrupted.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if(requestCode == MAKE_CALL_PERMISSION_REQUEST_CODE && grantResults.isNotEmpty()) {
            if(grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            }
        }
    }
}
