/*
 * Lets a signed-in user fill in and save a profile form, including a cropped profile picture,
 * against the endpoints held in Apis. onCreate wires the views, spinners and buttons, then loads
 * the stored profile through getDetails and asks for fine location. A picture goes from the
 * gallery chooser to UCrop, then getThumbnail, then uploadProfilePic, whose success sets
 * isProfilePicUpdated. Save and Back both require that flag plus the mandatory text fields.
 * saveDetails posts the form values read at send time and, on success, hands over to
 * onBackPressed, which picks the next screen from the "from" extra. The address buttons fill an
 * address field from the device location through Geocoder.
 */
package bralalix.bavanpatidarsamaj.activities

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.location.Address
import android.location.Geocoder
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.android.volley.AuthFailureError
import com.android.volley.DefaultRetryPolicy
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.google.android.material.textfield.TextInputLayout
import com.yalantis.ucrop.UCrop

import de.hdodenhof.circleimageview.CircleImageView

import dmax.dialog.SpotsDialog

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.util.HashMap
import java.util.Locale

import bralalix.bavanpatidarsamaj.R
import bralalix.bavanpatidarsamaj.changeLanguage.GPSTracker
import bralalix.bavanpatidarsamaj.model.AllPrefereces
import bralalix.bavanpatidarsamaj.model.Apis
import bralalix.bavanpatidarsamaj.volley.VolleySingleton

import net.gotev.uploadservice.UploadService
import net.gotev.uploadservice.okhttp.OkHttpStack

import okhttp3.OkHttpClient

import org.json.JSONException
import org.json.JSONObject

import unnamed.MyContextWrapper

/**
 * Deprecation warnings are silenced for the whole class, which relies on calls the platform marks
 * deprecated, such as startActivityForResult, onActivityResult, onBackPressed and
 * MediaStore.Images.Media.insertImage.
 */
@Suppress("DEPRECATION")
class ProfileInfo : AppCompatActivity() {

    /**
     * Log tag; in this class only the save request's error listener writes with it.
     */
    val TAG = ProfileInfo::class.java.simpleName
    private var doubleBackToPress: Boolean = false
    /**
     * Holds the endpoint URLs read by the details, save and picture upload requests.
     */
    lateinit var apis: Apis
    /**
     * The shared Volley queue taken from the singleton in onCreate; all three requests in this
     * class are added to it.
     */
    lateinit var requestQueue: RequestQueue
    lateinit var volleySingleton: VolleySingleton
    /**
     * Supplies the user_id and unique_id sent with every request; attachBaseContext reads the
     * language from its own instance because this field is not yet set when that runs.
     */
    lateinit var allPrefereces: AllPrefereces
    lateinit var gender: Spinner
    lateinit var maritalStatus: Spinner
    lateinit var bloodGroup: Spinner
    lateinit var save: Button
    lateinit var edit: CircleImageView
    lateinit var firstName: TextInputLayout
    lateinit var lastName: TextInputLayout
    lateinit var surName: TextInputLayout
    lateinit var birthDate: TextInputLayout
    lateinit var email: TextInputLayout
    lateinit var phone: TextInputLayout
    lateinit var villageName: TextInputLayout
    lateinit var cityName: TextInputLayout
    lateinit var resAdd1: TextInputLayout
    lateinit var resAdd2: TextInputLayout
    lateinit var companyName: TextInputLayout
    lateinit var designation: TextInputLayout
    lateinit var workProfile: TextInputLayout
    lateinit var workAddress: TextInputLayout
    lateinit var workContact: TextInputLayout
    lateinit var sc_co_name: TextInputLayout
    lateinit var sc_co_qualification: TextInputLayout
    lateinit var sc_co_address: TextInputLayout
    lateinit var sc_co_contactNo: TextInputLayout
    /**
     * The spinners store the chosen entry of these arrays, and that label text is what gets
     * posted. For example, selecting index 1 of maritalItems sends "Married".
     */
    var genderItems = arrayOf("Male (પુરુષ)", "Female (સ્ત્રી)")
    var maritalItems = arrayOf("Single", "Married", "Separated", "Widow", "Divorcee")
    var bloodGroupItems = arrayOf("A+", "A-", "B+", "B-", "AB+", "AB-", "O+", "O-", "Don't know")
    lateinit var genderAdapter: ArrayAdapter<String>
    lateinit var maritalAdapter: ArrayAdapter<String>
    lateinit var studyAdapter: ArrayAdapter<String>
    lateinit var bloodAdapter: ArrayAdapter<String>
    lateinit var profilePic: CircleImageView
    /**
     * Empty until a spinner reports a selection, and Save and Back treat an empty gender as
     * incomplete. Android spinners also report their initial position once laid out, so the first
     * entry is usually stored without a user touch.
     */
    var selectedGender = ""
    var selectedMaritalStatus = ""
    /**
     * Never written in this class; the date click listener and the details listener both receive
     * the activity.
     */
    var selectedBirthDate = ""
    var selectedBloodGroup = ""
    /**
     * Progress dialog built in onCreate and shown while the details load and while a picture
     * uploads.
     */
    lateinit var dialog: AlertDialog
    /**
     * Request code for the gallery chooser result; it must stay different from UCrop.REQUEST_CROP,
     * because both results arrive in onActivityResult.
     */
    val REQUEST_SELECT_PICTURE = 0x01
    /**
     * Request code for the storage permission; onRequestPermissionsResult reopens the picker only
     * for this code.
     */
    val REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101
    /**
     * Keeps the last rationale dialog shown by showAlertDialog.
     */
    var mAlertDialog: androidx.appcompat.app.AlertDialog? = null
    /**
     * Output Uri of the latest crop, taken from the UCrop result Intent.
     */
    var resultUri: Uri? = null
    /**
     * Base name of the crop output. With ".jpg" added, it names one file in cacheDir that each
     * crop overwrites.
     */
    val SAMPLE_CROPPED_IMAGE_NAME = "CropImage"
    /**
     * Assigned by handleCropResult before uploadProfilePic runs. The upload's getParams reads it
     * only when Volley builds the body, so it must be set by then or the lateinit access throws.
     */
    lateinit var bitmap: Bitmap
    /**
     * Set true by a successful picture upload. Save and Back both refuse to proceed while it is
     * false, even when every text field is filled.
     */
    var isProfilePicUpdated = false

    /**
     * Runs before onCreate, so it builds its own AllPrefereces from newBase. Any stored language
     * other than "gu", including none, gives the English context.
     */
    override fun attachBaseContext(newBase: Context) {
        if (AllPrefereces(newBase).getLang() == "gu") {
            super.attachBaseContext(MyContextWrapper.wrap(newBase, "gu"))
        } else {
            super.attachBaseContext(MyContextWrapper.wrap(newBase, "en"))
        }
    }

    /**
     * Must run after setContentView, since findViewById searches the inflated layout. The phone2
     * and phone3 fields are not cached here; saveDetails looks them up each time.
     */
    private fun initializeViews() {
        gender = findViewById(R.id.gender)
        maritalStatus = findViewById(R.id.marital_status)
        save = findViewById(R.id.save)
        firstName = findViewById(R.id.first_name)
        lastName = findViewById(R.id.last_name)
        surName = findViewById(R.id.surname)
        birthDate = findViewById(R.id.birthdate)
        email = findViewById(R.id.email)
        phone = findViewById(R.id.phone)
        villageName = findViewById(R.id.village_name)
        cityName = findViewById(R.id.city_name)
        resAdd1 = findViewById(R.id.res_add_1_v)
        resAdd2 = findViewById(R.id.res_add_2_c)
        companyName = findViewById(R.id.company_name)
        designation = findViewById(R.id.designation)
        workProfile = findViewById(R.id.work_profile)
        workAddress = findViewById(R.id.work_address)
        workContact = findViewById(R.id.work_contact)
        bloodGroup = findViewById(R.id.blood_group)
        profilePic = findViewById(R.id.profile_pic)
        edit = findViewById(R.id.menu)
        sc_co_name = findViewById(R.id.sc_cl_name)
        sc_co_qualification = findViewById(R.id.qualification)
        sc_co_address = findViewById(R.id.sc_co_address)
        sc_co_contactNo = findViewById(R.id.sc_co_contact)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_info)

        apis = Apis()
        allPrefereces = AllPrefereces(this)
        volleySingleton = VolleySingleton.getInstance()
        requestQueue = volleySingleton.getRequestQueue()
        initializeViews()

        // UploadService settings are static, so these lines set the namespace and the OkHttp stack
        // for the whole process, not only for this screen.
        UploadService.NAMESPACE = "net.gotev.uploadservice"
        val client = OkHttpClient()
        UploadService.HTTP_STACK = OkHttpStack(client)

        // Built before getDetails at the end of onCreate, which shows it; calling getDetails
        // earlier would hit an uninitialized lateinit field.
        dialog = SpotsDialog.Builder()
            .setTheme(R.style.Custom)
            .setContext(this)
            .build()

        genderAdapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, genderItems)
        gender.adapter = genderAdapter
        // position indexes the same array given to the adapter, so the stored string is exactly
        // the shown label.
        gender.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                selectedGender = genderItems[position]
            }

            override fun onNothingSelected(v: AdapterView<*>?) {
            }
        }

        maritalAdapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, maritalItems)
        maritalStatus.adapter = maritalAdapter
        maritalStatus.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                selectedMaritalStatus = maritalItems[position]
            }

            override fun onNothingSelected(v: AdapterView<*>?) {
            }
        }

        bloodAdapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, bloodGroupItems)
        bloodGroup.adapter = bloodAdapter
        bloodGroup.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                selectedBloodGroup = bloodGroupItems[position]
            }

            override fun onNothingSelected(v: AdapterView<*>?) {
            }
        }

        // Only clicks on the inner EditText reach this listener, not clicks on the surrounding
        // TextInputLayout. The listener gets the activity so it can reach its fields.
        birthDate.editText?.setOnClickListener(ProfileInfoDateClickListener(this))

        // Checks run in this order: first name, last name, surname with gender, village, phone,
        // then picture. The first failing check shows its toast and stops. Email and all other
        // fields may stay empty. The picture message appears only once every text check has
        // passed.
        save.setOnClickListener {
            if (firstName.editText!!.text.isNotEmpty()) {
                if (lastName.editText!!.text.isNotEmpty()) {
                    // Surname and gender are checked together, so an empty gender gives the same
                    // generic message as an empty surname.
                    if (surName.editText!!.text.isNotEmpty() && selectedGender.isNotEmpty()) {
                        if (villageName.editText!!.text.isNotEmpty()) {
                            if (phone.editText!!.text.isNotEmpty()) {
                                if (isProfilePicUpdated) {
                                    saveDetails()
                                } else {
                                    val toast = Toast.makeText(
                                        this,
                                        "Please upload profile picture",
                                        Toast.LENGTH_SHORT
                                    )
                                    toast.show()
                                }
                            } else {
                                val toast = Toast.makeText(
                                    this,
                                    "Please fill all the details",
                                    Toast.LENGTH_SHORT
                                )
                                toast.show()
                            }
                        } else {
                            val toast = Toast.makeText(
                                this,
                                "Please fill all the details",
                                Toast.LENGTH_SHORT
                            )
                            toast.show()
                        }
                    } else {
                        val toast = Toast.makeText(
                            this,
                            "Please fill all the details",
                            Toast.LENGTH_SHORT
                        )
                        toast.show()
                    }
                } else {
                    val toast = Toast.makeText(
                        this,
                        "Please fill all the details",
                        Toast.LENGTH_SHORT
                    )
                    toast.show()
                }
            } else {
                val toast = Toast.makeText(
                    this,
                    "Please fill all the details",
                    Toast.LENGTH_SHORT
                )
                toast.show()
            }
        }

        // The edit icon and the picture itself both start the same pick, crop and upload chain.
        edit.setOnClickListener {
            pickFromGallery()
        }

        profilePic.setOnClickListener {
            pickFromGallery()
        }

        // Both calls run on every onCreate, including when a rotation recreates the activity, so
        // the profile is fetched again each time.
        getDetails()
        getLocation_per()
    }


    /**
     * Shared by the startup request and the four address buttons. onRequestPermissionsResult
     * passes this code to the superclass, so a grant does not fill any field by itself.
     */
    private val locationPermissionCode = 2

    /////////////// location permission
    private fun getLocation_per() {

        // Only asks when the permission is not yet granted, and does not wait for the answer;
        // nothing in this class reacts to it.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {

            // Requesting the permission
            ActivityCompat.requestPermissions(
                this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                locationPermissionCode
            )
        }
    }

    /**
     * Does nothing when the tracker reports no location access. Otherwise it geocodes the
     * tracker's latitude and longitude and writes the first address line of the first match into
     * et, replacing its text. An IOException or an empty result leaves et unchanged.
     */
    private fun getCurrentAddress(et: EditText) {
        val tracker = GPSTracker(this)
        if (tracker.canGetLocation) {
            tracker.getLocation()
            val geocoder = Geocoder(applicationContext, Locale.getDefault())
            var addresses: List<Address>? = null
            try {
                // 1 is the maximum number of results to return
                addresses = geocoder.getFromLocation(
                    tracker.getLatitude(),
                    tracker.getLongitude(),
                    1
                )
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // Geocoder can return an empty list when it finds no match, so both null and size zero
            // are skipped.
            if (addresses != null && addresses.size > 0) {
                val address = addresses[0]
                val address_plus_postalCode = address.getAddressLine(0)
                et.setText(address_plus_postalCode)
            }
        }
    }


    /**
     * Posts the whole form. A reply with "register" == "1" counts as success; any other value or
     * reply shows a retry message. Network errors are only logged.
     */
    private fun saveDetails() {
        val url = apis.PROFILE_SAVE

        // Only a non-null response is parsed; a null one gives no toast at all.
        val stringRequest = object : StringRequest(Method.POST, url, Response.Listener { response ->
            if (response != null) {
                try {
                    val obj = JSONObject(response)

                    // getString throws JSONException when "register" is missing or the body is not
                    // JSON, which lands in the catch and shows the same retry toast.
                    if (obj.getString("register") == "1") {
                        // onBackPressed re-runs the required-field and picture checks, then opens
                        // the next screen and finishes. A successful save therefore normally
                        // leaves this screen, and the toast still shows because it is tied to the
                        // application window.
                        onBackPressed()
                        val toast = Toast.makeText(this, "Details saved successfully", Toast.LENGTH_SHORT)
                        toast.show()
                    } else {
                        val toast = Toast.makeText(this, "Something went wrong!! Please try again", Toast.LENGTH_SHORT)
                        toast.show()
                    }
                } catch (e: JSONException) {
                    val toast = Toast.makeText(this, "Something went wrong!! Please try again", Toast.LENGTH_SHORT)
                    toast.show()
                }
            }
        }, Response.ErrorListener { error ->
            Log.d(TAG, error.toString())
        }) {
            // Volley form-encodes the returned map into the POST body.
            @Throws(AuthFailureError::class)
            override fun getParams(): Map<String, String> {
                // Volley calls this when it builds the request body, not when Save is tapped.
                // Field values are read at send time.
                val params = HashMap<String, String>()

                params["user_id"] = allPrefereces.getUserId().toString()
                params["unique_id"] = allPrefereces.getUniqueId().toString()
                params["first_name"] = firstName.editText!!.text.toString()
                params["last_name"] = lastName.editText!!.text.toString()
                params["sur_name"] = surName.editText!!.text.toString()
                // Sent as an empty string if no date was ever loaded or chosen.
                params["birthdate"] = selectedBirthDate
                // Spinner values are posted as displayed, so gender sends the full bilingual label
                // of the chosen entry.
                params["gender"] = selectedGender
                params["email"] = email.editText!!.text.toString()
                params["phone"] = phone.editText!!.text.toString()
                params["marital_status"] = selectedMaritalStatus
                params["village_name"] = villageName.editText!!.text.toString()
                params["city_name"] = cityName.editText!!.text.toString()
                params["res_add_1"] = resAdd1.editText!!.text.toString()
                params["res_add_2"] = resAdd2.editText!!.text.toString()
                params["blood_group"] = selectedBloodGroup
                params["company_name"] = companyName.editText!!.text.toString()
                params["designation"] = designation.editText!!.text.toString()
                params["work_profile"] = workProfile.editText!!.text.toString()
                params["work_address"] = workAddress.editText!!.text.toString()
                params["work_contact"] = workContact.editText!!.text.toString()
                params["sc_co_name"] = sc_co_name.editText!!.text.toString()
                params["sc_co_qualification"] = sc_co_qualification.editText!!.text.toString()
                params["sc_co_address"] = sc_co_address.editText!!.text.toString()
                params["sc_co_contactNo"] = sc_co_contactNo.editText!!.text.toString()
                // These two fields are looked up with findViewById each time the body is built
                // rather than cached in initializeViews. The !! throws if the layout lacks them.
                params["mobile_1"] = findViewById<TextInputLayout>(R.id.phone2).editText!!.text.toString()
                params["mobile_2"] = findViewById<TextInputLayout>(R.id.phone3).editText!!.text.toString()

                return params
            }

            // Declares the body as form-urlencoded, matching how Volley encodes the getParams map.
            override fun getHeaders(): Map<String, String>? {
                val params = HashMap<String, String>()
                params["Content-Type"] = "application/x-www-form-urlencoded"
                return params
            }
        }
        // One attempt of at most 100 s; the POST is not sent again.
        stringRequest.retryPolicy = DefaultRetryPolicy(100000, 0, 1.0f)
        requestQueue.add(stringRequest)
    }

    /**
     * Shows the progress dialog and posts the cropped bitmap as a Base64 string. The dialog is
     * dismissed on every outcome. Only "save" == "1" sets isProfilePicUpdated and shows a success
     * toast; any other value closes the dialog silently. The preview set in handleCropResult stays
     * even when the upload fails.
     */
    private fun uploadProfilePic() {
        dialog.show()
        val url = apis.UPLOAD_PROF_PIC

        val stringRequest = object : StringRequest(Method.POST, url, Response.Listener { response ->
            try {
                val obj = JSONObject(response)
                if (obj.getString("save") == "1") {
                    dialog.dismiss()
                    isProfilePicUpdated = true
                    val toast = Toast.makeText(this, "Profile picture changed successfully", Toast.LENGTH_SHORT)
                    toast.show()
                } else {
                    dialog.dismiss()
                }
            } catch (e: JSONException) {
                dialog.dismiss()
                val toast = Toast.makeText(this, "Something went wrong!! Please try again", Toast.LENGTH_SHORT)
                toast.show()
            }
        }, Response.ErrorListener { e ->
            dialog.dismiss()
            val toast = Toast.makeText(this, "Something went wrong!! Please try again", Toast.LENGTH_SHORT)
            toast.show()
        }) {
            @Throws(AuthFailureError::class)
            override fun getParams(): Map<String, String> {
                val params = HashMap<String, String>()
                params["user_id"] = allPrefereces.getUserId().toString()
                // bitmap is encoded only now, when Volley builds the body. A newer crop finished
                // before sending would therefore be the one sent.
                params["image"] = getStringImage(bitmap)
                return params
            }

            override fun getHeaders(): Map<String, String>? {
                val params = HashMap<String, String>()
                params["Content-Type"] = "application/x-www-form-urlencoded"
                return params
            }
        }
        // Same single-attempt, 100-second policy as the save request, so a slow upload is not
        // posted twice.
        stringRequest.retryPolicy = DefaultRetryPolicy(100000, 0, 1.0f)
        requestQueue.add(stringRequest)
    }

    /**
     * Writes inImage into the shared MediaStore image collection with the title "Title" and
     * returns the Uri parsed from the string that insertImage gives back.
     */
    fun getImageUri(inContext: Context, inImage: Bitmap): Uri {
        val bytes = ByteArrayOutputStream()
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
        val path: String = MediaStore.Images.Media.insertImage(inContext.contentResolver, inImage, "Title", null)
        return Uri.parse(path)
    }

    /**
     * Loads the stored profile into the form. The response and error handling are done by
     * ProfileInfoDetailsListener and ProfileInfoDetailsErrorListener.
     */
    private fun getDetails() {
        // The dialog is shown here, and this method never dismisses it. The listener objects
        // receive the activity, which gives them its dialog and fields.
        dialog.show()
        val url = apis.GET_USER_DETAILS

        val stringRequest = object : StringRequest(Method.POST, url, ProfileInfoDetailsListener(this), ProfileInfoDetailsErrorListener(this)) {
            @Throws(AuthFailureError::class)
            override fun getParams(): Map<String, String> {
                val params = HashMap<String, String>()
                params["user_id"] = allPrefereces.getUserId().toString()
                params["unique_id"] = allPrefereces.getUniqueId().toString()
                return params
            }

            override fun getHeaders(): Map<String, String>? {
                val params = HashMap<String, String>()
                params["Content-Type"] = "application/x-www-form-urlencoded"
                return params
            }
        }
        // Single attempt with a 100-second timeout, like the other two requests.
        stringRequest.retryPolicy = DefaultRetryPolicy(100000, 0, 1.0f)
        requestQueue.add(stringRequest)
    }

    /**
     * Without read storage permission it asks instead and returns; onRequestPermissionsResult
     * calls this again after a grant, which then opens the chooser. ACTION_GET_CONTENT with
     * CATEGORY_OPENABLE offers only images that can be opened as a stream. The choice comes back
     * to onActivityResult as REQUEST_SELECT_PICTURE.
     */
    fun pickFromGallery() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            val permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
            val rationale = getString(R.string.permission_read_storage_rationale)
            requestPermission(permissions[0], rationale, REQUEST_STORAGE_READ_ACCESS_PERMISSION)
        } else {
            val intent = Intent().apply {
                type = "image/*"
                action = Intent.ACTION_GET_CONTENT
                addCategory(Intent.CATEGORY_OPENABLE)
            }
            startActivityForResult(Intent.createChooser(intent, getString(R.string.label_select_picture)), REQUEST_SELECT_PICTURE)
        }
    }

    /**
     * When the system says a rationale is due, usually after an earlier denial, a dialog explains
     * why, and only its OK button sends the request. Cancel has no listener and just closes the
     * dialog. Otherwise the permission is requested straight away.
     */
    private fun requestPermission(permission: String, rationale: String, requestCode: Int) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            val title = getString(R.string.permission_title_rationale)
            val positiveListener = DialogInterface.OnClickListener { dialog, which ->
                ActivityCompat.requestPermissions(this, arrayOf(permission), requestCode)
            }
            showAlertDialog(title, rationale, positiveListener, getString(R.string.label_ok), null, getString(R.string.label_cancel))
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(permission), requestCode)
        }
    }

    private fun showAlertDialog(title: String?, message: String, onPositiveButtonClickListener: DialogInterface.OnClickListener?, positiveText: String,
                                onNegativeButtonClickListener: DialogInterface.OnClickListener?, negativeText: String) {
        val builder = androidx.appcompat.app.AlertDialog.Builder(this)
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setPositiveButton(positiveText, onPositiveButtonClickListener)
        builder.setNegativeButton(negativeText, onNegativeButtonClickListener)
        // builder.show creates and shows the dialog in one call, and the result is kept in
        // mAlertDialog.
        mAlertDialog = builder.show()
    }


    /**
     * A storage grant reopens the picker. A denial, or the empty result Android gives for an
     * interrupted request, does nothing. Every other code, including location code 2, goes to the
     * superclass.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            REQUEST_STORAGE_READ_ACCESS_PERMISSION -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickFromGallery()
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled picks and crops stop here, so neither branch below sees a cancelled result.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        when (requestCode) {
            REQUEST_SELECT_PICTURE -> {
                val selectedUri = data?.data
                if (selectedUri != null) {
                    startCropActivity(selectedUri)
                } else {
                    val toast = Toast.makeText(
                        this,
                        "Cannot retrieve image",
                        Toast.LENGTH_SHORT
                    )
                    toast.show()
                }
            }
            // UCrop delivers its result here under its own request code. data!! throws if the crop
            // returns OK without an Intent.
            UCrop.REQUEST_CROP -> {
                handleCropResult(data!!)
            }
        }
    }

    /**
     * The crop is forced to a 1:1 square and scaled to at most 512 by 512 pixels. The result
     * returns to onActivityResult under UCrop.REQUEST_CROP.
     */
    private fun startCropActivity(uri: Uri) {
        val name = "$SAMPLE_CROPPED_IMAGE_NAME.jpg"
        val uCrop = UCrop.of(uri, Uri.fromFile(File(cacheDir, name)))
        uCrop.apply {
            withAspectRatio(1f, 1f)
            withMaxResultSize(512, 512)
            start(this@ProfileInfo)
        }
    }

    /**
     * With a crop output, the bitmap is decoded, shown in the circular view at once, and then
     * uploaded; isProfilePicUpdated changes only when that upload succeeds. A missing output only
     * shows a toast.
     */
    private fun handleCropResult(result: Intent) {
        resultUri = UCrop.getOutput(result)
        if (resultUri != null) {
            bitmap = getThumbnail(resultUri!!)
            profilePic.setImageBitmap(bitmap)
            uploadProfilePic()
        } else {
            val toast = Toast.makeText(
                this,
                "Cannot retrieve image",
                Toast.LENGTH_SHORT
            )
            toast.show()
        }
    }


    private fun getThumbnail(uri: Uri): Bitmap {
        // Reads the image size first, then decodes it downsampled by a power of two
        val onlyBoundsOptions = BitmapFactory.Options()

        // With inJustDecodeBounds set, the first pass fills only outWidth and outHeight and
        // returns no pixels, so the full image is never held in memory just to measure it.
        onlyBoundsOptions.inJustDecodeBounds = true

        // use closes each stream, and a second stream is opened below because this one has already
        // been read.
        contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it, null, onlyBoundsOptions) }

        var originalSize = 1
        var width = onlyBoundsOptions.outWidth
        var height = onlyBoundsOptions.outHeight
        val bitmapOptions = BitmapFactory.Options()
        // Each round halves both sides and doubles the sample size while both halves stay at least
        // 700 pixels. For 3000x2000, the 1500x1000 halves pass and give 2, then 750x500 stops on
        // height, so the image decodes at 1500x1000. A 512x512 crop halves to 256 and stops at
        // once, leaving 1.
        while (true) {
            width /= 2
            if (width < 700) break
            height /= 2
            if (height < 700) break

            originalSize *= 2
        }

        bitmapOptions.inSampleSize = originalSize

        val bitmap = contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it, null, bitmapOptions) }
        // decodeStream returns null when the data cannot be decoded, and the !! then throws
        // NullPointerException.
        return bitmap!!
    }

    /**
     * Compresses to JPEG at quality 100, then encodes with the Base64 DEFAULT flag, which inserts
     * line breaks. Volley URL-encodes the result as the image form field.
     */
    fun getStringImage(bmp: Bitmap): String {
        val baos = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        val imageBytes = baos.toByteArray()
        return Base64.encodeToString(imageBytes, Base64.DEFAULT)
    }


    /**
     * Never calls super.onBackPressed, so Back leaves this screen only when the form passes the
     * same checks as Save. Opened from Login or UserList it starts UsersList. From anywhere else,
     * including with no extra, it starts Profile. In each case finish removes this screen; a
     * failing check shows a toast and keeps the user here.
     */
    override fun onBackPressed() {
        // the next screen depends on which activity opened this one
        if (intent.getStringExtra("from") == "Login") {
            if (firstName.editText!!.text.isNotEmpty()) {
                if (lastName.editText!!.text.isNotEmpty()) {
                    if (surName.editText!!.text.isNotEmpty() && selectedGender.isNotEmpty()) {
                        if (villageName.editText!!.text.isNotEmpty()) {
                            if (phone.editText!!.text.isNotEmpty()) {
                                if (isProfilePicUpdated) {
                                    startActivity(Intent(this, UsersList::class.java))
                                    finish()
                                } else {
                                    val toast = Toast.makeText(
                                        this,
                                        "Please upload profile picture",
                                        Toast.LENGTH_SHORT
                                    )
                                    toast.show()
                                }
                            } else {
                                val toast = Toast.makeText(
                                    this,
                                    "Please fill all the details",
                                    Toast.LENGTH_SHORT
                                )
                                toast.show()
                            }
                        } else {
                            val toast = Toast.makeText(
                                this,
                                "Please fill all the details",
                                Toast.LENGTH_SHORT
                            )
                            toast.show()
                        }
                    } else {
                        val toast = Toast.makeText(
                            this,
                            "Please fill all the details",
                            Toast.LENGTH_SHORT
                        )
                        toast.show()
                    }
                } else {
                    val toast = Toast.makeText(
                        this,
                        "Please fill all the details",
                        Toast.LENGTH_SHORT
                    )
                    toast.show()
                }
            } else {
                val toast = Toast.makeText(
                    this,
                    "Please fill all the details",
                    Toast.LENGTH_SHORT
                )
                toast.show()
            }
        }
        else if (intent.getStringExtra("from") == "UserList") {
            if (firstName.editText!!.text.isNotEmpty()) {
                if (lastName.editText!!.text.isNotEmpty()) {
                    if (surName.editText!!.text.isNotEmpty() && selectedGender.isNotEmpty()) {
                        if (villageName.editText!!.text.isNotEmpty()) {
                            if (phone.editText!!.text.isNotEmpty()) {
                                if (isProfilePicUpdated) {
                                    startActivity(Intent(this, UsersList::class.java))
                                    finish()
                                } else {
                                    val toast = Toast.makeText(
                                        this,
                                        "Please upload profile picture",
                                        Toast.LENGTH_SHORT
                                    )
                                    toast.show()
                                }
                            } else {
                                val toast = Toast.makeText(
                                    this,
                                    "Please fill all the details",
                                    Toast.LENGTH_SHORT
                                )
                                toast.show()
                            }
                        } else {
                            val toast = Toast.makeText(
                                this,
                                "Please fill all the details",
                                Toast.LENGTH_SHORT
                            )
                            toast.show()
                        }
                    } else {
                        val toast = Toast.makeText(
                            this,
                            "Please fill all the details",
                            Toast.LENGTH_SHORT
                        )
                        toast.show()
                    }
                } else {
                    val toast = Toast.makeText(
                        this,
                        "Please fill all the details",
                        Toast.LENGTH_SHORT
                    )
                    toast.show()
                }
            } else {
                val toast = Toast.makeText(
                    this,
                    "Please fill all the details",
                    Toast.LENGTH_SHORT
                )
                toast.show()
            }
        } else {
            if (firstName.editText!!.text.isNotEmpty()) {
                if (lastName.editText!!.text.isNotEmpty()) {
                    if (surName.editText!!.text.isNotEmpty() && selectedGender.isNotEmpty()) {
                        if (villageName.editText!!.text.isNotEmpty()) {
                            if (phone.editText!!.text.isNotEmpty()) {
                                if (isProfilePicUpdated) {
                                    startActivity(Intent(this, Profile::class.java))
                                    finish()
                                } else {
                                    val toast = Toast.makeText(
                                        this,
                                        "Please upload profile picture",
                                        Toast.LENGTH_SHORT
                                    )
                                    toast.show()
                                }
                            } else {
                                val toast = Toast.makeText(
                                    this,
                                    "Please fill all the details",
                                    Toast.LENGTH_SHORT
                                )
                                toast.show()
                            }
                        } else {
                            val toast = Toast.makeText(
                                this,
                                "Please fill all the details",
                                Toast.LENGTH_SHORT
                            )
                            toast.show()
                        }
                    } else {
                        val toast = Toast.makeText(
                            this,
                            "Please fill all the details",
                            Toast.LENGTH_SHORT
                        )
                        toast.show()
                    }
                } else {
                    val toast = Toast.makeText(
                        this,
                        "Please fill all the details",
                        Toast.LENGTH_SHORT
                    )
                    toast.show()
                }
            } else {
                val toast = Toast.makeText(
                    this,
                    "Please fill all the details",
                    Toast.LENGTH_SHORT
                )
                toast.show()
            }
        }
    }

    fun img_res_add_1_v(view: View) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // Requesting the permission
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                locationPermissionCode)
        } else {
            val et: EditText = resAdd1.editText!!
            getCurrentAddress(et)
        }
    }
    fun img_res_add_2_c(view: View) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // Requesting the permission
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                locationPermissionCode)
        } else {
            val et: EditText = resAdd2.editText!!
            getCurrentAddress(et)
        }
    }
    /**
     * Same flow, filling the school or college address field.
     */
    fun img_sc_co_address(view: View) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // Requesting the permission
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                locationPermissionCode)
        } else {
            val et: EditText = sc_co_address.editText!!
            getCurrentAddress(et)
        }
    }
    /**
     * Same flow, filling the work address field.
     */
    fun img_work_address(view: View) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // Requesting the permission
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                locationPermissionCode)
        } else {
            val et: EditText = workAddress.editText!!
            getCurrentAddress(et)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
