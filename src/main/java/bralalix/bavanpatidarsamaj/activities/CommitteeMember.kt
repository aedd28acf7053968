/*
 * Shows a city's committee members for a chosen year, fetched from a server with a form POST and
 * listed in a RecyclerView. onCreate wires two spinners so that each pick stores the choice in
 * selectedCity or selectedYear and calls getMembers. getMembers shows a progress dialog and queues
 * a Volley request tagged with the activity; its response is parsed into MemberModel objects that
 * feed a fresh MemberAdapter. The adapter binds each row, opens ShowSingleUser for a tapped member
 * and places a phone call when CALL_PHONE is granted. onDestroy cancels the requests tagged with
 * this activity.
 */
package bralalix.bavanpatidarsamaj.activities

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.mikhaellopez.circularimageview.CircularImageView
import com.squareup.picasso.Picasso

import dmax.dialog.SpotsDialog

import java.util.ArrayList
import java.util.HashMap

import bralalix.bavanpatidarsamaj.R
import bralalix.bavanpatidarsamaj.model.AllPrefereces
import bralalix.bavanpatidarsamaj.model.Apis
import bralalix.bavanpatidarsamaj.volley.VolleySingleton

import org.json.JSONException
import org.json.JSONObject

import org.jetbrains.anko.makeCall

import unnamed.MyContextWrapper

class CommitteeMember : AppCompatActivity() {

    lateinit var app_bar: Toolbar
    /**
     * The current pick, read by the response listener to drop stale responses. The default year
     * "2018" matches the spinner position set in onCreate.
     */
    var selectedCity = "Ahmedabad"
    var selectedYear = "2018"
    /**
     * The spinner listeners index these arrays by position, so spinner position i always maps to
     * element i. For example, position 2 in the city spinner is "Baroda".
     */
    val cityNames = arrayOf("Ahmedabad", "Lunawada", "Baroda", "Surat", "Mumbai")
    var yearList = arrayOf("2019", "2018", "2017", "2016", "2015", "2014")
    lateinit var city: Spinner
    lateinit var year: Spinner
    lateinit var cityAdapter: ArrayAdapter<String>
    lateinit var yearAdapter: ArrayAdapter<String>
    lateinit var apis: Apis
    lateinit var dialog: AlertDialog
    lateinit var volleySingleton: VolleySingleton
    lateinit var requestQueue: RequestQueue
    lateinit var memberList: RecyclerView
    lateinit var notFound: TextView
    /**
     * Sent with the CALL_PHONE permission request and compared in onRequestPermissionsResult.
     */
    val MAKE_CALL_PERMISSION_REQUEST_CODE = 1

    /**
     * Holds one entry of the response's "data" array. Every field is lateinit and is set in
     * getMembers before the model is added to the list; reading an unset field throws.
     */
    class MemberModel {
        lateinit var userId: String
        lateinit var uniqueId: String
        lateinit var name: String
        lateinit var profilePic: String
        lateinit var city: String
        lateinit var phoneNumber: String
        lateinit var village: String
        lateinit var designation: String
    }

    /**
     * Chooses the resource locale before onCreate runs. A stored language of "gu" wraps the
     * context for Gujarati, and any other stored value falls back to English.
     */
    override fun attachBaseContext(newBase: Context) {
        val allPrefereces = AllPrefereces(newBase)
        if (allPrefereces.lang == "gu") {
            super.attachBaseContext(MyContextWrapper.wrap(newBase, "gu"))
        } else {
            super.attachBaseContext(MyContextWrapper.wrap(newBase, "en"))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_committee_member)

        app_bar = findViewById<View>(R.id.app_bar) as Toolbar
        setSupportActionBar(app_bar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = resources.getString(R.string.committee)

        apis = Apis()
        volleySingleton = VolleySingleton.getInstance()
        requestQueue = volleySingleton.requestQueue
        // This single dialog is shared by every getMembers call: each call shows it, and the
        // current request's response or error dismisses it.
        dialog = SpotsDialog.Builder().setTheme(R.style.Custom).setContext(this).build()

        notFound = findViewById<View>(R.id.not_found) as TextView

        memberList = findViewById<View>(R.id.memberList) as RecyclerView
        memberList.layoutManager = LinearLayoutManager(this)

        city = findViewById<View>(R.id.city) as Spinner
        cityAdapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, cityNames)
        city.adapter = cityAdapter

        year = findViewById<View>(R.id.year) as Spinner
        yearAdapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, yearList)
        year.adapter = yearAdapter

        // Starts the year spinner on the same value as selectedYear, so the first request and the
        // visible selection agree.
        year.setSelection(yearAdapter.getPosition("2018"))

        // Picking "Surat" (position 3), for example, sets selectedCity to "Surat" and requests
        // Surat's members for the year already selected.
        city.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                selectedCity = cityNames[position]
                getMembers(selectedCity, selectedYear)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        year.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                selectedYear = yearList[position]
                getMembers(selectedCity, selectedYear)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        // Loads the default city and year right away. Later loads come from the spinner listeners.
        getMembers(selectedCity, selectedYear)

    }

    private fun getMembers(city: String, year: String) {
        dialog.show()

        // Each call builds its own list and adapter. If requests overlap, only the response for
        // the city and year picked now is shown.
        val memberLists = ArrayList<MemberModel>()

        val getCommitteeMembers: String = apis.GET_COMMITTEE_MEMBERS

        val listener = Response.Listener<String> {
            // A response for a city or year no longer picked is stale: it leaves the list and the
            // dialog to the newer request.
            if (city != selectedCity || year != selectedYear) return@Listener
            try {
                val response = JSONObject(it)
                // "available" is compared as a string: "1" shows the list, and any other value,
                // such as "0", hides the list and shows notFound. A missing key throws and is
                // caught below.
                val available = response.getString("available")

                if (available == "1") {
                    memberList.visibility = View.VISIBLE
                    notFound.visibility = View.GONE
                    val jsonArray = response.getJSONArray("data")

                    // getString throws a JSONException if any of these keys is missing from an entry;
                    // it is caught below. An empty "data" array leaves the list visible but empty.
                    for (i in 0 until jsonArray.length()) {
                        val jsonObject = jsonArray.getJSONObject(i)

                        val userId: String = jsonObject.getString("user_id")
                        val uniqueId: String = jsonObject.getString("unique_id")
                        val name: String = jsonObject.getString("name")
                        val profilePic: String = jsonObject.getString("profile_pic")
                        val phoneNumber: String = jsonObject.getString("phone_number")
                        val village: String = jsonObject.getString("village_name")
                        val city: String = jsonObject.getString("city")
                        val designation: String = jsonObject.getString("designation")

                        val model = MemberModel()
                        model.userId = userId
                        model.uniqueId = uniqueId
                        model.name = name
                        model.profilePic = profilePic
                        model.village = village
                        model.city = city
                        model.phoneNumber = phoneNumber
                        model.designation = designation

                        memberLists.add(model)
                    }

                    // A new adapter replaces the old one on every successful load, so rows from an
                    // earlier pick never mix with the new rows.
                    val adapter = MemberAdapter(memberLists)
                    memberList.adapter = adapter
                    // Every path of the current request (results, no results, error) dismisses the
                    // progress dialog shown at the start of getMembers.
                    dialog.dismiss()
                } else {
                    dialog.dismiss()
                    memberList.visibility = View.GONE
                    notFound.visibility = View.VISIBLE
                }
            } catch (e: JSONException) {
                // Here "this" is the activity, because a lambda has no receiver of its own.
                Toast.makeText(this, "Something went wrong! Please try again", Toast.LENGTH_SHORT).show()
                dialog.dismiss()
            }
        }

        // Receives Volley failures, such as a timeout after the 100 s limit or an HTTP error
        // status.
        val errorListener = Response.ErrorListener {
            val toast = Toast.makeText(this, "Something went wrong! Please try again", Toast.LENGTH_SHORT)
            toast.show()
            dialog.dismiss()
        }

        val stringRequest = object : StringRequest(Request.Method.POST, getCommitteeMembers, listener, errorListener) {
            // Sent as the form body, for example city=Baroda&year=2017. The values come from
            // getMembers' parameters, not from the fields, so each request keeps the pick it was
            // made for.
            override fun getParams(): MutableMap<String, String> {
                val hashMap = HashMap<String, String>()
                hashMap["city"] = city
                hashMap["year"] = year
                return hashMap
            }

            // Declares the form encoding that matches the parameters from getParams.
            override fun getHeaders(): MutableMap<String, String> {
                val hashMap = HashMap<String, String>()
                hashMap["Content-Type"] = "application/x-www-form-urlencoded"
                return hashMap
            }
        }

        // One attempt of at most 100 s; nothing is sent again.
        val policy = DefaultRetryPolicy(100000, 0, 1.0f)
        stringRequest.retryPolicy = policy
        // Tagging with the activity lets onDestroy remove every queued or running request with
        // cancelAll(this).
        stringRequest.tag = this

        requestQueue.add(stringRequest)

    }

    /**
     * An inner class, so that row clicks can use the activity's startActivity, checkPermission and
     * request code. The row count is the size of the list passed in.
     */
    inner class MemberAdapter(var memberList: ArrayList<MemberModel>) : RecyclerView.Adapter<MemberAdapter.MemberViewHolder>() {
        val inflater: LayoutInflater = LayoutInflater.from(this@CommitteeMember)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberViewHolder {
            val view: View = inflater.inflate(R.layout.custom_committee_member_layout, parent, false)
            return MemberViewHolder(view)
        }

        override fun getItemCount(): Int {
            return memberList.size
        }

        override fun onBindViewHolder(holder: MemberViewHolder, position: Int) {
            val model: MemberModel = memberList.get(position)

            holder.name.text = model.name
            holder.designation.text = model.designation
            // City and village get fixed prefixes, so a member from Surat shows "City: Surat".
            holder.city.text = "City: " + model.city
            holder.village.text = "Village: " + model.village
            val profilePic: String = model.profilePic

            // The placeholder shows while the image loads, and the error image replaces it if the
            // URL fails to load. Picasso rejects an empty path: a member without a picture shows
            // the error image.
            if (profilePic.isNotEmpty()) {
                Picasso.get().load(profilePic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(holder.profilePic)
            } else holder.profilePic.setImageResource(R.mipmap.error_profile)

            // Tapping the name or the picture opens the same profile screen, keyed by the member's
            // uniqueId under "unique_id".
            holder.name.setOnClickListener(View.OnClickListener {
                val intent: Intent = Intent(applicationContext, ShowSingleUser::class.java)
                intent.putExtra("unique_id", model.uniqueId)
                startActivity(intent)
            })

            holder.profilePic.setOnClickListener(View.OnClickListener {
                val intent: Intent = Intent(applicationContext, ShowSingleUser::class.java)
                intent.putExtra("unique_id", model.uniqueId)
                startActivity(intent)
            })

            // With CALL_PHONE granted, Anko's makeCall places a call to the member's number.
            // Otherwise it asks for the permission. The result handler places no call, so the user
            // must tap again once the permission is granted.
            holder.call.setOnClickListener(View.OnClickListener {
                if (checkPermission(android.Manifest.permission.CALL_PHONE)) {
                    makeCall(model.phoneNumber)
                } else {
                    ActivityCompat.requestPermissions(this@CommitteeMember, arrayOf(android.Manifest.permission.CALL_PHONE), MAKE_CALL_PERMISSION_REQUEST_CODE)
                }
            })
        }

        /**
         * Looks up each row's views once when the holder is created, so onBindViewHolder only sets
         * values and listeners.
         */
        inner class MemberViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val profilePic: CircularImageView
            val name: TextView
            val designation: TextView
            val city: TextView
            val village: TextView
            val call: ImageView

            init {
                profilePic = itemView.findViewById<View>(R.id.profile_pic) as CircularImageView
                name = itemView.findViewById<View>(R.id.name) as TextView
                designation = itemView.findViewById<View>(R.id.designation) as TextView
                city = itemView.findViewById<View>(R.id.city) as TextView
                village = itemView.findViewById<View>(R.id.village) as TextView
                call = itemView.findViewById<View>(R.id.call) as ImageView
            }
        }

    }

    /**
     * Returns true only when the permission's state is PERMISSION_GRANTED.
     */
    fun checkPermission(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Acts only on the call-permission request code. An empty result array, as when the request is
     * interrupted, is skipped.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == MAKE_CALL_PERMISSION_REQUEST_CODE && grantResults.isNotEmpty()) {
            val requiredPermission = grantResults[0]
        }
    }

    /**
     * Back starts MainActivity and finishes this screen, instead of returning to whatever screen
     * opened it.
     */
    override fun onBackPressed() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    /**
     * Cancels this activity's pending requests, so their listeners are not called after the
     * activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        requestQueue.cancelAll(this)
    }

}
