/*
 * Shows one member's profile. On start it picks the interface language and binds the layout's
 * views. It then posts the member id from the launching intent to a user-details endpoint through
 * a Volley queue. The JSON reply fills the personal, address, work and school sections, writing
 * "N/A" for empty or placeholder values, and makes phone numbers dial on tap once the call
 * permission is held. A progress dialog stays up for the life of the request and is dismissed on
 * success, on a parse failure or on a network error. Only a successful parse wires the button that
 * opens the member's relatives screen.
 */
package bralalix.bavanpatidarsamaj.activities

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.android.volley.AuthFailureError
import com.android.volley.DefaultRetryPolicy
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

import com.squareup.picasso.Picasso

import dmax.dialog.SpotsDialog

import kotlin.math.max

import org.json.JSONException
import org.json.JSONObject

import org.jetbrains.anko.makeCall

import bralalix.bavanpatidarsamaj.R
import bralalix.bavanpatidarsamaj.model.AllPrefereces
import bralalix.bavanpatidarsamaj.model.Apis
import bralalix.bavanpatidarsamaj.model.SquareImageView
import bralalix.bavanpatidarsamaj.volley.VolleySingleton

import unnamed.MyContextWrapper

class ShowSingleUser : AppCompatActivity() {
    /**
     * Member id sent as the only POST parameter; it is read once from the intent in onCreate,
     * before the request is queued.
     */
    lateinit var UNIQUE_ID: String
    lateinit var apis: Apis
    lateinit var allPrefereces: AllPrefereces
    lateinit var volleySingleton: VolleySingleton
    lateinit var requestQueue: RequestQueue
    /**
     * Built in onCreate before getDetails runs, because getDetails shows it at once; every
     * response path dismisses it.
     */
    lateinit var dialog: AlertDialog
    /**
     * Shared by all three dialable number views. This class does not override
     * onRequestPermissionsResult, so after the user grants the permission nothing is dialed until
     * the number is tapped again.
     */
    val MAKE_CALL_PERMISSION_REQUEST_CODE = 1
    lateinit var profilePic: SquareImageView
    lateinit var name: TextView
    lateinit var village_name: TextView
    lateinit var genderView: TextView
    lateinit var unique_id: TextView

    lateinit var user_name: TextView
    lateinit var user_birthdate: TextView
    lateinit var user_email: TextView
    lateinit var user_mobile_no: TextView
    lateinit var user_blood_group: TextView
    lateinit var user_marital_status: TextView

    lateinit var user_village_name: TextView
    lateinit var user_city: TextView
    lateinit var user_village_address: TextView
    lateinit var user_city_address: TextView

    lateinit var user_company_name: TextView
    lateinit var user_profile: TextView
    lateinit var user_work_address: TextView
    lateinit var user_work_contact_no: TextView
    lateinit var user_designation: TextView

    lateinit var sc_co_name: TextView
    lateinit var sc_co_qualification: TextView
    lateinit var sc_co_address: TextView
    lateinit var sc_co_contactNo: TextView

    /**
     * Binds every view field to the inflated layout. It must run after setContentView and before
     * any field is read, since reading an unassigned lateinit throws
     * UninitializedPropertyAccessException. The two secondary mobile views are not fields; they
     * are looked up by id where they are used.
     */
    private fun initializeViews() {
        // Personal Details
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

        // Address Details
        user_village_name = findViewById(R.id.user_village_name)
        user_city = findViewById(R.id.user_city_name)
        user_village_address = findViewById(R.id.user_village_address)
        user_city_address = findViewById(R.id.user_city_address)

        // Work Details
        user_company_name = findViewById(R.id.user_company_name)
        user_profile = findViewById(R.id.user_work_profile)
        user_work_address = findViewById(R.id.user_work_adress)
        user_work_contact_no = findViewById(R.id.user_work_contact_no)
        user_designation = findViewById(R.id.user_designation)

        // School/Collage Name
        sc_co_name = findViewById(R.id.sc_cl_name)
        sc_co_qualification = findViewById(R.id.qualification)
        sc_co_address = findViewById(R.id.sc_co_address)
        sc_co_contactNo = findViewById(R.id.sc_co_contact)
    }

    /**
     * Runs before onCreate, so the locale chosen here governs the resources that setContentView
     * loads. Only the stored value "gu" selects Gujarati; any other value falls back to "en".
     */
    override fun attachBaseContext(newBase: Context) {
        val lang = AllPrefereces(newBase).lang
        if (lang == "gu") {
            super.attachBaseContext(
                MyContextWrapper.wrap(
                    newBase,
                    "gu"
                )
            )
        } else {
            super.attachBaseContext(
                MyContextWrapper.wrap(
                    newBase,
                    "en"
                )
            )
        }
    }

    @SuppressLint("WrongViewCast", "SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_single_user)

        initializeViews()

        // getStringExtra returns null when the extra is absent, and toString() on null yields the
        // text "null", which getParams then sends as the id.
        UNIQUE_ID = intent.getStringExtra("unique_id").toString()

        apis = Apis()
        allPrefereces = AllPrefereces(this)
        // The queue is taken from VolleySingleton rather than created here.
        volleySingleton = VolleySingleton.getInstance()
        requestQueue = volleySingleton.requestQueue
        dialog = SpotsDialog.Builder().setTheme(R.style.Custom).setContext(this).build()

        // Called last, once the dialog, the endpoint holder and the queue it depends on are set.
        getDetails()

    }

    @SuppressLint("SetTextI18n")
    private fun getDetails() {
        dialog.show()
        val url = apis.GET_USER_DETAILS
        val stringRequest = object : StringRequest(Method.POST, url,
            Response.Listener {
                try {
                    // getString throws JSONException for any missing key, so every key read below
                    // must be in the reply. Otherwise the catch branch shows a toast and all views
                    // keep their layout defaults.
                    val jsonObject = JSONObject(it)
                    val unique_id = jsonObject.getString("unique_id")
                    val first_name = jsonObject.getString("first_name")
                    val last_name = jsonObject.getString("last_name")
                    val surname = jsonObject.getString("sur_name")
                    val profile_pic = jsonObject.getString("profile_pic")
                    val birthdate = jsonObject.getString("birthdate")
                    val gender = jsonObject.getString("gender")
                    val village_name = jsonObject.getString("village_name")
                    val city_name = jsonObject.getString("city_name")
                    val village_address = jsonObject.getString("address_1")
                    val city_address = jsonObject.getString("address_2")
                    val email = jsonObject.getString("email")
                    val mobile_no = jsonObject.getString("phone_number")
                    val marital_status = jsonObject.getString("marital_status")
                    val blood_group = jsonObject.getString("blood_group")
                    val work_profile = jsonObject.getString("work_profile")
                    val work_name = jsonObject.getString("work_name")
                    val work_designation = jsonObject.getString("work_designation")
                    val work_address = jsonObject.getString("work_address")
                    val work_contact_no = jsonObject.getString("work_contact")
                    // The value is discarded, but the read still means a missing "time" key aborts
                    // the whole render.
                    jsonObject.getString("time")
                    val sc_co_name = jsonObject.getString("sc_co_name")
                    val sc_co_qualification = jsonObject.getString("sc_co_qualification")
                    val sc_co_address = jsonObject.getString("sc_co_address")
                    val sc_co_contact = jsonObject.getString("sc_co_contactNo")

                    // For Secondary Mobile Number 1
                    if (jsonObject.has("mobile_1")) {
                        val secondary_mobile_no = jsonObject.getString("mobile_1")
                        findViewById<TextView>(R.id.user_mobile_no_2).text = secondary_mobile_no
                        findViewById<TextView>(R.id.user_mobile_no_2).setOnClickListener {
                            // Dials the view's current text rather than the captured value, so the
                            // number dialed is whatever the view displays at tap time.
                            if (checkPermission(Manifest.permission.CALL_PHONE)) {
                                makeCall(
                                    findViewById<TextView>(R.id.user_mobile_no_2).text.toString()
                                )
                            } else {
                                ActivityCompat.requestPermissions(
                                    this@ShowSingleUser,
                                    arrayOf(Manifest.permission.CALL_PHONE),
                                    MAKE_CALL_PERMISSION_REQUEST_CODE
                                )
                            }
                        }
                    } else {
                        findViewById<TextView>(R.id.user_mobile_no_2).text = "N/A"
                    }

                    // For Secondary Mobile Number 2
                    if (jsonObject.has("mobile_2")) {
                        val secondary_mobile_no = jsonObject.getString("mobile_2")
                        findViewById<TextView>(R.id.user_mobile_no_3).text = secondary_mobile_no
                        findViewById<TextView>(R.id.user_mobile_no_3).setOnClickListener {
                            if (checkPermission(Manifest.permission.CALL_PHONE)) {
                                makeCall(
                                    findViewById<TextView>(R.id.user_mobile_no_3).text.toString()
                                )
                            } else {
                                ActivityCompat.requestPermissions(
                                    this@ShowSingleUser,
                                    arrayOf(Manifest.permission.CALL_PHONE),
                                    MAKE_CALL_PERMISSION_REQUEST_CODE
                                )
                            }
                        }
                    } else {
                        findViewById<TextView>(R.id.user_mobile_no_3).text = "N/A"
                    }

                    // Locals such as unique_id, village_name and the sc_co_* strings shadow fields
                    // of the same name, so those views are reached through this.
                    name.text = "$first_name $surname"
                    this.unique_id.text = unique_id

                    // Set village name
                    this.village_name.text = "  $village_name"

                    // Set personal details fields
                    user_name.text = "$first_name $last_name $surname"
                    // Empty strings become "N/A". Blood group and marital status below are instead
                    // tested against the form's placeholder choice, so an empty value there is
                    // shown as is.
                    if (birthdate.isEmpty()) user_birthdate.text = "N/A" else user_birthdate.text =
                        birthdate
                    if (email.isEmpty()) user_email.text = "N/A" else user_email.text = email
                    if (blood_group != "Select blood group") user_blood_group.text = blood_group else user_blood_group.text =
                        "N/A"
                    if (marital_status != "Select marital status") user_marital_status.text =
                        marital_status else user_marital_status.text = "N/A"

                    // Gender is matched against the exact label strings from the server. Anything
                    // else, including an empty value, takes the "?" branch, which shows the full
                    // number but attaches no dial listener.
                    if (gender == "Male (પુરુષ)") {
                        genderView.text = "M"
                        // Only this branch gives the primary number view a click listener that
                        // dials.
                        user_mobile_no.text = mobile_no
                        user_mobile_no.setOnClickListener {
                            if (checkPermission(Manifest.permission.CALL_PHONE)) {
                                makeCall(
                                    user_mobile_no.text.toString()
                                )
                            } else {
                                ActivityCompat.requestPermissions(
                                    this@ShowSingleUser,
                                    arrayOf(Manifest.permission.CALL_PHONE),
                                    MAKE_CALL_PERMISSION_REQUEST_CODE
                                )
                            }
                        }
                    } else if (gender == "Female (સ્ત્રી)") {
                        genderView.text = "F"
                        // Only the last two digits are shown
                        val lastChar = ("********" + mobile_no.substring(
                            max(
                                mobile_no.length - 2,
                                0
                            )
                        ))
                        // max keeps the start index at zero for short numbers. For "9876543210"
                        // the length is 10, so substring(8) gives "10" and the view shows
                        // "********10". A one-digit "5" gives start max(-1, 0) = 0 and shows
                        // "********5", and an empty number shows only the asterisks. No click
                        // listener is attached, so the full number is never dialed from here.
                        user_mobile_no.text = lastChar
                    } else {
                        genderView.text = "?"
                        user_mobile_no.text = mobile_no
                    }

                    // Set address details
                    if (village_name.isEmpty()) user_village_name.text = "N/A" else user_village_name.text =
                        village_name
                    // The address and work checks below test the local strings from the reply, not
                    // the fields, because the locals shadow them.
                    if (city_name.isEmpty()) user_city.text = "N/A" else user_city.text = city_name
                    if (village_address.isEmpty()) user_village_address.text =
                        "N/A" else user_village_address.text = village_address
                    if (city_address.isEmpty()) user_city_address.text = "N/A" else user_city_address.text =
                        city_address

                    // Set Work related details
                    if (work_name.isEmpty()) user_company_name.text = "N/A" else user_company_name.text =
                        work_name
                    if (work_designation.isEmpty()) user_designation.text =
                        "N/A" else user_designation.text = work_designation
                    // Looks the view up again by id; user_profile is bound to the same view in
                    // initializeViews, so both reach the one TextView.
                    if (work_profile.isEmpty()) findViewById<TextView>(R.id.user_work_profile).text =
                        "N/A" else findViewById<TextView>(R.id.user_work_profile).text = work_profile
                    if (work_address.isEmpty()) user_work_address.text =
                        "N/A" else user_work_address.text = work_address
                    if (work_contact_no.isEmpty()) user_work_contact_no.text =
                        "N/A" else user_work_contact_no.text = work_contact_no

                    // Set School/Collage Details
                    if (sc_co_name.isEmpty()) this.sc_co_name.text =
                        "N/A" else this.sc_co_name.text = sc_co_name
                    if (sc_co_qualification.isEmpty()) this.sc_co_qualification.text =
                        "N/A" else this.sc_co_qualification.text = sc_co_qualification
                    if (sc_co_address.isEmpty()) this.sc_co_address.text =
                        "N/A" else this.sc_co_address.text = sc_co_address
                    if (sc_co_contact.isEmpty()) sc_co_contactNo.text =
                        "N/A" else sc_co_contactNo.text = sc_co_contact

                    // Load Profile Pic (none for an empty path, which Picasso would throw on)
                    if (profile_pic.isNotEmpty()) Picasso.get().load(profile_pic).placeholder(R.mipmap.error_profile)
                        .error(R.mipmap.error_profile).into(profilePic)
                    else profilePic.setImageResource(R.mipmap.error_profile)

                    // Family Member Activity
                    findViewById<ImageView>(R.id.family_member).setOnClickListener { view ->
                        val familyActivity = Intent(this, SingleUserRelative::class.java)
                        // Passes the id and name parsed from the response, not the intent's
                        // UNIQUE_ID.
                        familyActivity.putExtra("name", "$first_name $surname")
                        familyActivity.putExtra("unique_id", unique_id)
                        startActivity(familyActivity)
                    }

                    // Dismiss the Dialog
                    dialog.dismiss()
                } catch (e: JSONException) {
                    // Only JSON errors are caught here. The dialog is still dismissed so it does
                    // not stay over the screen, and fields already filled before the failing read
                    // keep their new text.
                    dialog.dismiss()
                    Toast.makeText(this, "Something went wrong! Please try again", Toast.LENGTH_SHORT).show()
                }
            },
            Response.ErrorListener {
                // Network failures, error status codes and the timeout set below all arrive here,
                // with the same toast as a parse failure.
                dialog.dismiss()
                Toast.makeText(this, "Something went wrong! Please try again", Toast.LENGTH_SHORT).show()
            }) {
            // Volley form-encodes this map into the POST body, which carries the single member id.
            override fun getParams(): Map<String, String> {
                val params = HashMap<String, String>()
                params["unique_id"] = UNIQUE_ID
                return params
            }

            @Throws(AuthFailureError::class)
            override fun getHeaders(): Map<String, String> {
                val headers: MutableMap<String, String> = HashMap()
                // Declares the same form encoding that StringRequest uses for the params body.
                headers["Content-Type"] = "application/x-www-form-urlencoded"
                return headers
            }
        }
        // A 100000 ms timeout, zero retries and a backoff multiplier of 1.0 mean a slow server
        // gets one long attempt, after which the error listener runs.
        stringRequest.retryPolicy = DefaultRetryPolicy(100000, 0, 1.0f)
        requestQueue.add(stringRequest)
    }

    /**
     * Returns true only when the given permission is already granted. It never prompts; each
     * caller requests CALL_PHONE itself when this returns false.
     */
    fun checkPermission(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(
            this,
            permission
        ) == PackageManager.PERMISSION_GRANTED
    }
}
