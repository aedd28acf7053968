/*
 * Shows a scrolling list of advertisements fetched from the server. Before creation the context is
 * wrapped for Gujarati or English according to the stored language. onCreate then sets up the
 * toolbar, the loading dialog and the RecyclerView, and calls getList. getList posts the stored
 * unique id to the ads endpoint; its response listener turns each "data" entry into an Ads model
 * and attaches a new AdAdapter, whose ViewHolder hides the text or image view when that field is
 * blank. Requests are tagged with the activity so onDestroy can cancel any that are still pending.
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
import com.android.volley.toolbox.StringRequest
import com.squareup.picasso.Picasso
import dmax.dialog.SpotsDialog
import bralalix.bavanpatidarsamaj.R
import bralalix.bavanpatidarsamaj.model.Ads
import bralalix.bavanpatidarsamaj.model.AllPrefereces
import bralalix.bavanpatidarsamaj.model.Apis
import bralalix.bavanpatidarsamaj.volley.VolleySingleton
import org.json.JSONException
import org.json.JSONObject
import unnamed.MyContextWrapper

class Advertisement : AppCompatActivity() {

    lateinit var app_bar: Toolbar
    internal var mAdAdapter: AdAdapter? = null
    /**
     * Filled only by getList's response listener, and passed to AdAdapter by reference.
     */
    var adList: ArrayList<Ads> = ArrayList<Ads>()
    lateinit var apis: Apis
    lateinit var prefereces: AllPrefereces
    lateinit var volleySingleton: VolleySingleton
    lateinit var requestQueue : RequestQueue
    /**
     * Spinner shown while the request is in flight; both the success and error listeners dismiss
     * it.
     */
    lateinit var dialog: AlertDialog

    override fun attachBaseContext(newBase: Context) {
        // Only the exact stored value "gu" selects Gujarati; any other value, including an unset
        // one, falls back to "en".
        if (AllPrefereces(newBase).lang == "gu") {
            super.attachBaseContext(MyContextWrapper.wrap(newBase, "gu"))
        } else {
            super.attachBaseContext(MyContextWrapper.wrap(newBase, "en"))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_advertisement)
        app_bar = findViewById(R.id.app_bar)
        setSupportActionBar(app_bar)
        // The !! relies on setSupportActionBar on the previous line having installed an action
        // bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        title = resources.getString(R.string.advertisements)


        apis = Apis()
        prefereces = AllPrefereces(this@Advertisement)
        volleySingleton = VolleySingleton.getInstance()
        requestQueue = volleySingleton.getRequestQueue()
        dialog = SpotsDialog.Builder()
            .setTheme(R.style.Custom)
            .setContext(this@Advertisement)
            .build()

        findViewById<RecyclerView>(R.id.advertisements).setHasFixedSize(true)
        var layoutmanager: RecyclerView.LayoutManager = LinearLayoutManager(this@Advertisement)
        findViewById<RecyclerView>(R.id.advertisements).layoutManager = layoutmanager

        // getList only queues the request, and Volley delivers the reply later on the main thread.
        // So showing the dialog after enqueueing still happens before either listener can dismiss
        // it.
        getList()
        dialog.show()
    }


    fun getList(){
        val request: StringRequest = object : StringRequest(Request.Method.POST, apis.ACTIVITY_ADS,
            Response.Listener { s ->
                dialog.dismiss()
                try {
                    val jsonObject = JSONObject(s)
                    // The flag is compared as the string "1"; any other value, such as "0", shows
                    // the "Data not Available" toast. A missing key throws JSONException, which
                    // leads to the generic error toast.
                    if(jsonObject.getString("available").equals("1")) {
                        val jsonArray = jsonObject.getJSONArray("data")
                        // For an empty array the range is 0..-1, so the loop runs zero times and
                        // the adapter is still attached with whatever adList holds.
                        for (i in 0..jsonArray.length()-1) {
                            val object2: JSONObject = jsonArray.getJSONObject(i)
                            // getString throws if any of these four keys is missing. The catch
                            // below then skips attaching the adapter, but models added on earlier
                            // iterations remain in adList.
                            val image: String = object2.getString("image")
                            val ad_by: String = object2.getString("ad_by")
                            val add_time: String = object2.getString("add_time")
                            val content: String = object2.getString("content")

                            val model = Ads()
                            model.image = image
                            model.ad_by = ad_by
                            model.add_time = add_time
                            model.content = content

                            adList.add(model)
                        }

                        // The application context passed here is only used as the context argument
                        // of ViewHolder.bind.
                        mAdAdapter = AdAdapter(adList, applicationContext)
                        findViewById<RecyclerView>(R.id.advertisements).adapter = mAdAdapter
                    }else{
                        val toast = Toast.makeText(this@Advertisement, "Data not Available", Toast.LENGTH_SHORT)
                        toast.show()
                    }
                } catch (e: JSONException) {
                    Toast.makeText(this@Advertisement, "Something went wrong! Please try again", Toast.LENGTH_SHORT).show()
                }
            },
            Response.ErrorListener { volleyError ->
                dialog.dismiss()
                Toast.makeText(this@Advertisement, "Something went wrong! Please try again", Toast.LENGTH_SHORT).show()
            }) {
            // Sent as the form-encoded POST body with the single field unique_id.
            override fun getParams(): Map<String, String> {
                val parameters: MutableMap<String, String> = HashMap()

                parameters["unique_id"] = prefereces.getUniqueId().toString()

                return parameters
            }

            override fun getHeaders(): Map<String, String> {
                val params: MutableMap<String, String> = HashMap()
                params["Content-Type"] = "application/x-www-form-urlencoded"
                return params
            }
        }
        // One attempt of at most 100000 ms; nothing is sent again.
        request.retryPolicy = DefaultRetryPolicy(
            100000,
            0,
            1.0f)
        request.tag = this
        requestQueue.add(request)
    }

    class AdAdapter(private val dataModel: ArrayList<Ads>, val context: Context) :
        RecyclerView.Adapter<AdAdapter.ViewHolder>() {

        interface Listener {
            fun onItemClick(model: Ads)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(dataModel.get(position), context, position)
            Log.e("tag", "" + dataModel.size)
        }

        override fun getItemCount(): Int {
            return dataModel.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.custom_image_ads_layout, parent, false)

            return ViewHolder(v)
        }

        class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            fun bind(model: Ads, context: Context, position: Int) {

                // Trimming makes whitespace-only content count as empty. Visibility is set in both
                // branches because a recycled holder keeps the state from its previous item.
                if(model.content.trim().length !=0) {
                    itemView.findViewById<TextView>(R.id.content).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.content).text = model.content
                }
                else {
                    itemView.findViewById<TextView>(R.id.content).visibility = View.GONE
                }
                // The date is set unconditionally, so an empty add_time just shows a blank field.
                itemView.findViewById<TextView>(R.id.date).text = model.add_time
                if(model.image.trim().length !=0) {
                    itemView.findViewById<ImageView>(R.id.ads).visibility = View.VISIBLE
                    // The launcher icon shows while the image loads and stays if loading fails.
                    Picasso.get()
                        .load(model.image)
                        .placeholder(R.mipmap.ic_launcher)
                        .error(R.mipmap.ic_launcher)
                        .into(itemView.findViewById<ImageView>(R.id.ads))
                }
                else
                {
                    // Hidden views are reset to VISIBLE in the other branch when the holder is
                    // reused.
                    itemView.findViewById<ImageView>(R.id.ads).visibility = View.GONE
                }

            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Navigates back to MainActivity, then finish closes this activity.
        startActivity(Intent(this@Advertisement, MainActivity::class.java))
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling by tag keeps Volley from delivering a late response to listeners that use
        // this destroyed activity's views and dialog.
        requestQueue.cancelAll(this)
    }
}
