/*
 * Runs a member search screen with four fields (unique ID, name, village, city) in a bottom sheet,
 * and shows the matches in a list. On create it builds a shared progress dialog, starts a Retrofit
 * fetch of village names for the village field's suggestions, and wires the search button and each
 * field's keyboard search key to one check and then getResult. getResult posts the four trimmed
 * field values as a form through the Volley queue and turns the JSON reply into SearchInformation
 * rows for SearchAdapter. Tapping a row or its picture opens ShowSingleUser with that row's unique
 * ID. Each network call shows the dialog when it starts and dismisses it on every outcome path, so
 * the dialog must exist before either call runs.
 */
package bralalix.bavanpatidarsamaj.activities

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView.OnItemClickListener
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.StringRequest
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.mikhaellopez.circularimageview.CircularImageView
import com.squareup.picasso.Picasso
import dmax.dialog.SpotsDialog
import bralalix.bavanpatidarsamaj.R
import bralalix.bavanpatidarsamaj.model.AllPrefereces
import bralalix.bavanpatidarsamaj.model.Apis
import bralalix.bavanpatidarsamaj.model.villageList.VillageListModel
import bralalix.bavanpatidarsamaj.model.villageList.List as VillageListItem
import bralalix.bavanpatidarsamaj.retro.ApiInterface
import bralalix.bavanpatidarsamaj.retro.RetrofitClient
import bralalix.bavanpatidarsamaj.volley.VolleySingleton
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import unnamed.MyContextWrapper

/**
 * Screen state lives in fields set up in onCreate; the two network callbacks and the list adapter
 * all read them later.
 */
class Search : AppCompatActivity() {

    /**
     * Controls the sheet that holds the search form: expanded shows the fields, collapsed leaves
     * the result list in view.
     */
    lateinit var sheetBehavior: BottomSheetBehavior<ConstraintLayout>
    lateinit var searchLayout: ConstraintLayout
    lateinit var search: Button
    lateinit var drag: ImageView
    lateinit var apis: Apis
    lateinit var volleySingleton: VolleySingleton
    lateinit var requestQueue: RequestQueue
    lateinit var allPrefereces: AllPrefereces
    /**
     * Village names for the village field's suggestions; getVillage_Data fills this list in place
     * and the ArrayAdapter built in onCreate is given this same list.
     */
    var v_list=ArrayList<String>()
    /**
     * Set when a suggestion is picked; getParams sends the field's text, not this value.
     */
    var selectedVillage = ""
    /**
     * Progress dialog shared by getVillage_Data and getResult; lateinit, so it must be built
     * before either of them is called.
     */
    lateinit var dialog: AlertDialog
    lateinit var app_bar: Toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        // Reassigned only here, before the adapter is created, so the adapter and the later
        // village callback both hold the same list.
        v_list = ArrayList()
        app_bar = findViewById(R.id.app_bar)
        setSupportActionBar(app_bar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        app_bar.setNavigationOnClickListener { onBackPressed() }
        // Built before getVillage_Data on the next line, because that method shows the dialog at
        // once and a lateinit field read before assignment throws.
        dialog = SpotsDialog.Builder().setTheme(R.style.Custom).setContext(this).build()
        // The fetch runs in the background; its callback fills v_list later, after the rest of
        // onCreate has run.
        getVillage_Data()
        val intent = intent
        title = resources.getString(R.string.search)
        searchLayout = findViewById(R.id.search_sheet_layout)
        drag = findViewById(R.id.drag)
        search = findViewById(R.id.search)
        apis = Apis()
        // requestQueue is set here, before the prefill step below can call getResult, which adds
        // its request to this queue.
        volleySingleton = VolleySingleton.getInstance()
        requestQueue = volleySingleton.requestQueue
        allPrefereces = AllPrefereces(this)
        val recyclerView_view = findViewById<RecyclerView>(R.id.search_result)
        recyclerView_view.layoutManager = LinearLayoutManager(this)
        // Binds to the layout's bottom sheet, which must use BottomSheetBehavior or this call
        // throws.
        sheetBehavior = BottomSheetBehavior.from(searchLayout)
        // Both callbacks are empty; state changes are handled only by the click listeners and
        // onBackPressed.
        sheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {}
            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
        // Opens the form when the screen starts collapsed, so the fields are in view at first.
        if (sheetBehavior!!.state == BottomSheetBehavior.STATE_COLLAPSED) {
            sheetBehavior!!.state = BottomSheetBehavior.STATE_EXPANDED
        }
        // The drag handle toggles the sheet: any state other than expanded opens it, expanded
        // collapses it.
        drag.setOnClickListener {
            if (sheetBehavior!!.state != BottomSheetBehavior.STATE_EXPANDED) {
                sheetBehavior!!.state = BottomSheetBehavior.STATE_EXPANDED
            } else {
                sheetBehavior!!.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }
        // With the sheet closed, the first tap only opens it; the search runs only on a tap while
        // the form is open.
        search.setOnClickListener(View.OnClickListener {
            if (sheetBehavior!!.state != BottomSheetBehavior.STATE_EXPANDED) {
                sheetBehavior!!.state = BottomSheetBehavior.STATE_EXPANDED
            } else {
                // A search needs at least one non-empty field; for example, a city alone passes,
                // while four empty fields show the toast and send no request. The check reads the
                // raw text, so a field of spaces counts as filled even though getParams trims it
                // to empty.
                if (((findViewById<View>(R.id.unique_id) as EditText).text.toString().isEmpty()
                    ) && ((findViewById<View>(R.id.name) as EditText).text
                        .toString().isEmpty()) && ((findViewById<View>(R.id.village_name) as AutoCompleteTextView).text
                        .toString().isEmpty()) && ((findViewById<View>(R.id.city) as EditText).text
                        .toString().isEmpty())
                ) {
                    val toast = Toast.makeText(
                        this@Search,
                        "Please fill at least one information",
                        Toast.LENGTH_SHORT
                    )
                    toast.show()
                    return@OnClickListener
                }
                // Collapsed first so the result list is in view when the reply arrives.
                sheetBehavior!!.state = BottomSheetBehavior.STATE_COLLAPSED
                getResult()
                // Hides the keyboard by the city field's window token; any view in the window
                // serves.
                hideKeyboard(findViewById(R.id.city))
            }
        })
        // A caller passes "0" for any field it does not want prefilled. Each extra that is not "0"
        // fills its field; one search then runs with all the prefilled fields.
        var prefilled = false
        // Each prefilled field also collapses the sheet, so the results, not the form, are in view
        // once the single search below answers.
        if (intent.getStringExtra("id") != "0") {
            (findViewById<View>(R.id.unique_id) as EditText).setText("" + intent.getStringExtra("id"))
            hideKeyboard(findViewById(R.id.unique_id))
            sheetBehavior!!.state = BottomSheetBehavior.STATE_COLLAPSED
            prefilled = true
        }
        if (intent.getStringExtra("name") != "0") {
            (findViewById<View>(R.id.name) as EditText).setText("" + intent.getStringExtra("name"))
            hideKeyboard(findViewById(R.id.name))
            sheetBehavior!!.state = BottomSheetBehavior.STATE_COLLAPSED
            prefilled = true
        }
        if (intent.getStringExtra("v_name") != "0") {
            (findViewById<View>(R.id.village_name) as AutoCompleteTextView).setText("" + intent.getStringExtra(
                "v_name"
            ))
            hideKeyboard(findViewById(R.id.village_name))
            sheetBehavior!!.state = BottomSheetBehavior.STATE_COLLAPSED
            prefilled = true
        }
        if (intent.getStringExtra("c_name") != "0") {
            (findViewById<View>(R.id.city) as EditText).setText("" + intent.getStringExtra("c_name"))
            hideKeyboard(findViewById(R.id.city))
            sheetBehavior!!.state = BottomSheetBehavior.STATE_COLLAPSED
            prefilled = true
        }
        // Runs at most one search, however many extras were prefilled, and only after all of them
        // are in their fields.
        if (prefilled) getResult()
        // ArrayAdapter filters over the list it was given, so names added by getVillage_Data later
        // are offered from this same list.
        val adapter: ArrayAdapter<String> = ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, v_list!!)
        (findViewById<View>(R.id.village_name) as AutoCompleteTextView).setAdapter(adapter)
        (findViewById<View>(R.id.village_name) as AutoCompleteTextView).setThreshold(0)
        (findViewById<View>(R.id.village_name) as AutoCompleteTextView).setOnItemClickListener(OnItemClickListener { parent, view, position, id ->
            selectedVillage = parent.getItemAtPosition(position).toString()
        })
        (findViewById<View>(R.id.name) as EditText).setOnEditorActionListener(
            OnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Same all-empty check as the search button; returning true consumes the key
                    // so no default editor action follows.
                    if (((findViewById<View>(R.id.unique_id) as EditText).text.toString().isEmpty()
                        ) && ((findViewById<View>(R.id.name) as EditText).text
                            .toString().isEmpty()) && ((findViewById<View>(R.id.village_name) as AutoCompleteTextView).text
                            .toString().isEmpty()) && ((findViewById<View>(R.id.city) as EditText).text
                            .toString().isEmpty())
                    ) {
                        val toast = Toast.makeText(
                            this@Search,
                            "Please fill at least one information",
                            Toast.LENGTH_SHORT
                        )
                        toast.show()
                        // The toast case also returns true, so the keyboard stays as it is and no
                        // search is sent.
                        return@OnEditorActionListener true
                    }
                    sheetBehavior!!.state = BottomSheetBehavior.STATE_COLLAPSED
                    hideKeyboard(findViewById(R.id.name))
                    getResult()
                    return@OnEditorActionListener true
                }
                // Any editor action other than search returns false and keeps its default
                // handling.
                false
            })
        (findViewById<View>(R.id.village_name) as AutoCompleteTextView).setOnEditorActionListener(
            OnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Same check and steps for the village field's search key.
                    if (((findViewById<View>(R.id.unique_id) as EditText).text.toString().isEmpty()
                        ) && ((findViewById<View>(R.id.name) as EditText).text
                            .toString().isEmpty()) && ((findViewById<View>(R.id.village_name) as AutoCompleteTextView).text
                            .toString().isEmpty()) && ((findViewById<View>(R.id.city) as EditText).text
                            .toString().isEmpty())
                    ) {
                        val toast = Toast.makeText(
                            this@Search,
                            "Please fill at least one information",
                            Toast.LENGTH_SHORT
                        )
                        toast.show()
                        return@OnEditorActionListener true
                    }
                    sheetBehavior!!.state = BottomSheetBehavior.STATE_COLLAPSED
                    // Hides the keyboard by the unique ID field's window token, which also works
                    // here because it is in the same window.
                    hideKeyboard(findViewById(R.id.unique_id))
                    getResult()
                    return@OnEditorActionListener true
                }
                false
            })

        (findViewById<View>(R.id.city) as EditText).setOnEditorActionListener(
            OnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Same check and steps for the city field's search key.
                    if (((findViewById<View>(R.id.unique_id) as EditText).text.toString().isEmpty()
                        ) && ((findViewById<View>(R.id.name) as EditText).text
                            .toString().isEmpty()) && ((findViewById<View>(R.id.village_name) as AutoCompleteTextView).text
                            .toString().isEmpty()) && ((findViewById<View>(R.id.city) as EditText).text
                            .toString().isEmpty())
                    ) {
                        val toast = Toast.makeText(
                            this@Search,
                            "Please fill at least one information",
                            Toast.LENGTH_SHORT
                        )
                        toast.show()
                        return@OnEditorActionListener true
                    }
                    sheetBehavior!!.state = BottomSheetBehavior.STATE_COLLAPSED
                    hideKeyboard(findViewById(R.id.city))
                    getResult()
                    return@OnEditorActionListener true
                }
                false
            })
        (findViewById<View>(R.id.unique_id) as EditText).setOnEditorActionListener(
            OnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Same check and steps for the unique ID field's search key.
                    if (((findViewById<View>(R.id.unique_id) as EditText).text.toString().isEmpty()
                        ) && ((findViewById<View>(R.id.name) as EditText).text
                            .toString().isEmpty()) && ((findViewById<View>(R.id.village_name) as AutoCompleteTextView).text
                            .toString().isEmpty()) && ((findViewById<View>(R.id.city) as EditText).text
                            .toString().isEmpty())
                    ) {
                        val toast = Toast.makeText(
                            this@Search,
                            "Please fill at least one information",
                            Toast.LENGTH_SHORT
                        )
                        toast.show()
                        return@OnEditorActionListener true
                    }
                    sheetBehavior!!.state = BottomSheetBehavior.STATE_COLLAPSED
                    hideKeyboard(findViewById(R.id.unique_id))
                    getResult()
                    return@OnEditorActionListener true
                }
                false
            })
    }

    /**
     * Runs before onCreate, so the preference is read from the incoming base context; only "gu"
     * selects Gujarati, any other stored value gives English.
     */
    override fun attachBaseContext(newBase: Context) {
        val allPrefereces: AllPrefereces = AllPrefereces(newBase)
        if (allPrefereces.getLang() == "gu") {
            super.attachBaseContext(MyContextWrapper.wrap(newBase, "gu"))
        } else {
            super.attachBaseContext(MyContextWrapper.wrap(newBase, "en"))
        }
    }

    /**
     * Fetches the village list once per onCreate and copies each name into v_list for the
     * suggestions.
     */
    private fun getVillage_Data() {
        dialog!!.show()
        // Retrofit on Android delivers both callbacks on the main thread, so they may touch the
        // dialog and list directly.
        val apiService: ApiInterface = RetrofitClient.getClient().create(ApiInterface::class.java)
        val call: Call<VillageListModel> = apiService.get_VillageList()
        call.enqueue(object : Callback<VillageListModel> {
            override fun onResponse(
                call: Call<VillageListModel>,
                response: Response<VillageListModel>
            ) {
                // A non-2xx status has no body: handled like a failed request.
                val model: VillageListModel? = response.body()
                // Without a body there is nothing to copy; the dialog is still dismissed so it
                // does not stay open.
                if (model == null) {
                    dialog!!.dismiss()
                    return
                }
                val villages: List<VillageListItem> = model.getList()
                dialog!!.dismiss()
                // An empty list keeps whatever v_list held before instead of clearing it.
                if (villages.size > 0) {
                    v_list!!.clear()
                    for (village in villages) {
                        v_list!!.add(village.getName())
                    }
                }
            }

            // On failure the suggestions stay as they were and no message is shown.
            override fun onFailure(call: Call<VillageListModel>, t: Throwable) {
                dialog!!.dismiss()
            }
        })
    }

    /**
     * Hides the keyboard using the window token of the given view; it works from any context that
     * has the input method service.
     */
    fun hideKeyboardFrom(context: Context, view: View) {
        val imm: InputMethodManager =
            context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Asks to show the keyboard for the activity's focused view; with no focused view the request
     * has no target.
     */
    private fun showKeyboard(myActivity: Activity) {
        //Open keyboard
        val focusedView: View? = myActivity.currentFocus
        val inputMethodManager: InputMethodManager =
            myActivity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(focusedView, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hideSoftKeyboard(activity: Activity) {
        val inputMethodManager: InputMethodManager =
            activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the root view of the window, whose token covers any focused field in that window.
        val focusedView: View = activity.window.decorView.rootView
        inputMethodManager.hideSoftInputFromWindow(focusedView.windowToken, 0)
    }

    /**
     * Hides the keyboard by the window token of the given field; the field need not be the focused
     * one.
     */
    fun hideKeyboard(view: EditText) {
        val inputMethodManager =
            getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Builds a new result list on every call, so each search replaces the shown rows rather than
     * adding to them.
     */
    private fun getResult() {
        dialog!!.show()
        val list: ArrayList<SearchInformation> = ArrayList()
        // The URL comes from Apis; the reply must be JSON with an "available" string and, when it
        // is "1", a "data" array.
        val url = apis!!.GET_SEARCH_RESULT
        val stringRequest: StringRequest = object : StringRequest(
            Request.Method.POST, url,
            com.android.volley.Response.Listener { response ->
                try {
                    val jsonObject = JSONObject(response)
                    val available = jsonObject.getString("available")
                    // Compared as text: "1" shows results, and any other value goes to the no-user
                    // branch.
                    if (available == "1") {
                        val recyclerView = findViewById<RecyclerView>(R.id.search_result)
                        recyclerView.visibility = View.VISIBLE
                        val no_found = findViewById<TextView>(R.id.not_found)
                        no_found.visibility = View.GONE
                        val jsonArray = jsonObject.getJSONArray("data")
                        // getString throws JSONException for a missing key, so one bad element
                        // sends the whole reply to the catch block and no rows are shown.
                        for (i in 0 until jsonArray.length()) {
                            val jsonObject1 = jsonArray.getJSONObject(i)
                            val unique_id = jsonObject1.getString("unique_id")
                            // First name and surname joined by one space, for example "A" and "B"
                            // give "A B".
                            val name =
                                jsonObject1.getString("first_name") + " " + jsonObject1.getString("sur_name")
                            val profie_pic = jsonObject1.getString("profile_pic")
                            val village_name = jsonObject1.getString("village_name")
                            val city_name = jsonObject1.getString("city_name")
                            val information = SearchInformation()
                            information.uniqueId = unique_id
                            information.name = name
                            information.profilePic = profie_pic
                            information.villageName = village_name
                            information.cityName = city_name
                            list.add(information)
                        }
                        title = resources.getString(R.string.search_results)
                        // A fresh adapter is set on each search, replacing the earlier rows.
                        val searchAdapter = SearchAdapter(list)
                        findViewById<RecyclerView>(R.id.search_result).adapter = searchAdapter
                        dialog!!.dismiss()
                    } else {
                        val toast = Toast.makeText(this@Search, "No user found", Toast.LENGTH_SHORT)
                        toast.show()
                        title = resources.getString(R.string.search_results)
                        // A reply without a match hides the list and shows the not-found text, and
                        // also sets the results title.
                        findViewById<TextView>(R.id.not_found).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.search_result).visibility = View.GONE
                        dialog!!.dismiss()
                    }
                } catch (e: JSONException) {
                    // A reply that is not the search JSON is handled like a failed request.
                    val toast =
                        Toast.makeText(this@Search, "Something went wrong! Please try again.", Toast.LENGTH_SHORT)
                    toast.show()
                    findViewById<TextView>(R.id.not_found).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.search_result).visibility = View.GONE
                    dialog!!.dismiss()
                }
            },
            com.android.volley.Response.ErrorListener { error ->
                val toast =
                    Toast.makeText(this@Search, "Something went wrong! Please try again.", Toast.LENGTH_SHORT)
                toast.show()
                findViewById<TextView>(R.id.not_found).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.search_result).visibility = View.GONE
                dialog!!.dismiss()
            }) {
            // Volley calls this when it builds the request body, so the values are read from the
            // fields at that moment. All four keys are always sent, and an empty field goes as an
            // empty string.
            override fun getParams(): MutableMap<String, String>? {
                val hashMap = HashMap<String, String>()
                hashMap["unique_id"] =
                    (findViewById<View>(R.id.unique_id) as EditText).text.toString().trim()
                hashMap["name"] =
                    (findViewById<View>(R.id.name) as EditText).text.toString().trim()
                hashMap["village_name"] =
                    (findViewById<View>(R.id.village_name) as AutoCompleteTextView).text.toString()
                        .trim()
                hashMap["city"] =
                    (findViewById<View>(R.id.city) as EditText).text.toString().trim()
                return hashMap
            }

            // Sends the form encoding as a header; the body itself is built from getParams.
            override fun getHeaders(): MutableMap<String, String>? {
                val hashMap = HashMap<String, String>()
                hashMap["Content-Type"] = "application/x-www-form-urlencoded"
                return hashMap
            }
        }
        // One attempt of at most 100 s; the search is not sent again.
        stringRequest.retryPolicy = DefaultRetryPolicy(
            100000,
            0,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        // The request runs in the background and the listeners above run on the main thread when
        // it finishes.
        requestQueue!!.add(stringRequest)
    }

    /**
     * Back first closes an open search form; only with the sheet not expanded does the screen
     * close.
     */
    override fun onBackPressed() {
        if (sheetBehavior!!.state == BottomSheetBehavior.STATE_EXPANDED) {
            sheetBehavior!!.state = BottomSheetBehavior.STATE_COLLAPSED
        } else super.onBackPressed()
    }

    /**
     * One search match; lateinit fields throw if read before set, and getResult sets all five
     * before adding the item.
     */
    class SearchInformation {
        lateinit var profilePic: String
        lateinit var uniqueId: String
        lateinit var name: String
        lateinit var villageName: String
        lateinit var cityName: String
    }

    /**
     * Shows a fixed list of matches; inner, so it can use the activity to inflate rows and start
     * ShowSingleUser.
     */
    inner class SearchAdapter(var searchList:  ArrayList<SearchInformation>) :
        RecyclerView.Adapter<SearchAdapter.SearchViewHolder>() {
        val inflater: LayoutInflater

        init {
            // Inflater taken from the activity, so rows are inflated with the activity's theme and
            // locale.
            inflater = LayoutInflater.from(this@Search)
        }

        /**
         * Each row is inflated from custom_search_list without attaching it to the parent;
         * RecyclerView attaches it.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchViewHolder {
            val view: View = inflater.inflate(R.layout.custom_search_list, parent, false)
            return SearchViewHolder(view)
        }

        /**
         * Every bound value is set again on each call, since a row may be reused for another
         * match.
         */
        override fun onBindViewHolder(holder: SearchViewHolder, position: Int) {
            val information: SearchInformation = searchList[position]
            holder.name.text = information.name
            val profilePic = information.profilePic
            // An empty picture path skips the image load and shows the placeholder; in a recycled
            // row it also stops a load still running for the earlier user.
            if (profilePic.length != 0) {
                Picasso.get()
                    .load(profilePic)
                    .placeholder(R.mipmap.error_profile)
                    .error(R.mipmap.error_profile)
                    .into(holder.profile_pic)
            } else {
                Picasso.get().cancelRequest(holder.profile_pic)
                holder.profile_pic.setImageResource(R.mipmap.error_profile)
            }
            // The ID is shown with a fixed English prefix, for example "Unique ID: 123".
            holder.unique_id.text = "Unique ID: " + information.uniqueId
            holder.village_name.text = information.villageName
            // An empty city hides its line instead of showing a blank row; a recycled row shows it
            // again for a city.
            if (information.cityName.length != 0) {
                holder.city.visibility = View.VISIBLE
                holder.city.text = information.cityName
            } else holder.city.visibility = View.GONE
            // The picture and the whole row open the same screen, passing this match's unique ID
            // as "unique_id".
            holder.profile_pic.setOnClickListener(View.OnClickListener {
                val intent = Intent(this@Search, ShowSingleUser::class.java)
                intent.putExtra("unique_id", information.uniqueId)
                startActivity(intent)
            })
            holder.relative_layout.setOnClickListener(View.OnClickListener {
                val intent = Intent(this@Search, ShowSingleUser::class.java)
                intent.putExtra("unique_id", information.uniqueId)
                startActivity(intent)
            })
        }

        /**
         * Row count is the size of the list given at construction; the list is not changed
         * afterwards.
         */
        override fun getItemCount(): Int {
            return searchList.size
        }

        /**
         * Looks up each row's views once when the holder is made, so binding only sets values.
         */
        inner class SearchViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            val profile_pic: CircularImageView
            val unique_id: TextView
            val name: TextView
            val village_name: TextView
            val city: TextView
            val relative_layout: RelativeLayout

            init {
                village_name = itemView.findViewById<TextView>(R.id.village_name)
                city = itemView.findViewById<TextView>(R.id.city)
                name = itemView.findViewById<TextView>(R.id.name)
                unique_id = itemView.findViewById<TextView>(R.id.unique_id)
                profile_pic = itemView.findViewById<CircularImageView>(R.id.profile_pic)
                // The row's click target is the RelativeLayout with id center, not the whole item
                // view.
                relative_layout = itemView.findViewById<RelativeLayout>(R.id.center)
            }
        }
    }
}
