/*
 * Shows a list of announcements fetched from the server in a RecyclerView. On creation the
 * activity sets up the toolbar, preferences, the shared Volley queue and a progress dialog. Then
 * getList posts the stored unique id and waits for a JSON reply. The reply's data array becomes
 * Ads objects appended to adList, which is handed to AdAdapter, and its ViewHolder shows or hides
 * the text and image of each entry. The base context is wrapped with the saved language before
 * onCreate runs, and the request is tagged with the activity so that onDestroy can cancel it.
 */
package bralalix.bavanpatidarsamaj.activities

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.squareup.picasso.Picasso
import dmax.dialog.SpotsDialog
import bralalix.bavanpatidarsamaj.R
import bralalix.bavanpatidarsamaj.model.Ads
import bralalix.bavanpatidarsamaj.model.AllPrefereces
import bralalix.bavanpatidarsamaj.model.Apis
import bralalix.bavanpatidarsamaj.volley.VolleySingleton
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import unnamed.MyContextWrapper

class Announcements : AppCompatActivity() {

    lateinit var app_bar: Toolbar
    lateinit var requestQueue: RequestQueue
    lateinit var volleySingleton: VolleySingleton
    /**
     * Stays null until a reply with available equal to 1 arrives.
     */
    internal var mAdAdapter: AdAdapter? = null
    lateinit var prefereces: AllPrefereces
    lateinit var apis: Apis
    lateinit var dialog: android.app.AlertDialog

    /**
     * Shared with AdAdapter by reference. getList only appends to it, so each call adds items
     * after those already there.
     */
    var adList = ArrayList<Ads>()

    override fun attachBaseContext(newBase: Context) {
        var allPrefereces: AllPrefereces = AllPrefereces(newBase)
        // Only the exact value gu picks the gu wrapper; any other stored value falls back to en.
        if (allPrefereces.lang.equals("gu")) {
            super.attachBaseContext(MyContextWrapper.wrap(newBase, "gu"))
        } else {
            super.attachBaseContext(MyContextWrapper.wrap(newBase, "en"))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_announcements)

        app_bar = findViewById(R.id.app_bar)
        setSupportActionBar(app_bar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        setTitle(resources.getString(R.string.announcements))

        // apis, prefereces, requestQueue and dialog must be set before getList runs, because its
        // request and callbacks read them.
        apis = Apis()
        prefereces = AllPrefereces(this@Announcements)
        volleySingleton = VolleySingleton.getInstance()
        requestQueue = volleySingleton.requestQueue
        dialog = SpotsDialog.Builder().setTheme(R.style.Custom).setContext(this@Announcements).build()

        findViewById<RecyclerView>(R.id.advertisements).setHasFixedSize(true)
        var layoutManager: LinearLayoutManager = LinearLayoutManager(this@Announcements)
        findViewById<RecyclerView>(R.id.advertisements).layoutManager = layoutManager

        getList()

        // Shown after enqueuing. When Volley delivers callbacks on the main thread, either
        // listener's dismiss can only run after onCreate returns, so it comes after this show.
        dialog.show()
    }

    fun getList(){
        var stringRequest: StringRequest = object : StringRequest(Request.Method.POST, apis.ANNOUNCEMENTS_DATA, Response.Listener { response: String? ->
            dialog.dismiss()

            try {
                val jsonObject: JSONObject = JSONObject(response)
                // getString turns a numeric 1 into the text 1, so either form passes. Any other
                // value, such as 0, shows the connection toast instead of a list.
                if (jsonObject.getString("available").equals("1")){
                    var jsonArray: JSONArray = jsonObject.getJSONArray("data")
                    // For an empty array the range is 0..-1, so no Ads are made and the adapter
                    // gets an empty list.
                    for (i in 0..(jsonArray.length() - 1)) {
                        var object_data = jsonArray.getJSONObject(i)
                        // getString throws JSONException when a key is absent; it is caught below.
                        var image: String = object_data.getString("image")
                        var time: String = object_data.getString("time")
                        var content: String = object_data.getString("content")

                        var advertisementModel: Ads = Ads()
                        advertisementModel.setImage(image)
                        advertisementModel.setAdd_time(time)
                        advertisementModel.setContent(content)
                        adList.add(advertisementModel)
                    }
                    // A new adapter is built over the whole adList each time, so every item
                    // appended so far is shown.
                    mAdAdapter = AdAdapter(adList, applicationContext)
                    findViewById<RecyclerView>(R.id.advertisements).setAdapter(mAdAdapter)
                } else {
                    var toast: Toast = Toast.makeText(this@Announcements, "Please connect to internet", Toast.LENGTH_SHORT)
                    toast.show()
                }
            } catch (e: JSONException) {
                Toast.makeText(this@Announcements, "Please connect to internet", Toast.LENGTH_SHORT).show()
            }
        }, Response.ErrorListener { error: VolleyError? ->
            dialog.dismiss()
            Toast.makeText(this@Announcements, "Please connect to internet", Toast.LENGTH_SHORT).show()
        }
        ) {
            // Volley reads this map when sending and encodes it as the form body, matching the
            // Content-Type set below.
            override fun getParams(): MutableMap<String, String>? {
                var hashMap: HashMap<String, String> = HashMap<String, String>()
                hashMap.put("unique_id",prefereces.uniqueId.toString())
                return hashMap
            }

            override fun getHeaders(): MutableMap<String, String>? {
                var hashMap: HashMap<String, String>  = HashMap<String, String>()
                hashMap.put("Content-Type","application/x-www-form-urlencoded")
                return hashMap
            }
        }
        // One attempt of at most 100 s; nothing is sent again.
        stringRequest.setRetryPolicy(DefaultRetryPolicy(100000,0,1.0f))
        // Tagging with the activity lets onDestroy cancel the request. Volley does not deliver
        // callbacks for cancelled requests.
        stringRequest.setTag(this)
        requestQueue.add(stringRequest)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // MainActivity is started on every back press, after the default handling has begun
        // finishing this activity.
        startActivity(Intent(this@Announcements,MainActivity::class.java))
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        requestQueue.cancelAll(this)
    }

    /**
     * Binds each Ads item of the shared list to custom_image_ads_layout. Here the list is only
     * read, never changed.
     */
    class AdAdapter(private val dataModel: ArrayList<Ads>, val context: Context) : RecyclerView.Adapter<AdAdapter.ViewHolder>(){

        override fun getItemCount(): Int {
            return dataModel.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.custom_image_ads_layout, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val itemModel = dataModel[position]
            holder.bind(itemModel,context,position)
            Log.e("tag",""+dataModel.size)
        }

        interface Listener {
            fun onItemClick(model: Ads)
        }

        class ViewHolder(view: View) : RecyclerView.ViewHolder(view){
            fun bind(model: Ads, context: Context, position: Int) {
                // Both branches set visibility because recycled rows keep the state of their
                // previous item. Content made only of spaces counts as empty and hides the text.
                if (model.content.trim().isNotEmpty()){
                    itemView.findViewById<TextView>(R.id.content).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.content).setText(model.content)
                } else {
                    itemView.findViewById<TextView>(R.id.content).visibility = View.GONE
                }
                itemView.findViewById<TextView>(R.id.date).setText(model.add_time)
                // A blank image string hides the ImageView. Otherwise Picasso shows the launcher
                // icon while loading and again if the load fails.
                if (model.image.trim().isNotEmpty()){
                    itemView.findViewById<ImageView>(R.id.ads).visibility = View.VISIBLE
                    Picasso.get().load(model.getImage())
                        .placeholder(R.mipmap.ic_launcher)
                        .error(R.mipmap.ic_launcher)
                        .into(itemView.findViewById<ImageView>(R.id.ads))
                } else {
                    itemView.findViewById<ImageView>(R.id.ads).visibility = View.GONE
                }
            }
        }
    }
}
