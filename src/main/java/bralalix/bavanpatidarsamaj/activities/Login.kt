/*
 * Runs the phone-number sign-up and sign-in screen: a new user picks a gender and a village from a
 * server-loaded list and enters a number, while a returning user enters only a number. Each form's
 * button works in two steps. The first click starts Firebase phone verification, reveals the code
 * field and relabels the button, so the next click checks the entered code. A successful Firebase
 * sign-in then posts the form to the login endpoint with Volley, and the reply decides whether to
 * save preferences and open the profile or users screen. The post reads several lateinit fields
 * that onCreate and its listeners fill in, so those must be set before it is built.
 */
package bralalix.bavanpatidarsamaj.activities

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseException
import com.google.firebase.FirebaseTooManyRequestsException
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import com.google.firebase.iid.FirebaseInstanceId

import dmax.dialog.SpotsDialog

import java.util.HashMap
import java.util.Random
import java.util.concurrent.TimeUnit

import bralalix.bavanpatidarsamaj.R
import bralalix.bavanpatidarsamaj.model.AllPrefereces
import bralalix.bavanpatidarsamaj.model.Apis
import bralalix.bavanpatidarsamaj.model.villageList.VillageListModel
import bralalix.bavanpatidarsamaj.retro.ApiInterface
import bralalix.bavanpatidarsamaj.retro.RetrofitClient
import bralalix.bavanpatidarsamaj.volley.VolleySingleton

import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.info
import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback

import unnamed.MyContextWrapper

class Login : AppCompatActivity() {
    lateinit var number: EditText
    lateinit var otpNo: EditText
    lateinit var otp: Button
    lateinit var l_otp: Button
    lateinit var l_number: EditText
    lateinit var l_otpNo: EditText
    /**
     * Verification id from Firebase's onCodeSent, shared by both forms. It stays uninitialized
     * until a code has been sent, which both verify branches check with ::id.isInitialized before
     * building a credential.
     */
    lateinit var id: String
    lateinit var allPrefereces: AllPrefereces

    /**
     * Spinning progress dialog shown around the village fetch, the Firebase sign-in and the login
     * post; each of their outcome paths dismisses it.
     */
    lateinit var dialog: AlertDialog
    lateinit var apis: Apis

    lateinit var requestQueue: RequestQueue
    lateinit var volleySingleton: VolleySingleton

    /**
     * Random 8-character id from getUniqueId, sent as unique_id on registration and saved to
     * preferences only when the server confirms it.
     */
    lateinit var uId: String
    /**
     * Random 12-character id from getuserId, sent as user_id on registration and saved alongside
     * uId on success.
     */
    lateinit var userId: String

    /**
     * Device token delivered asynchronously by the instance-id listener in onCreate; getParams
     * reads it for both request types.
     */
    lateinit var token: String

    lateinit var inputMethodManager: InputMethodManager

    lateinit var gender: Spinner

    lateinit var genderAdapter: ArrayAdapter<String>
    /**
     * Labels shown in the gender spinner; the chosen label itself, not its index, becomes
     * selectedGender and is posted as gender.
     */
    var genderItems = arrayOf("Male (પુરુષ)", "Female (સ્ત્રી)")
    lateinit var selectedGender: String

    lateinit var selectVillage: AutoCompleteTextView
    /**
     * Set either by picking from the dropdown or by an exact typed match in the new-user button
     * handler.
     */
    lateinit var selectedVillage: String

    /**
     * Village names from the server. getVillage_Data clears and refills this same list object, so
     * the matching loop in the new-user button handler sees the loaded names.
     */
    var v_list = arrayListOf<String>()

    /**
     * True only when the typed village text equals one of the loaded names exactly; reset and
     * recomputed at the start of each click on the new-user button.
     */
    private var matchFound = false

    /**
     * Runs before onCreate, so the language is read from preferences through newBase rather than
     * this activity; "gu" wraps the context for Gujarati and any other stored value falls back to
     * English.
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
        setContentView(R.layout.activity_login)

        // Starts from an empty list before the village adapter is built and before the fetch below
        // fills it.
        v_list = arrayListOf()

        volleySingleton = VolleySingleton.getInstance()
        requestQueue = volleySingleton.requestQueue
        allPrefereces = AllPrefereces(this)
        inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        otp = findViewById(R.id.otp)
        otpNo = findViewById(R.id.otpNo)
        number = findViewById(R.id.number)
        selectVillage = findViewById(R.id.village_name)

        l_otp = findViewById(R.id.l_otp)
        l_number = findViewById(R.id.l_number)
        l_otpNo = findViewById(R.id.l_otpNo)

        apis = Apis()
        // Built before getVillage_Data runs, since that call shows this dialog immediately.
        dialog = SpotsDialog.Builder()
            .setTheme(R.style.Custom)
            .setContext(this)
            .build()

        // token stays uninitialized until this success listener runs; getParams reads it when a
        // login post is built.
        FirebaseInstanceId.getInstance().instanceId.addOnSuccessListener(this) { instanceIdResult ->
            token = instanceIdResult.token
        }

        // Starts the asynchronous village fetch and generates both random ids; the ids are set
        // synchronously here, while the village names arrive later.
        getVillage_Data()
        getUniqueId()
        getuserId()

        // Gender
        gender = findViewById(R.id.gender)
        genderAdapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, genderItems)
        gender.adapter = genderAdapter
        // A Spinner reports its initial selection as well as user changes, so selectedGender
        // normally holds the first label without a tap.
        gender.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                rowId: Long
            ) {
                selectedGender = genderItems[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        // The dropdown suggestions come from v_list, the same list the fetch fills and the button
        // handler scans.
        val adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, v_list)

        selectVillage.setAdapter(adapter)
        selectVillage.threshold = 0

        selectVillage.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                rowId: Long
            ) {
                // Picking a suggestion stores its text; the button handler also re-derives
                // selectedVillage from whatever text is typed.
                selectedVillage = parent.getItemAtPosition(position).toString()
            }
        }

        // Opening the dropdown on focus lists the loaded villages as soon as the field is entered,
        // without waiting for typing.
        selectVillage.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(view: View?, hasFocused: Boolean) {
                if (hasFocused) {
                    selectVillage.showDropDown()
                }
            }
        }

        // First click (label still send_otp and a village matched) starts verification. Later
        // clicks, once userLogin has relabelled the button, verify the typed code.
        otp.setOnClickListener {
            if (selectVillage.text.toString() != null) {
                matchFound = false
                // Exact, case-sensitive comparison of the typed text against every loaded name;
                // typing "abc" does not match a loaded "Abc", so matchFound stays false and the
                // user is asked to pick from the list.
                for (lists in v_list) {
                    if (lists == selectVillage.text.toString()) {
                        matchFound = true
                        selectedVillage = lists
                    }
                }

                // The button label tells the two steps apart. A false matchFound also drops into
                // the verify branch, where an empty code field produces the village prompt.
                if (otp.text == resources.getString(R.string.send_otp) && matchFound) {
                    if (number.text.toString().isNotEmpty()) {
                        // length() counts raw characters, so any entry of ten or more characters
                        // passes; the text is trimmed only when building the number, and "+91" is
                        // prefixed, so a ten-digit entry becomes "+91" followed by those ten
                        // digits.
                        if (number.length() >= 10) {
                            // Verification times out after 60 seconds; the callbacks only record
                            // the verification id or report failures as toasts.
                            val options = PhoneAuthOptions.newBuilder()
                                .setPhoneNumber("+91" + number.text.toString().trim())
                                .setTimeout(60, TimeUnit.SECONDS)
                                .setActivity(this)
                                .setCallbacks(object :
                                    PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                                    override fun onCodeSent(
                                        verificationId: String,
                                        forceResendingToken: PhoneAuthProvider.ForceResendingToken
                                    ) {
                                        super.onCodeSent(verificationId, forceResendingToken)
                                        // Stores the id needed later to turn the typed code into a
                                        // credential.
                                        id = verificationId
                                    }

                                    override fun onVerificationCompleted(credential: PhoneAuthCredential) {

                                    }

                                    override fun onVerificationFailed(e: FirebaseException) {
                                        if (e is FirebaseAuthInvalidCredentialsException) {
                                            val toast = Toast.makeText(
                                                this@Login,
                                                "Invalid request",
                                                Toast.LENGTH_SHORT
                                            )
                                            toast.show()
                                        } else if (e is FirebaseTooManyRequestsException) {
                                            val toast = Toast.makeText(
                                                this@Login,
                                                "The SMS quota for this number has been exceeded",
                                                Toast.LENGTH_SHORT
                                            )
                                            toast.show()
                                        } else {
                                            val toast = Toast.makeText(
                                                this@Login,
                                                e.message.toString(),
                                                Toast.LENGTH_SHORT
                                            )
                                            toast.show()
                                        }
                                    }
                                })
                                .build()
                            PhoneAuthProvider.verifyPhoneNumber(options)
                            // The code field is revealed right away rather than in onCodeSent, so
                            // a code submitted before the SMS step finishes is caught by the
                            // uninitialized-id check.
                            userLogin("new")
                            val toast =
                                Toast.makeText(this@Login, "Please wait...", Toast.LENGTH_SHORT)
                            toast.show()
                        } else {
                            val toast = Toast.makeText(
                                this@Login,
                                "Please enter valid mobile number",
                                Toast.LENGTH_SHORT
                            )
                            toast.show()
                        }
                    } else {
                        val toast =
                            Toast.makeText(this@Login, "Please enter mobile no.", Toast.LENGTH_SHORT)
                        toast.show()
                    }
                } else {
                    if (otpNo.text.toString().isNotEmpty()) {
                        // No verification id until the code has been sent
                        if (!::id.isInitialized) {
                            val toast = Toast.makeText(this@Login, "Invalid OTP", Toast.LENGTH_SHORT)
                            toast.show()
                            return@setOnClickListener
                        }
                        // Left showing on success, because login shows it again and its response
                        // handlers dismiss it.
                        dialog.show()
                        val firebaseAuth = FirebaseAuth.getInstance()
                        // Pairs the stored verification id with the trimmed code from the new-user
                        // field.
                        val credential = PhoneAuthProvider.getCredential(
                            id,
                            otpNo.text.toString().trim()
                        )
                        firebaseAuth.signInWithCredential(credential)
                            .addOnCompleteListener(object : OnCompleteListener<AuthResult?> {
                                override fun onComplete(task: Task<AuthResult?>) {
                                    if (task.isSuccessful) {
                                        // Only a successful Firebase sign-in reaches the backend
                                        // registration post.
                                        login("new")
                                    } else {
                                        val toast =
                                            Toast.makeText(
                                                this@Login,
                                                "Invalid OTP",
                                                Toast.LENGTH_SHORT
                                            )
                                        toast.show()
                                        dialog.dismiss()
                                    }
                                }
                            })
                    } else {
                        // The code field is empty here. When no village matched, this is reported
                        // as a missing village selection rather than a missing code.
                        if (!matchFound) {
                            val toast = Toast.makeText(
                                this@Login,
                                "Please select from given village names",
                                Toast.LENGTH_SHORT
                            )
                            toast.show()
                        } else {
                            val toast =
                                Toast.makeText(
                                    this@Login,
                                    "Please enter OTP.",
                                    Toast.LENGTH_SHORT
                                )
                            toast.show()
                        }
                    }
                }
            } else {
                val toast =
                    Toast.makeText(
                        this@Login,
                        "Please select from given village names",
                        Toast.LENGTH_SHORT
                    )
                toast.show()
            }
        }

        // Same two-step flow for a returning user, with no village check; the button's label alone
        // picks the step.
        l_otp.setOnClickListener {
            if (l_otp.text == resources.getString(R.string.send_otp)) {
                if (l_number.text.toString().isNotEmpty()) {
                    if (l_number.length() >= 10) {
                        val options = PhoneAuthOptions.newBuilder()
                            .setPhoneNumber("+91" + l_number.text.toString().trim())
                            .setTimeout(60, TimeUnit.SECONDS)
                            .setActivity(this)
                            .setCallbacks(object :
                                PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

                                override fun onCodeSent(
                                    verificationId: String,
                                    forceResendingToken: PhoneAuthProvider.ForceResendingToken
                                ) {
                                    super.onCodeSent(verificationId, forceResendingToken)
                                    id = verificationId
                                }

                                override fun onVerificationCompleted(credential: PhoneAuthCredential) {

                                }

                                override fun onVerificationFailed(e: FirebaseException) {
                                    if (e is FirebaseAuthInvalidCredentialsException) {
                                        val toast = Toast.makeText(
                                            this@Login,
                                            "Invalid request",
                                            Toast.LENGTH_SHORT
                                        )
                                        toast.show()
                                    } else if (e is FirebaseTooManyRequestsException) {
                                        val toast = Toast.makeText(
                                            this@Login,
                                            "The SMS quota for this number has been exceeded",
                                            Toast.LENGTH_SHORT
                                        )
                                        toast.show()
                                    } else {
                                        val toast = Toast.makeText(
                                            this@Login,
                                            e.message.toString(),
                                            Toast.LENGTH_SHORT
                                        )
                                        toast.show()
                                    }
                                }
                            })
                            .build()
                        PhoneAuthProvider.verifyPhoneNumber(options)
                        // Reveals the returning-user code field and relabels l_otp so the next
                        // click verifies.
                        userLogin("old")
                        val toast =
                            Toast.makeText(this@Login, "Please wait...", Toast.LENGTH_SHORT)
                        toast.show()
                    } else {
                        val toast = Toast.makeText(
                            this@Login,
                            "Please enter valid mobile number",
                            Toast.LENGTH_SHORT
                        )
                        toast.show()
                    }
                } else {
                    val toast =
                        Toast.makeText(this@Login, "Please enter mobile no.", Toast.LENGTH_SHORT)
                    toast.show()
                }
            } else {
                if (l_otpNo.text.toString().isNotEmpty()) {
                    // No verification id until the code has been sent
                    if (!::id.isInitialized) {
                        val toast = Toast.makeText(this@Login, "Invalid OTP", Toast.LENGTH_SHORT)
                        toast.show()
                        return@setOnClickListener
                    }
                    dialog.show()
                    val firebaseAuth = FirebaseAuth.getInstance()
                    val credential = PhoneAuthProvider.getCredential(
                        id,
                        l_otpNo.text.toString().trim()
                    )
                    firebaseAuth.signInWithCredential(credential)
                        .addOnCompleteListener(object : OnCompleteListener<AuthResult?> {
                            override fun onComplete(task: Task<AuthResult?>) {
                                if (task.isSuccessful) {
                                    // Sends the returning-user request, which posts only type,
                                    // phone number and token.
                                    login("old")
                                } else {
                                    val toast = Toast.makeText(
                                        this@Login,
                                        "Invalid OTP",
                                        Toast.LENGTH_SHORT
                                    )
                                    toast.show()
                                    dialog.dismiss()
                                }
                            }
                        })
                } else {
                    val toast = Toast.makeText(this@Login, "Please enter OTP", Toast.LENGTH_SHORT)
                    toast.show()
                }
            }
        }
    }

    /**
     * Only prepares the UI for code entry. Type "old" selects the returning-user widgets and
     * anything else the new-user ones. The dialog is shown and dismissed within this call. Setting
     * the label to "Proceed" switches the click handler to the verify step as long as that label
     * no longer equals send_otp.
     */
    private fun userLogin(type: String) {
        dialog.show()
        if (type == "old") {
            l_otpNo.visibility = View.VISIBLE
            l_otpNo.requestFocus()
            inputMethodManager.showSoftInput(l_otpNo, InputMethodManager.SHOW_IMPLICIT)
            l_otp.text = "Proceed"
            dialog.dismiss()
        } else {
            otpNo.visibility = View.VISIBLE
            otpNo.requestFocus()
            inputMethodManager.showSoftInput(otpNo, InputMethodManager.SHOW_IMPLICIT)
            otp.text = "Proceed"
            dialog.dismiss()
        }
    }

    /**
     * Posts the form to apis.USER_LOGIN and routes on the reply. For reply type "new": register
     * "1" saves the phone and both random ids and opens ProfileInfo, "available" means the number
     * is already registered, and "0" shows a retry message. Any other reply type reads available:
     * "1" saves the phone and opens UsersList, and "0" asks the user to sign up first.
     */
    fun login(type: String) {
        dialog.show()
        val url: String = apis.USER_LOGIN
        val stringRequest: StringRequest = object :
            StringRequest(Request.Method.POST, url, Response.Listener { response: String? ->
                AnkoLogger(String::class.java).info { response }

                try {
                    // JSONObject throws on a null or non-JSON body, and getString throws on a
                    // missing key; both land in the catch, which dismisses the dialog. register is
                    // read before type, so it must be present even in returning-user replies.
                    val jsonObject = JSONObject(response)
                    val register = jsonObject.getString("register") // 0, 1, available
                    val responseType = jsonObject.getString("type")

                    // The branch follows the type echoed in the reply, not the type passed to
                    // login.
                    when (responseType) {
                        "new" -> {
                            when (register) {
                                "0" -> {
                                    val toast = Toast.makeText(
                                        this@Login,
                                        "Something went wrong! Please try again",
                                        Toast.LENGTH_SHORT
                                    )
                                    toast.show()
                                    dialog.dismiss()
                                }
                                "1" -> {
                                    // Saving the ids only after the server confirms keeps
                                    // preferences unchanged when registration fails or the number
                                    // is already taken.
                                    allPrefereces.phoneNo = number.text.toString()
                                    allPrefereces.uniqueId = uId
                                    allPrefereces.userId = userId
                                    val intent = Intent(this@Login, ProfileInfo::class.java)
                                    intent.putExtra("from", "Login")
                                    startActivity(intent)
                                    // finish ends this screen after starting ProfileInfo; the
                                    // toast and dismiss below still run within this callback.
                                    finish()
                                    val toast = Toast.makeText(
                                        this@Login,
                                        "Registration successful",
                                        Toast.LENGTH_SHORT
                                    )
                                    toast.show()
                                    dialog.dismiss()
                                }
                                "available" -> {
                                    dialog.dismiss()
                                    val toast = Toast.makeText(
                                        this@Login,
                                        "User already available! Please try different mobile no",
                                        Toast.LENGTH_SHORT
                                    )
                                    toast.show()
                                }
                            }
                        }
                        else -> {
                            // Any reply type other than "new" reads available; a missing key
                            // throws and is reported by the catch below.
                            when (jsonObject.getString("available")) {
                                "0" -> {
                                    val toast = Toast.makeText(
                                        this@Login,
                                        "No user found! Please sign up first",
                                        Toast.LENGTH_SHORT
                                    )
                                    toast.show()
                                    dialog.dismiss()
                                }
                                "1" -> {
                                    // Only the phone number is saved for a returning user; the
                                    // random ids from this session are not stored.
                                    allPrefereces.phoneNo = l_number.text.toString()
                                    startActivity(Intent(this, UsersList::class.java))
                                    finish()
                                    dialog.dismiss()
                                }

                            }
                        }
                    }
                } catch (e: JSONException) {
                    dialog.dismiss()
                    val toast =
                        Toast.makeText(this, "Something went wrong!! Please try again", Toast.LENGTH_SHORT)
                    toast.show()
                }
            }, Response.ErrorListener { volleyError: VolleyError? ->
                dialog.dismiss()
                // Network errors, timeouts and non-2xx replies all produce the same generic
                // message.
                val toast =
                    Toast.makeText(this, "Something went wrong!! Please try again", Toast.LENGTH_SHORT)
                toast.show()
            }) {
            // Form fields depend on type. "new" sends the random ids, phone, village, gender and
            // token. "old" sends only type, phone and token. Any other value sends an empty form.
            // selectedVillage, selectedGender and token are lateinit, so each must have been set
            // before Volley calls this.
            override fun getParams(): MutableMap<String, String> {
                val params: MutableMap<String, String> = HashMap()
                when (type) {
                    "new" -> {
                        params["user_id"] = userId
                        params["unique_id"] = uId
                        params["phone_number"] = number.text.toString()
                        params["village"] = selectedVillage
                        params["gender"] = selectedGender
                        params["type"] = type
                        params["token"] = token
                    }
                    "old" -> {
                        params["type"] = type
                        params["phone_number"] = l_number.text.toString()
                        params["token"] = token
                    }
                }
                return params
            }

            // Adds an explicit form-encoded Content-Type header alongside the form body built from
            // getParams.
            override fun getHeaders(): MutableMap<String, String> {
                val params: MutableMap<String, String> = HashMap()
                params["Content-Type"] = "application/x-www-form-urlencoded"
                return params
            }
        }
        // 100000 ms gives a 100-second timeout with zero retries, so the POST is sent once and is
        // never repeated after a slow reply.
        stringRequest.retryPolicy = DefaultRetryPolicy(
            100000,
            0,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        requestQueue.add(stringRequest)
    }

    /**
     * 36 characters: 26 capital letters, then 10 digits, so valid indexes run from 0 to 35.
     */
    val SALTCHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890"

    /**
     * nextFloat is in [0, 1), so multiplying by 36 and truncating gives 0 to 35; for example 0.5
     * gives index 18, which is "S". The loop appends one character per pass until eight are built,
     * and the result is stored in uId rather than returned.
     */
    fun getUniqueId() {
        val salt = StringBuilder()
        val rnd = Random()
        while (salt.length < 8) { // length of the random string.
            val index = (rnd.nextFloat() * SALTCHARS.length).toInt()
            salt.append(SALTCHARS[index])
        }
        uId = salt.toString()
    }

    /**
     * Same sampling as getUniqueId but twelve characters long, stored in userId. The two ids are
     * drawn independently and may repeat characters.
     */
    fun getuserId() {
        val salt = StringBuilder()
        val rnd = Random()
        while (salt.length < 12) { // length of the random string.
            val index = (rnd.nextFloat() * SALTCHARS.length).toInt()
            salt.append(SALTCHARS[index])
        }
        userId = salt.toString()
    }

    /**
     * Fetches the village names asynchronously through Retrofit and fills v_list for the dropdown
     * and the exact-match check; the dialog shown at the start is dismissed on either outcome.
     */
    private fun getVillage_Data() {
        dialog.show()
        val apiService: ApiInterface =
            RetrofitClient.getClient().create(ApiInterface::class.java)
        val call: Call<VillageListModel> = apiService.get_VillageList()
        call.enqueue(object : Callback<VillageListModel> {
            // Retrofit delivers these callbacks on the Android main thread, so the dialog and list
            // can be touched here directly.
            override fun onResponse(
                call: Call<VillageListModel>,
                response: retrofit2.Response<VillageListModel>
            ) {
                val villageListModel = response.body()
                // A non-2xx answer has no body and fails as a network error does
                if (villageListModel == null) return onFailure(call, Throwable(response.message()))

                val list: List<bralalix.bavanpatidarsamaj.model.villageList.List> =
                    villageListModel.getList()
                dialog.dismiss()
                // An empty list leaves any existing names in place; otherwise the names replace
                // the old contents in server order.
                if (list.isNotEmpty()) {
                    v_list.clear()
                    for (res in list) {
                        v_list.add(res.name)
                    }
                }
            }

            // Also reached from onResponse when the body is null. The village list stays as it
            // was, so while it is empty no typed village can match and the send-code step cannot
            // start.
            override fun onFailure(
                call: Call<VillageListModel>,
                t: Throwable
            ) {
                dialog.dismiss()
                val toast =
                    Toast.makeText(this@Login, "Something went wrong!! Please try again", Toast.LENGTH_SHORT)
                toast.show()
            }

        })
    }
}
