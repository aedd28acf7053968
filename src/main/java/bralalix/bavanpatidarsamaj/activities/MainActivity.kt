/*
 * Runs the home screen: it fills a village suggestion list over Retrofit, loads an ad slider and
 * four update texts over Volley, and turns four typed search fields into a launch of Search.
 * onCreate wires everything and starts the village and ads loads. The home-info load in getList
 * waits for the Firebase instance token, because its form body sends that token. State is shared
 * through fields: v_list is filled in place for the village adapter, adList feeds the slider that
 * SliderTimer advances, and the timer and the request tag let onDestroy stop both. SearchAdapter
 * and SearchInformation bind result rows, and each row's picture opens that user's screen.
 */
package bralalix.bavanpatidarsamaj.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.tabs.TabLayout
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.mikhaellopez.circularimageview.CircularImageView
import com.squareup.picasso.Picasso
import dmax.dialog.SpotsDialog
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask
import bralalix.bavanpatidarsamaj.R
import bralalix.bavanpatidarsamaj.fragments.NavigationDrawerFragment
import bralalix.bavanpatidarsamaj.model.Ads
import bralalix.bavanpatidarsamaj.model.AllPrefereces
import bralalix.bavanpatidarsamaj.model.Apis
import bralalix.bavanpatidarsamaj.model.villageList.VillageListModel
import bralalix.bavanpatidarsamaj.retro.ApiInterface
import bralalix.bavanpatidarsamaj.retro.RetrofitClient
import bralalix.bavanpatidarsamaj.volley.VolleySingleton
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import unnamed.MyContextWrapper

class MainActivity : AppCompatActivity() {

    var selectedVillage = ""
    lateinit var allPrefereces: AllPrefereces

    lateinit var drag: ImageView
    lateinit var img_share: ImageView
    /**
     * Village names for the AutoCompleteTextView. The adapter holds this very list object, so
     * getVillage_Data must change it in place rather than assign a new list.
     */
    var v_list = ArrayList<String>()

    /**
     * Set only by the Firebase success listener. getList reads it, so getList must not run before
     * that listener fires.
     */
    lateinit var token: String

    /**
     * Ads parsed from the paid-ads reply, in reply order. Its size is also the bound at which
     * SliderTimer wraps back to the first page.
     */
    val adList = ArrayList<Ads>()
    var viewPager: ViewPager? = null
    var indicator: TabLayout? = null

    lateinit var requestQueue: RequestQueue
    lateinit var volleySingleton: VolleySingleton

    lateinit var apis: Apis
    lateinit var prefereces: AllPrefereces


    /**
     * Progress dialog for the village load. onCreate builds it before calling getVillage_Data,
     * which shows it at once.
     */
    lateinit var dialog: AlertDialog

    lateinit var searchLayout: ConstraintLayout

    /**
     * Builds the screen and starts the network loads. The order matters wherever a later step
     * reads something an earlier step set, as noted below.
     */
    @SuppressLint("MissingInflatedId", "CutPasteId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // The token arrives asynchronously. getList is started from this listener so that its form
        // body has a token to send.
        var firebaseInstance = FirebaseInstanceId.getInstance()
        firebaseInstance.getInstanceId().addOnSuccessListener(this, object : OnSuccessListener<InstanceIdResult> {
            override fun onSuccess(instanceIdResult: InstanceIdResult) {
                token = instanceIdResult.token
                getList()
            }
        })

        dialog = SpotsDialog.Builder().setTheme(R.style.Custom).setContext(this).build()

        // Needs the dialog built on the line above. The reply arrives later and fills v_list.
        getVillage_Data()

        // app_bar must be found before it becomes the action bar and is handed to the drawer
        // fragment.
        app_bar = findViewById(R.id.app_bar)
        setSupportActionBar(app_bar)
        setTitle(getString(R.string.patidar_samaj))
        prefereces = AllPrefereces(this)

        // The cast throws if the layout's drawer fragment is not a NavigationDrawerFragment.
        val frag = supportFragmentManager.findFragmentById(R.id.fragment_navigation_drawer) as NavigationDrawerFragment
        frag.setUp(R.id.fragment_navigation_drawer, findViewById(R.id.drawerlayout), app_bar)

        // The adapter reads the same list object that getVillage_Data later fills.
        val adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, v_list)
        val textView: AutoCompleteTextView? = findViewById(R.id.village_name)
        textView?.setAdapter(adapter)
        // Suggestions start after a single typed character.
        findViewById<AutoCompleteTextView>(R.id.village_name).setThreshold(1)

        findViewById<AutoCompleteTextView>(R.id.village_name).onItemClickListener =
            object : AdapterView.OnItemClickListener {
                override fun onItemClick(arg0: AdapterView<*>, arg1: View?, position: Int, arg3: Long) {
                    // Stores the text of the picked suggestion. The search intents below read the
                    // field's text instead.
                    selectedVillage = arg0.getItemAtPosition(position).toString()
                }
            }

        img_share = findViewById(R.id.img_share)
        viewPager = findViewById(R.id.viewPager)
        indicator = findViewById(R.id.indicator)


        volleySingleton = VolleySingleton.getInstance()
        requestQueue = volleySingleton.getRequestQueue()
        apis = Apis()

        // Shares a plain-text invite holding the store link for this package. Any exception while
        // building or launching the chooser is caught and ignored, so the tap then does nothing.
        img_share.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                try {
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.type = "text/plain"
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, this@MainActivity.resources.getString(R.string.app_name))
                    var shareMessage = "\n                \nLet me recommend you this application\n\n"
                    shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=${this@MainActivity.packageName}\n                "
                    // trimIndent drops the blank first line and the spaces-only last line, so the
                    // shared text ends with the store link.
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage.trimIndent())
                    startActivity(Intent.createChooser(shareIntent, "choose one"))
                } catch (e: Exception) {
                }
            }

        })

        // Each of the four icons opens its own section screen, with no extras.
        findViewById<ImageView>(R.id.ivBlog).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                startActivity(Intent(this@MainActivity, Blog::class.java))
            }
        })
        findViewById<ImageView>(R.id.ivEducation).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                startActivity(Intent(this@MainActivity, EducationJob::class.java))
            }
        })
        findViewById<ImageView>(R.id.ivAdvertise).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                startActivity(Intent(this@MainActivity, Advertisement::class.java))
            }
        })
        findViewById<ImageView>(R.id.ivAnnounce).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                startActivity(Intent(this@MainActivity, Announcements::class.java))
            }
        })
        //get image list from server
        var url = apis.getPAID_ADS()
        // POSTs the user's unique id as a form field. The reply decides whether the ad slider
        // starts.
        val stringRequest = object :
            StringRequest(Request.Method.POST, url, Response.Listener<String> { response ->
                try {
                    val jsonObject = JSONObject(response)
                    // Only an "available" value equal to "1" fills the slider. Any other value
                    // shows the same toast as a connection problem.
                    if (jsonObject.getString("available") == "1") {
                        val jsonArray = jsonObject.getJSONArray("data")
                        // Each entry's image string becomes one Ads object. For example, a data
                        // array of three objects gives three Ads and three slider pages.
                        for (i in 0..jsonArray.length() - 1) {
                            val obj = jsonArray.getJSONObject(i)
                            var image = obj.getString("image")
                            var ads = Ads()
                            ads.image = image
                            adList.add(ads)
                        }
                        // Inside this lambda, this is the activity, which the Toast below also
                        // relies on. Passing true keeps the indicator tabs in step with the
                        // adapter.
                        viewPager!!.setAdapter(SliderAdapter(this, adList))
                        indicator!!.setupWithViewPager(viewPager, true)
                        // The Timer runs SliderTimer on its own thread. SliderTimer posts the
                        // page change back to the UI thread. onDestroy cancels it.
                        var timerTask = SliderTimer()
                        timer = Timer()
                        // advance the slider every 10 seconds, starting after 6 seconds
                        timer!!.scheduleAtFixedRate(timerTask, 6000, 10000)
                    } else {
                        Toast.makeText(this, "Please connect to internet", Toast.LENGTH_SHORT).show()
                    }
                } catch (e: JSONException) {
                    // A reply that is not the ads JSON counts as no ads.
                    Toast.makeText(this, "Please connect to internet", Toast.LENGTH_SHORT).show()
                }
            }, Response.ErrorListener {

            }) {

            // Sent as the form body of the POST. The unique id is read from preferences when
            // Volley builds the request.
            override fun getParams(): MutableMap<String, String> {
                val params = HashMap<String, String>()
                params["unique_id"] = prefereces.getUniqueId().toString()
                return params
            }

            // Declares the body as URL-encoded form fields, to match what getParams supplies.
            override fun getHeaders(): MutableMap<String, String> {
                val headers = HashMap<String, String>()
                headers["Content-Type"] = "application/x-www-form-urlencoded"
                return headers
            }
        }
        // One attempt of at most 100 s; nothing is sent again.
        stringRequest.setRetryPolicy(
            DefaultRetryPolicy(
                100000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
        )
        // Tagged so that onDestroy cancels it if it is still pending.
        stringRequest.tag = this
        requestQueue.add(stringRequest)

        // All four fields share one search rule on the keyboard's search action. If all four are
        // empty, a toast asks for input. Otherwise the keyboard is hidden and Search starts with
        // the four texts, empty ones included, as id, name, v_name and c_name.
        var etname: EditText = findViewById(R.id.name)
        etname.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // The search action returns true in both branches, so it is consumed. Other editor
                // actions return false, so their default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (findViewById<EditText>(R.id.unique_id).text.isEmpty() && findViewById<EditText>(R.id.name).text.isEmpty() && findViewById<AutoCompleteTextView>(
                            R.id.village_name
                        ).text.isEmpty() && findViewById<EditText>(R.id.city).text.isEmpty()
                    ) {
                        Toast.makeText(this@MainActivity, "Please fill at least one information", Toast.LENGTH_SHORT)
                            .show()
                    } else {
                        hideSoftKeyboard(this@MainActivity)
                        //move to another activity
                        var intent = Intent(this@MainActivity, Search::class.java)
                        intent.putExtra("id", findViewById<EditText>(R.id.unique_id).text.toString())
                        intent.putExtra("name", findViewById<EditText>(R.id.name).text.toString())
                        intent.putExtra("v_name", findViewById<AutoCompleteTextView>(R.id.village_name).text.toString())
                        intent.putExtra("c_name", findViewById<EditText>(R.id.city).text.toString())
                        startActivity(intent)
                    }
                    return true
                }
                return false
            }
        })
        // Same search rule as the name field, fired from the village field.
        findViewById<AutoCompleteTextView>(R.id.village_name).setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (findViewById<EditText>(R.id.unique_id).text.isEmpty() && findViewById<EditText>(R.id.name).text.isEmpty() && findViewById<AutoCompleteTextView>(
                            R.id.village_name
                        ).text.isEmpty() && findViewById<EditText>(R.id.city).text.isEmpty()
                    ) {
                        Toast.makeText(this@MainActivity, "Please fill at least one information", Toast.LENGTH_SHORT)
                            .show()
                    } else {
                        hideSoftKeyboard(this@MainActivity)
                        //move to another activity
                        var intent = Intent(this@MainActivity, Search::class.java)
                        intent.putExtra("id", findViewById<EditText>(R.id.unique_id).text.toString())
                        intent.putExtra("name", findViewById<EditText>(R.id.name).text.toString())
                        intent.putExtra("v_name", findViewById<AutoCompleteTextView>(R.id.village_name).text.toString())
                        intent.putExtra("c_name", findViewById<EditText>(R.id.city).text.toString())
                        startActivity(intent)
                    }
                    return true
                }
                return false
            }
        })
        // Same search rule as the name field, fired from the city field.
        findViewById<EditText>(R.id.city).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (findViewById<EditText>(R.id.unique_id).text.isEmpty() && findViewById<EditText>(R.id.name).text.isEmpty() && findViewById<AutoCompleteTextView>(
                            R.id.village_name
                        ).text.isEmpty() && findViewById<EditText>(R.id.city).text.isEmpty()
                    ) {
                        Toast.makeText(this@MainActivity, "Please fill at least one information", Toast.LENGTH_SHORT)
                            .show()
                    } else {
                        hideSoftKeyboard(this@MainActivity)
                        //move to another activity
                        var intent = Intent(this@MainActivity, Search::class.java)
                        intent.putExtra("id", findViewById<EditText>(R.id.unique_id).text.toString())
                        intent.putExtra("name", findViewById<EditText>(R.id.name).text.toString())
                        intent.putExtra("v_name", findViewById<AutoCompleteTextView>(R.id.village_name).text.toString())
                        intent.putExtra("c_name", findViewById<EditText>(R.id.city).text.toString())
                        startActivity(intent)
                    }
                    return true
                }
                return false
            }
        })
        // Same search rule as the name field, fired from the unique id field.
        findViewById<EditText>(R.id.unique_id).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (findViewById<EditText>(R.id.unique_id).text.isEmpty() && findViewById<EditText>(R.id.name).text.isEmpty() && findViewById<AutoCompleteTextView>(
                            R.id.village_name
                        ).text.isEmpty() && findViewById<EditText>(R.id.city).text.isEmpty()
                    ) {
                        Toast.makeText(this@MainActivity, "Please fill at least one information", Toast.LENGTH_SHORT)
                            .show()
                    } else {
                        hideSoftKeyboard(this@MainActivity)
                        //move to another activity
                        var intent = Intent(this@MainActivity, Search::class.java)
                        intent.putExtra("id", findViewById<EditText>(R.id.unique_id).text.toString())
                        intent.putExtra("name", findViewById<EditText>(R.id.name).text.toString())
                        intent.putExtra("v_name", findViewById<AutoCompleteTextView>(R.id.village_name).text.toString())
                        intent.putExtra("c_name", findViewById<EditText>(R.id.city).text.toString())
                        startActivity(intent)
                    }
                    return true
                }
                return false
            }
        })


        // The button uses the same four-field test. With all fields empty it does nothing and
        // shows no toast, and it never hides the keyboard.
        findViewById<Button>(R.id.search).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (findViewById<EditText>(R.id.unique_id).text.isEmpty() && findViewById<EditText>(R.id.name).text.isEmpty() && findViewById<AutoCompleteTextView>(
                        R.id.village_name
                    ).text.isEmpty() && findViewById<EditText>(R.id.city).text.isEmpty()
                ) {
                } else {
                    //move to another activity
                    var intent = Intent(this@MainActivity, Search::class.java)
                    intent.putExtra("id", findViewById<EditText>(R.id.unique_id).text.toString())
                    intent.putExtra("name", findViewById<EditText>(R.id.name).text.toString())
                    intent.putExtra("v_name", findViewById<AutoCompleteTextView>(R.id.village_name).text.toString())
                    intent.putExtra("c_name", findViewById<EditText>(R.id.city).text.toString())
                    startActivity(intent)
                }

            }

        })
    }

    /**
     * Asks for the keyboard on the focused view. SHOW_IMPLICIT marks the request as not coming
     * from an explicit user action.
     */
    private fun showKeyboard(activity: Activity) {
        val view = activity.currentFocus
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Hides the keyboard using the given field's window token.
     */
    fun hideKeyboard(view: EditText) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0)

    }


    /**
     * Uses the root view's window token, so it hides the keyboard whichever field has focus.
     */
    fun hideSoftKeyboard(activity: Activity) {
        val inputMethodManager = activity.getSystemService(
            INPUT_METHOD_SERVICE
        ) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(
            activity.window.decorView.rootView.windowToken, 0
        )
    }

    /**
     * Runs before onCreate, so preferences are read through newBase. Only a stored "gu" passes
     * "gu" to the wrapper; any other value, or none, passes "en".
     */
    override fun attachBaseContext(newBase: Context) {
        var alp = AllPrefereces(newBase)
        if (alp.lang == "gu") {
            super.attachBaseContext(MyContextWrapper.wrap(newBase, "gu"))
        } else {
            super.attachBaseContext(MyContextWrapper.wrap(newBase, "en"))

        }
    }
    /**
     * Declared here but assigned near the start of onCreate, before setSupportActionBar uses it.
     */
    lateinit var app_bar: Toolbar

    // The slider's timer, once the ads have arrived.
    var timer: Timer? = null

    /**
     * cancelAll(this) drops pending requests tagged with this activity, which includes the ads
     * request. timer.cancel stops the slider; timer is still null if the ads never arrived, hence
     * the safe call.
     */
    override fun onDestroy() {
        super.onDestroy()
        requestQueue.cancelAll(this)
        timer?.cancel()
    }


    /**
     * Moves the slider one page per tick. The timer runs on its own thread, so the change is
     * posted to the UI thread, where ViewPager changes must happen.
     */
    private inner class SliderTimer : TimerTask() {
        override fun run() {
            this@MainActivity.runOnUiThread(object : Runnable {
                override fun run() {
                    // With three ads the pages go 0, 1, 2 and then back to 0, because 2 is not
                    // below the size minus one.
                    if (viewPager!!.getCurrentItem() < adList.size - 1) {
                        viewPager!!.setCurrentItem(viewPager!!.getCurrentItem() + 1)
                    } else
                        viewPager!!.setCurrentItem(0)
                }

            })
        }

    }

    /**
     * Binds SearchInformation rows to custom_search_list items. Each row's profile picture opens
     * ShowSingleUser for that row's unique id.
     */
    inner class SearchAdapter(searchList: ArrayList<SearchInformation>) :
        RecyclerView.Adapter<SearchAdapter.SearchViewHolder>() {
        val inflater: LayoutInflater
        var searchList = ArrayList<SearchInformation>()


        init {
            // The inflater is taken from the activity once and used for all rows.
            inflater = LayoutInflater.from(this@MainActivity)
            this.searchList = searchList
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchViewHolder {
            val itemView: View = inflater.inflate(R.layout.custom_search_list, parent, false)
            return SearchViewHolder(itemView)
        }

        override fun getItemCount(): Int {
            return searchList.size
        }

        override fun onBindViewHolder(holder: SearchViewHolder, position: Int) {
            val information = searchList[position]
            holder.name.setText(information.name)
            var profilePic = information.profilePic
            // Picasso loads only a non-empty URL. It shows error_profile while loading and when
            // the load fails.
            if (!profilePic.isEmpty()) {
                @Suppress("DEPRECATION") Picasso.get().load(profilePic).placeholder(R.mipmap.error_profile)
                    .error(R.mipmap.error_profile).into(holder.profile_pic)
            }
            holder.unique_id.setText("Unique ID: " + information.uniqueId)
            holder.village_name.setText(information.villageName)
            // Both branches set visibility because holders are reused. Without the VISIBLE branch,
            // a row with a city could stay hidden after showing a row without one.
            if (information.cityName.isEmpty()) {
                holder.city.setVisibility(View.GONE)
            } else {
                holder.city.setVisibility(View.VISIBLE)
                holder.city.setText(information.cityName)
            }

            holder.profile_pic.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var intent = Intent(this@MainActivity, ShowSingleUser::class.java);
                    // Uses this row's item, so each click opens the user who was bound to that
                    // row.
                    intent.putExtra("unique_id", information.uniqueId)
                    startActivity(intent)
                }

            })


        }

        /**
         * Looks up each child view once per holder, so binding does no view searches.
         */
        inner class SearchViewHolder(itemView: View) : RecyclerView.ViewHolder(
            itemView
        ) {
            val village_name: TextView
            val city: TextView
            val name: TextView
            val unique_id: TextView
            val profile_pic: CircularImageView

            init {
                village_name = itemView.findViewById(R.id.village_name)
                city = itemView.findViewById(R.id.city)
                name = itemView.findViewById(R.id.name)
                unique_id = itemView.findViewById(R.id.unique_id)
                profile_pic = itemView.findViewById(R.id.profile_pic)
            }
        }
    }

    /**
     * Every field is lateinit and onBindViewHolder reads all five. All must be set before a row is
     * bound, or the read throws UninitializedPropertyAccessException.
     */
    public class SearchInformation {
        lateinit var name: String
        lateinit var uniqueId: String
        lateinit var villageName: String
        lateinit var cityName: String
        lateinit var profilePic: String
    }

    /**
     * Fetches the four update texts for the home tiles. It reads token, apis and prefereces, so it
     * must run only after all three are set.
     */
    fun getList() {
        var url = apis.getGET_HOME_INFO()
        val stringRequest = object :
            StringRequest(Request.Method.POST, url, Response.Listener<String> { response ->
                try {
                    val jsonObject = JSONObject(response)
                    // All four getString calls run before any text changes. A reply missing any
                    // one key throws JSONException and leaves all four texts unchanged.
                    var blog = jsonObject.getString("blog")
                    var edu = jsonObject.getString("edu")
                    var advertise = jsonObject.getString("advertise")
                    var announce = jsonObject.getString("announce")


                    // "0" means no update, and the tile shows the matching not-available string.
                    // Any other value is put into the tile text unchanged.
                    if (blog == "0") {
                        findViewById<TextView>(R.id.update_1).setText(getString(R.string.blog_not_available))
                    } else {
                        findViewById<TextView>(R.id.update_1).setText(blog)
                    }
                    if (edu == "0") {
                        findViewById<TextView>(R.id.update_2).setText(getString(R.string.education_update_not_available))
                    } else {
                        findViewById<TextView>(R.id.update_2).setText(edu)
                    }
                    if (advertise == "0") {
                        findViewById<TextView>(R.id.update_3).setText(getString(R.string.advertisement_not_available))
                    } else {
                        findViewById<TextView>(R.id.update_3).setText(advertise)
                    }
                    if (announce == "0") {
                        findViewById<TextView>(R.id.update_4).setText(getString(R.string.announcement_not_available))
                    } else {
                        findViewById<TextView>(R.id.update_4).setText(announce)
                    }

                } catch (e: JSONException) {
                    // A reply that is not the home JSON leaves the texts as they are, like a
                    // failed request.
                }
            }, Response.ErrorListener {

            }) {

            // The form body holds the stored unique id, the stored user id and the Firebase token.
            override fun getParams(): MutableMap<String, String> {
                val params = HashMap<String, String>()
                params["unique_id"] = prefereces.getUniqueId().toString()
                params["user_id"] = prefereces.getUserId().toString()
                params["token"] = token
                return params
            }

            override fun getHeaders(): MutableMap<String, String> {
                val headers = HashMap<String, String>()
                headers["Content-Type"] = "application/x-www-form-urlencoded"
                return headers
            }
        }

        // Same retry policy as the ads request: one attempt of at most 100 s.
        stringRequest.setRetryPolicy(
            DefaultRetryPolicy(
                100000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
        )
        requestQueue.add(stringRequest)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflates home_menu into the toolbar's menu.
        menuInflater.inflate(R.menu.home_menu, menu)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // The toolbar search opens Search with "0" in all four extras. The typed search passes the
        // field texts instead.
        if (item.itemId == R.id.serach_menu) {
            var intent = Intent(this@MainActivity, Search::class.java)
            intent.putExtra("id", "0")
            intent.putExtra("name", "0")
            intent.putExtra("v_name", "0")
            intent.putExtra("c_name", "0")
            startActivity(intent)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * After the default back handling, UsersList is started, so going back from here leads to that
     * screen.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        startActivity(Intent(this, UsersList::class.java))
        finish()
    }

    /**
     * Loads village names for the suggestion list behind the progress dialog. Every path dismisses
     * the dialog: a reply with a body, a reply without one, and a failure.
     */
    fun getVillage_Data() {
        dialog.show()
        val apiInterface = RetrofitClient.getClient().create(ApiInterface::class.java)
        val responseBodyCall = apiInterface.get_VillageList()

        // Retrofit on Android runs these callbacks on the main thread, so the dialog and v_list
        // are changed there.
        responseBodyCall.enqueue(object : Callback<VillageListModel> {
            override fun onResponse(
                call: Call<VillageListModel>,
                response: retrofit2.Response<VillageListModel>
            ) {
                val body = response.body()
                // A non-2xx status has no body: handled like a failed request.
                if (body == null) {
                    dialog.dismiss()
                    return
                }
                var list = body.list
                dialog.dismiss()
                // An empty list keeps the names already in v_list. A non-empty list replaces them
                // all, and clearing in place keeps the adapter on the same list.
                if (list.size > 0) {
                    v_list.clear()
                    for (item in list) {
                        v_list.add(item.name)
                    }
                }
            }

            override fun onFailure(call: Call<VillageListModel>, t: Throwable) {
                dialog.dismiss()
            }

        })
    }

}
