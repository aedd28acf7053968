/*
 * Shows one member's profile. On creation the activity binds its views, then posts the stored
 * unique id to the user-details endpoint through the shared Volley queue while a progress dialog
 * spins. The response listener fills every field from the JSON reply, turning blanks and
 * unselected form placeholders into "N/A". It loads the photo with Picasso and dismisses the
 * dialog. Shown phone numbers become tap-to-call links that check CALL_PHONE on each tap. The
 * display language is fixed before any view exists, the toolbar menu opens ProfileInfo, and back
 * always leads to a fresh MainActivity.
 */
package bralalix.bavanpatidarsamaj.activities

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.android.volley.DefaultRetryPolicy
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

import com.squareup.picasso.Picasso

import dmax.dialog.SpotsDialog

import org.jetbrains.anko.makeCall
import org.json.JSONException
import org.json.JSONObject

import bralalix.bavanpatidarsamaj.R
import bralalix.bavanpatidarsamaj.model.AllPrefereces
import bralalix.bavanpatidarsamaj.model.Apis
import bralalix.bavanpatidarsamaj.model.SquareImageView
import bralalix.bavanpatidarsamaj.volley.VolleySingleton

import unnamed.MyContextWrapper

class Profile : AppCompatActivity() {

    val TAG = Profile::class.simpleName
    lateinit var app_bar: Toolbar

    /**
     * Header views; every lateinit view here is assigned in initializeViews, and reading one
     * before that throws UninitializedPropertyAccessException.
     */
    lateinit var profilePic: SquareImageView
    lateinit var name: TextView;lateinit var unique_id: TextView;lateinit var village_name: TextView
    lateinit var genderView: TextView

    lateinit var user_name: TextView;lateinit var user_birthdate: TextView
    lateinit var user_email: TextView;lateinit var user_mobile_no: TextView
    lateinit var user_blood_group: TextView;lateinit var user_marital_status: TextView
    lateinit var user_village_name: TextView;lateinit var user_city: TextView
    lateinit var user_village_address: TextView;lateinit var user_city_address: TextView
    lateinit var user_company_name: TextView;lateinit var user_profile: TextView
    lateinit var user_designation: TextView;lateinit var user_work_address: TextView
    lateinit var user_work_contact_no: TextView

    /**
     * Inside the response listener, local strings with these same names shadow these fields, so
     * the listener reaches the views through this@Profile.
     */
    lateinit var sc_co_name: TextView;lateinit var sc_co_qualification: TextView
    lateinit var sc_co_address: TextView;lateinit var sc_co_contactNo: TextView

    /**
     * All assigned in onCreate before getDetails runs, because getDetails uses apis,
     * allPrefereces, requestQueue and dialog.
     */
    lateinit var apis: Apis
    lateinit var requestQueue: RequestQueue
    lateinit var allPrefereces: AllPrefereces
    lateinit var volleySingleton: VolleySingleton
    lateinit var dialog: AlertDialog
    /**
     * Request code sent with every CALL_PHONE request; a tap that triggers the request places no
     * call, so the user taps again once permission is granted.
     */
    val MAKE_CALL_PERMISSION_REQUEST_CODE = 1

    /**
     * Binds each lateinit view to its layout id, so it must run after setContentView has inflated
     * activity_profile.
     */
    private fun initializeViews() {
        profilePic = findViewById(R.id.profile_pic)
        name = findViewById(R.id.name)
        village_name = findViewById(R.id.village_name)
        genderView = findViewById(R.id.gender)

        unique_id = findViewById(R.id.unique_id)
        user_name = findViewById(R.id.user_name)
        user_birthdate = findViewById(R.id.user_birthdate)
        user_email = findViewById(R.id.user_email)
        user_mobile_no = findViewById(R.id.user_mobile_no)
        user_blood_group = findViewById(R.id.user_blood_group)
        user_marital_status = findViewById(R.id.user_marital_status)
        user_village_name = findViewById(R.id.user_village_name)
        user_city = findViewById(R.id.user_city_name)
        user_village_address = findViewById(R.id.user_village_address)
        user_city_address = findViewById(R.id.user_city_address)

        user_company_name = findViewById(R.id.user_company_name)
        user_profile = findViewById(R.id.user_work_profile)
        user_work_address = findViewById(R.id.user_work_adress)
        user_work_contact_no = findViewById(R.id.user_work_contact_no)
        user_designation = findViewById(R.id.user_designation)

        sc_co_name = findViewById(R.id.sc_cl_name)
        sc_co_qualification = findViewById(R.id.qualification)
        sc_co_address = findViewById(R.id.sc_co_address)
        sc_co_contactNo = findViewById(R.id.sc_co_contact)

    }

    /**
     * Runs before onCreate, so the language picked here decides which string resources the whole
     * screen uses. Only the saved value "gu" selects Gujarati; any other value falls back to "en".
     * A local AllPrefereces built from newBase is used because the field is not assigned yet at
     * this point.
     */
    override fun attachBaseContext(newBase: Context) {
        var allPrefereces = AllPrefereces(newBase)
        var lang = allPrefereces.lang
        if (lang == "gu")
            super.attachBaseContext(MyContextWrapper.wrap(newBase, "gu"))
        else
            super.attachBaseContext(MyContextWrapper.wrap(newBase, "en"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)

        app_bar = findViewById(R.id.app_bar)
        setSupportActionBar(app_bar)
        // supportActionBar is set only by the setSupportActionBar call just above, hence this
        // order.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = resources.getString(R.string.profile)

        // Views, helpers and the dialog must all exist before getDetails, which uses every one of
        // them.
        initializeViews()
        apis = Apis()
        allPrefereces = AllPrefereces(this)
        volleySingleton = VolleySingleton.getInstance()
        requestQueue = volleySingleton.getRequestQueue()
        dialog = SpotsDialog.Builder().setTheme(R.style.Custom).setContext(this).build()

        getDetails()

    }

    /**
     * Shows the progress dialog, then queues a form-encoded POST whose only parameter is the
     * stored unique id. Volley delivers the reply on the main thread, so the listener updates
     * views directly.
     */
    private fun getDetails() {

        dialog.show()
        val url = apis.GET_USER_DETAILS

        val stringRequest: StringRequest = object : StringRequest(
            Method.POST, url,
            Response.Listener { response ->
                try {
                    var jsonObject = JSONObject(response)

                    var uniqueId = jsonObject.getString("unique_id")
                    var fname = jsonObject.getString("first_name")
                    var lname = jsonObject.getString("last_name")
                    var sname = jsonObject.getString("sur_name")
                    var profile_pic = jsonObject.getString("profile_pic")
                    var birthdate = jsonObject.getString("birthdate")
                    var gender = jsonObject.getString("gender")
                    var villageName = jsonObject.getString("village_name")
                    var city_name = jsonObject.getString("city_name")
                    var village_address = jsonObject.getString("address_1")
                    var city_address = jsonObject.getString("address_2")
                    var email = jsonObject.getString("email")
                    var mobileNo = jsonObject.getString("phone_number")
                    var maritalS = jsonObject.getString("marital_status")
                    var bloodgroup = jsonObject.getString("blood_group")
                    var work_profile = jsonObject.getString("work_profile")
                    var work_name = jsonObject.getString("work_name")
                    var work_designation = jsonObject.getString("work_designation")
                    var work_address = jsonObject.getString("work_address")
                    var work_contact = jsonObject.getString("work_contact")
                    jsonObject.getString("time")

                    var sc_co_name = jsonObject.getString("sc_co_name")
                    var sc_co_qualification = jsonObject.getString("sc_co_qualification")
                    var sc_co_address = jsonObject.getString("sc_co_address")
                    var sc_co_contactNo = jsonObject.getString("sc_co_contactNo")

                    // The second and third numbers are optional: a present one becomes a callable
                    // link, an absent one shows "N/A" with no click listener. Each tap rereads the
                    // view's text, so the call goes to whatever is displayed.
                    if (jsonObject.has("mobile_1")) {
                        findViewById<TextView>(R.id.user_mobile_no_2).text = jsonObject.getString("mobile_1");
                        findViewById<TextView>(R.id.user_mobile_no_2).setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                if (checkPermission(Manifest.permission.CALL_PHONE)) {
                                    makeCall(findViewById<TextView>(R.id.user_mobile_no_2).text.toString())
                                } else {
                                    ActivityCompat.requestPermissions(this@Profile, arrayOf(Manifest.permission.CALL_PHONE),
                                        MAKE_CALL_PERMISSION_REQUEST_CODE)
                                }
                            }
                        })
                    } else findViewById<TextView>(R.id.user_mobile_no_2).text = "N/A"

                    if (jsonObject.has("mobile_2")) {
                        findViewById<TextView>(R.id.user_mobile_no_3).text = jsonObject.getString("mobile_2");
                        findViewById<TextView>(R.id.user_mobile_no_3).setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                if (checkPermission(Manifest.permission.CALL_PHONE)) {
                                    makeCall(findViewById<TextView>(R.id.user_mobile_no_3).text.toString())
                                } else {
                                    ActivityCompat.requestPermissions(this@Profile, arrayOf(Manifest.permission.CALL_PHONE),
                                        MAKE_CALL_PERMISSION_REQUEST_CODE)
                                }
                            }
                        })
                    } else findViewById<TextView>(R.id.user_mobile_no_3).text = "N/A"

                    // The header shows only first name and surname; the full name below puts last_name
                    // between them.
                    name.text = "$fname $sname"
                    unique_id.text = uniqueId
                    village_name.text = "  $villageName"

                    user_name.text = "$fname $lname $sname"
                    // A blank string becomes "N/A". For blood group and marital status only an exact
                    // match of the unselected placeholder text is replaced, so any other value is
                    // shown as sent.
                    if (birthdate.isNotEmpty()) user_birthdate.text = birthdate else user_birthdate.text = "N/A"
                    if (email.isNotEmpty()) user_email.text = email else user_email.text = "N/A"
                    if (bloodgroup != "Select blood group") user_blood_group.text = bloodgroup else user_blood_group.text = "N/A"
                    if (maritalS != "Select marital status") user_marital_status.text = maritalS else user_marital_status.text = "N/A"

                    // Gender decides how the main number appears. Only the exact male label gets the
                    // full number and a call listener; the exact female label masks it; any other
                    // value shows the full number but with no listener.
                    if (gender == "Male (પુરુષ)") {
                        genderView.text = "M"
                        user_mobile_no.text = mobileNo
                        user_mobile_no.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                if (checkPermission(Manifest.permission.CALL_PHONE)) {
                                    makeCall(user_mobile_no.text.toString())
                                } else {
                                    ActivityCompat.requestPermissions(this@Profile, arrayOf(Manifest.permission.CALL_PHONE),
                                        MAKE_CALL_PERMISSION_REQUEST_CODE)
                                }
                            }
                        })
                    } else if (gender == "Female (સ્ત્રી)") {
                        genderView.text = "F"
                        // Only the last two digits are shown
                        val perPhoneData = mobileNo.substring(kotlin.math.max(mobileNo.length - 2, 0))
                        user_mobile_no.text = "********" + perPhoneData
                    } else {
                        // Gender values matching neither exact label fall through to "?".
                        genderView.text = "?"
                        user_mobile_no.text = mobileNo
                    }

                    // The same blank-to-"N/A" rule covers the address, work and sc_co_* fields.
                    if (villageName.isNotEmpty()) user_village_name.text = villageName else user_village_name.text = "N/A"
                    if (city_name.isNotEmpty()) user_city.text = city_name else user_city.text = "N/A"
                    if (village_address.isNotEmpty()) user_village_address.text = village_address else user_village_address.text = "N/A"
                    if (city_address.isNotEmpty()) user_city_address.text = city_address else user_city_address.text = "N/A"
                    if (work_name.isNotEmpty()) user_company_name.text = work_name else user_company_name.text = "N/A"
                    if (work_designation.isEmpty()) user_designation.text = "N/A" else user_designation.text = work_designation
                    if (work_profile.isEmpty()) findViewById<TextView>(R.id.user_work_profile).text = "N/A" else findViewById<TextView>(R.id.user_work_profile).text = work_profile
                    if (work_address.isEmpty()) user_work_address.text = "N/A" else user_work_address.text = work_address
                    if (work_contact.isEmpty()) user_work_contact_no.text = "N/A" else user_work_contact_no.text = work_contact

                    // this@Profile is required here because the local strings of the same names shadow
                    // the view fields.
                    if (sc_co_name.isEmpty()) this@Profile.sc_co_name.text = "N/A" else this@Profile.sc_co_name.text = sc_co_name
                    if (sc_co_qualification.isEmpty()) this@Profile.sc_co_qualification.text = "N/A" else this@Profile.sc_co_qualification.text = sc_co_qualification
                    if (sc_co_address.isEmpty()) this@Profile.sc_co_address.text = "N/A" else this@Profile.sc_co_address.text = sc_co_address
                    if (sc_co_contactNo.isEmpty()) this@Profile.sc_co_contactNo.text = "N/A" else this@Profile.sc_co_contactNo.text = sc_co_contactNo

                    // error_profile serves both as placeholder and as error image, so the square view
                    // shows it while loading, when the URL fails and when there is no picture (an
                    // empty path, which Picasso would throw on); the dialog is dismissed at the end
                    // of this success path.
                    if (profile_pic.isNotEmpty()) Picasso.get().load(profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(profilePic)
                    else profilePic.setImageResource(R.mipmap.error_profile)
                    dialog.dismiss()
                } catch (e: JSONException) {
                    // A reply that is not the profile JSON is handled like a failed request.
                    dialog.dismiss()
                    Toast.makeText(this, "Something went wrong! Please try again", Toast.LENGTH_SHORT).show()
                }
            },
            Response.ErrorListener {
                dialog.dismiss()
                Toast.makeText(this, "Something went wrong! Please try again", Toast.LENGTH_SHORT).show()
            }
        ) {
            // Volley calls this to build the POST body; uniqueId goes through toString, so the
            // server receives its text form.
            override fun getParams(): MutableMap<String, String> {
                val params = HashMap<String, String>()
                params["unique_id"] = allPrefereces.uniqueId.toString()
                return params
            }

            // Declares the body as form-encoded, matching how Volley encodes the getParams map.
            override fun getHeaders(): MutableMap<String, String> {
                val params = HashMap<String, String>()
                params["Content-Type"] = "application/x-www-form-urlencoded"
                return params
            }
        }
        // Arguments are initial timeout in ms, max retries and backoff multiplier: one attempt of
        // at most 100 s, nothing sent again.
        stringRequest.setRetryPolicy(
            DefaultRetryPolicy(
                100000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
        )
        // Adding to the queue starts the request asynchronously; getDetails returns before the
        // reply arrives.
        requestQueue.add(stringRequest)
    }

    /**
     * Checked at every tap rather than once, so a permission granted or revoked while the screen
     * is open is picked up.
     */
    fun checkPermission(permission: String): Boolean {
        val check = ContextCompat.checkSelfPermission(this, permission)
        return check == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Inflates profile_menu into the toolbar, whose item with id menu is handled in
     * onOptionsItemSelected.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater: MenuInflater = menuInflater
        inflater.inflate(R.menu.profile_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The item with id menu opens ProfileInfo with "from" set to "ProfileInfo"; every selection is
     * still passed on to the superclass afterwards.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu) {
            val intent = Intent(this, ProfileInfo::class.java)
            intent.putExtra("from", "ProfileInfo")
            startActivity(intent)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * super.onBackPressed finishes this activity, then a new MainActivity is started, so back
     * leads to MainActivity however this screen was reached.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        startActivity(Intent(this@Profile, MainActivity::class.java))
        finish()
    }

}
