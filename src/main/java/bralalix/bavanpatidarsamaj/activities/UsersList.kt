/*
 * Shows every account registered under the stored phone number and lets the user add a member
 * account, enter an approved one, move one to another phone number after an SMS check, or delete
 * one. onCreate loads village names through Retrofit into v_list and builds one set of Firebase
 * phone-auth callbacks whose onCodeSent keeps the verification id in id. onStart fetches the
 * accounts through Volley and hands them to UsersAdapter, whose rows do the switch, access-change
 * and delete requests. The add dialog accepts a village only when it matches a loaded name, then
 * gets the Firebase instance token before posting the new member. All requests share the one
 * progress dialog, and switching accounts works by rewriting the ids and gender kept in
 * AllPrefereces before MainActivity is opened.
 */
package bralalix.bavanpatidarsamaj.activities

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response.ErrorListener
import com.android.volley.Response.Listener
import com.android.volley.toolbox.StringRequest
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseException
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.mikhaellopez.circularimageview.CircularImageView
import com.squareup.picasso.Picasso

import dmax.dialog.SpotsDialog

import java.util.Random
import java.util.concurrent.TimeUnit

import bralalix.bavanpatidarsamaj.R
import bralalix.bavanpatidarsamaj.model.AllPrefereces
import bralalix.bavanpatidarsamaj.model.Apis
import bralalix.bavanpatidarsamaj.model.UserInformation
import bralalix.bavanpatidarsamaj.model.villageList.VillageListModel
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
 * Activity that holds the shared state behind the list, the add dialog and every row's network
 * action.
 */
class UsersList : AppCompatActivity() {
    /**
     * Recomputed on each save click: true only when the typed village equals a loaded name
     * exactly, so "Surat" and "surat" do not match.
     */
    var matchFound = false
    /**
     * The 36 upper-case letters and digits that getUniqueId and getuserId draw their characters
     * from.
     */
    val SALTCHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890"
    /**
     * Verification id from the latest onCodeSent; each new code replaces it, and it stays
     * uninitialized until a code has been sent at least once.
     */
    lateinit var id:String
    lateinit var userId:String
    lateinit var uId:String
    lateinit var auth:FirebaseAuth
    lateinit var add:Button
    lateinit var volleySingleton: VolleySingleton
    lateinit var requestQueue:RequestQueue
    lateinit var allPrefereces:AllPrefereces
    lateinit var apis: Apis
    lateinit var usersList:RecyclerView
    /**
     * Progress spinner shown by the village load, the user list load, the add request, the OTP
     * check and the delete request alike.
     */
    lateinit var dialog:AlertDialog
    /**
     * Set either by a dropdown pick or by the save handler's match loop; getParams reads it only
     * after a match has assigned it.
     */
    lateinit var selectedVillage:String

    /**
     * Spinner labels; the chosen label itself, not a code, is stored as gender and sent to the
     * server.
     */
    var genderItems=arrayOf("Male (પુરુષ)","Female (સ્ત્રી)")
    /**
     * Filled by the spinner's onItemSelected, which fires for the first item once the spinner is
     * laid out, so it holds "Male (પુરુષ)" unless the user changes it.
     */
    lateinit var selectedGender:String
    lateinit var genderAdapter:ArrayAdapter<String>

    /**
     * One callback object shared by the send button of every row; only onCodeSent feeds state (id)
     * into the OTP check.
     */
    lateinit var mCallback: PhoneAuthProvider.OnVerificationStateChangedCallbacks
    /**
     * Village names from the server, in server order; empty until getVillage_Data succeeds, and
     * the add dialog's suggestions read it.
     */
    var v_list = ArrayList<String>()

    /**
     * Runs before onCreate, so the stored language picks the locale of every resource the screen
     * loads: "gu" gives "gu", any other value or none gives "en".
     */
    override fun attachBaseContext(newBase: Context) {
        if (AllPrefereces(newBase).getLang() == "gu") {
            super.attachBaseContext(MyContextWrapper.wrap(newBase, "gu"))
        } else {
            super.attachBaseContext(MyContextWrapper.wrap(newBase, "en"))
        }
    }

    /**
     * Order matters here: the spinner must exist before getVillage_Data and onStart's getUserList
     * call show on it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_users_list)

        v_list= ArrayList()

        // Built once and reused by every request in this activity, including those started from
        // list rows.
        dialog=SpotsDialog.Builder().setTheme(R.style.Custom).setContext(this).build()

        // Asynchronous; until it returns v_list is empty, so a dialog opened earlier offers no
        // suggestions and rejects every village.
        getVillage_Data()


        auth= FirebaseAuth.getInstance()
        // Created once per activity; every call to verifyPhoneNumber from a row reports back here.
        mCallback=object: PhoneAuthProvider.OnVerificationStateChangedCallbacks(){
            // Auto-verification only logs and toasts; it does not sign in or change access, so the
            // user still types the code and the row uses id from onCodeSent.
            override fun onVerificationCompleted(phoneAuthCredential: PhoneAuthCredential) {
                Log.d("firebase auth",phoneAuthCredential.smsCode.toString())

                val toast = Toast.makeText(this@UsersList,"Verification complete...",Toast.LENGTH_SHORT)
                toast.show()
            }

            // A failed send leaves id as before, so a later OTP check uses an earlier id or hits
            // the uninitialized case.
            override fun onVerificationFailed(e: FirebaseException) {
                Log.d("firebase auth",e.message.toString())
                val toast = Toast.makeText(this@UsersList,"Verification failed!! Please try after sometime...",Toast.LENGTH_SHORT)
                toast.show()
            }

            // Keeping the id in the field lets the row's second click build the credential after
            // this callback has finished.
            override fun onCodeSent(verificationId: String, token: PhoneAuthProvider.ForceResendingToken) {
                super.onCodeSent(verificationId, token)
                id=verificationId
                Log.d("firebase auth",id)
                val toast = Toast.makeText(this@UsersList,"OTP sent...",Toast.LENGTH_SHORT)
                toast.show()
            }
        }





        // Volley requests from the dialog and the rows all go through this one queue.
        volleySingleton=VolleySingleton.getInstance()
        requestQueue=volleySingleton.requestQueue
        allPrefereces=AllPrefereces(this)
        add=findViewById(R.id.add)
        apis=Apis()
        // A vertical linear layout; the adapter is only set once getUserList parses a response.
        usersList=findViewById(R.id.usersList)
        usersList.layoutManager=LinearLayoutManager(this)

        // Underlined so the text reads as a link to the GamPratinidhiList screen.
        var listLink = findViewById<TextView>(R.id.list)
        listLink!!.paintFlags = Paint.UNDERLINE_TEXT_FLAG
        findViewById<TextView>(R.id.list).setOnClickListener {
            startActivity(Intent(this, GamPratinidhiList::class.java))
        }
        // Each click builds a fresh dialog, so no form values survive between openings.
        add.setOnClickListener {
            showDoialog()
        }
    }

    /**
     * Shows the spinner and enqueues the village request; Retrofit on Android delivers both
     * callbacks on the main thread, so the UI can be touched directly.
     */
    private fun getVillage_Data() {

        dialog.show()
        val apiService = RetrofitClient.getClient().create(ApiInterface::class.java)

        val call: Call<VillageListModel> = apiService.get_VillageList()

        call.enqueue(object : Callback<VillageListModel> {
            override fun onResponse(call: Call<VillageListModel>, response: Response<VillageListModel>) {
                // A non-2xx answer has no body and fails as a network error does
                val body = response.body() ?: return onFailure(call, Throwable(response.message()))
                var villageList = body.list

                // Dismissed only after a body exists; the no-body path dismisses inside onFailure
                // instead.
                dialog.dismiss()

                // An empty list keeps whatever names an earlier load stored.
                if (villageList.size > 0){

                    // Cleared before refilling so a repeated load does not duplicate names in the
                    // suggestions.
                    v_list.clear()

                    for (item in villageList!!){
                        v_list.add(item.name!!)
                    }

                }

            }

            // Both network errors and bodiless answers end here, leaving v_list unchanged.
            override fun onFailure(call: Call<VillageListModel>, t: Throwable) {
                dialog.dismiss()
                val toast = Toast.makeText(this@UsersList,"Something went wrong! Please try again",Toast.LENGTH_SHORT)
                toast.show()
            }
        })

    }

    /**
     * Reloads on every return to this screen, so an account added through ProfileInfo or changed
     * elsewhere shows up without a manual refresh.
     */
    override fun onStart() {
        super.onStart()
        getUserList()
    }

    /**
     * Builds a new dialog around a freshly inflated form; showing it triggers the growing circle,
     * and Back runs the shrinking circle, which dismisses only when it ends.
     */
    private fun showDoialog() {
        val dialogView= View.inflate(this,R.layout.custom_add_new_account,null)
        val dialog=Dialog(this,R.style.MyAlertDialogStyle)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(dialogView)
        dialog.setOnShowListener {
            revealDialog(dialogView, true, dialog)
        }

        // Returning true consumes Back so the dialog does not close at once and cut the closing
        // animation short.
        dialog.setOnKeyListener { _, keyCode, _ ->
            if(keyCode==KeyEvent.KEYCODE_BACK){
                revealDialog(dialogView, false, dialog)
                true
            }else{
                false
            }
        }
        // A transparent window lets only the dialog root be seen while its circular clip grows or
        // shrinks.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()

    }

    /**
     * Wires the form (village suggestions, gender spinner, save button) and then plays the circle:
     * reveal true grows it from 0 to radius, false shrinks it to 0 and dismisses.
     */
    private fun revealDialog(dialogView: View, reveal: Boolean, dialog: Dialog) {
        val dialogRoot = dialogView.findViewById<View>(R.id.dialog)
        val firstname=dialogRoot.findViewById<EditText>(R.id.first_name)
        val gender=dialogRoot.findViewById<Spinner>(R.id.gender)
        val villageName=dialogRoot.findViewById<AutoCompleteTextView>(R.id.village_name)

        val save=dialogRoot.findViewById<Button>(R.id.save)

        // The adapter wraps v_list as it is now; a threshold of 0 acts as 1, so suggestions appear
        // after the first typed character.
        villageName!!.setAdapter(ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,v_list))
        villageName!!.threshold=0

        // A pick from the dropdown fills the field with the same name, so the save loop later
        // finds the match too.
        villageName.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(p0: AdapterView<*>?, p1: View?, position: Int, id: Long) {
                selectedVillage = p0!!.getItemAtPosition(position).toString()
            }
        }

        // A new adapter each call, since the whole form is rebuilt whenever the dialog opens.
        genderAdapter= ArrayAdapter(this,android.R.layout.simple_list_item_1,genderItems)
        gender.adapter=genderAdapter


        gender.onItemSelectedListener=object : AdapterView.OnItemSelectedListener{
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, position: Int, id: Long) {
                selectedGender=genderItems[position]
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }

        }
        // The diagonal of the dialog root is large enough to cover it from any start point; for
        // 600 by 800 px the radius is 1000.
        val radius = Math.hypot(dialogRoot.width.toDouble(), dialogRoot.height.toDouble()).toInt()
        // Both circles center horizontally on the add button; with add.x 100 and width 200 the
        // center x is 200.
        val startX = (add.x + add.width / 2).toInt()
        // Vertical center lies 56 px below the add button's bottom edge.
        val startY = add.y.toInt() + add.height + 56

        // Validates the village first, then the name; only when both pass does it close the dialog
        // and send the new member.
        save.setOnClickListener {


            if (villageName.text.toString() != null ){

                // Reset on each click so an earlier match cannot let a later wrong name through.
                matchFound = false
                // Scans every name, so with duplicates the last equal entry becomes
                // selectedVillage.
                for ( h in v_list ){
                    if(h.equals(villageName!!.text.toString())){
                        matchFound = true
                        selectedVillage = h
                    }
                }

                // A village mismatch is reported before an empty name, so a form with both
                // problems shows only the village message.
                if (!(firstname.text.isEmpty()) && matchFound ){

                    // The instance token is fetched first because the request must carry it;
                    // binding the listener to this activity drops it if the activity stops first.
                    val instanceIdResult= FirebaseInstanceId.getInstance()
                    instanceIdResult.instanceId.addOnSuccessListener(this, OnSuccessListener<InstanceIdResult> { result ->
                        val anim = ViewAnimationUtils.createCircularReveal(dialogRoot, startX, startY, radius.toFloat(), 0f)


                        anim.addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                super.onAnimationEnd(animation)

                                dialog.dismiss()
                                dialogRoot.visibility = View.INVISIBLE
                            }
                        })
                        anim.duration=700
                        anim.start()

                        // Generated once and captured, so getParams and the success branch store
                        // the same 8- and 12-character ids.
                        val uId = getUniqueId()
                        val uuId =getuserId()

                        // Posts the new member; the answer is JSON whose "register" field decides
                        // the outcome.
                        val getADD_DATA= object : StringRequest(Request.Method.POST,apis.getADD_MEMBER(), Listener<String> { response ->
                            try {
                                var jsonObject=JSONObject(response)

                                var message =jsonObject!!.getString("register")
                                if (message != null) {
                                // "1" makes the new account the current one and opens ProfileInfo;
                                // "0" shows an error; any other value does nothing.
                                when(message) {
                                    "1" -> {
                                        val toast = Toast.makeText(this,"Registration successful",Toast.LENGTH_SHORT)
                                        toast.show()
                                        // The stored ids and gender are what later screens read as
                                        // the active account.
                                        allPrefereces!!.setUniqueId(uId)
                                        allPrefereces!!.setUserId(uuId)
                                        allPrefereces!!.setGender(selectedGender)

                                        val intent = Intent(applicationContext,ProfileInfo::class.java)
                                        // The "from" extra tells ProfileInfo it was opened from
                                        // this list.
                                        intent.putExtra("from","UserList")
                                        startActivity(intent)
                                    }
                                    "0" -> {
                                        val toast = Toast.makeText(this,"Something went wrong! Please try again",Toast.LENGTH_SHORT)
                                        toast.show()
                                    }

                                }
                                }
                            } catch (e: JSONException) {
                                val toast = Toast.makeText(this,"Something went wrong! Please try again",Toast.LENGTH_SHORT)
                                toast.show()
                            }
                        }, ErrorListener { error ->
                            val toast = Toast.makeText(this,"Something went wrong! Please try again",Toast.LENGTH_SHORT)
                            toast.show()

                        }){

                            override fun getParams(): MutableMap<String, String> {
                                val params=HashMap<String,String>()

                                // The phone number saved at login ties the new member to the
                                // accounts listed here.
                                params["phone_number"]=allPrefereces.getPhoneNo().toString()
                                params["user_id"]=uuId
                                params["unique_id"]=uId
                                params["gender"]=selectedGender!!
                                params["first_name"]=firstname.text.toString()!!
                                params["village_name"]=selectedVillage!!
                                // The instance token from the success result is sent so the server
                                // can address this device.
                                var token =result?.token

                                params["token"] = token!!

                                return params
                            }
                            override fun getHeaders(): MutableMap<String, String> {
                                val params=HashMap<String,String>()
                                // Form encoding to match how Volley encodes the getParams map into
                                // the body.
                                params["Content-Type"]="application/x-www-form-urlencoded"
                                return params
                            }
                        }
                        // 100000 ms timeout with 0 retries and multiplier 1.0: one attempt that
                        // may wait up to 100 seconds.
                        getADD_DATA.retryPolicy= DefaultRetryPolicy(100000,0, 1.0f)
                        requestQueue.add(getADD_DATA)

                    })
                }else if (!matchFound){
                    val toast = Toast.makeText(this,"Please select from given village names",Toast.LENGTH_SHORT)
                    toast.show()

                }
                else {
                    val toast = Toast.makeText(this,"Please enter all the details",Toast.LENGTH_SHORT)
                    toast.show()
                }
            }else{
                val toast = Toast.makeText(this,"Please select from given village names",Toast.LENGTH_SHORT)
                toast.show()
            }
        }



        // Becomes visible just before the growing circle starts so the clip is what the user sees
        // appear.
        if (reveal) {
            val revealAnimator = ViewAnimationUtils.createCircularReveal(dialogRoot, startX, startY, 0f, radius.toFloat())
            dialogRoot.visibility = View.VISIBLE

            revealAnimator.duration = 700
            revealAnimator.start()
        } else {
            // The view goes invisible only after dismissal, once the circle has shrunk to nothing.
            val anim = ViewAnimationUtils.createCircularReveal(dialogRoot, startX, startY, radius.toFloat(), 0f)
            anim.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)

                    dialog.dismiss()
                    dialogRoot.visibility = View.INVISIBLE
                }
            })
            anim.duration=700
            anim.start()


        }
    }

    /**
     * Posts the stored phone number and expects {"data": [...]} of accounts; a non-empty answer
     * rebuilds the list, an empty answer means no accounts and logs the user out.
     */
    fun getUserList(){
        dialog.show()
        // A new list per call, so reloading replaces rows rather than appending to them.
        var users= ArrayList<UserInformation>()
        val getREGISTERED_USERS= object : StringRequest(Request.Method.POST, apis.getGET_REGISTERED_USERD(), Listener<String> { response ->
            if(!response.isEmpty()) {
                // Dismissed before parsing, so a parse failure still leaves the spinner closed.
                dialog.dismiss()
                try {
                    var jsonObject = JSONObject(response)
                    var jsonArray = jsonObject!!.getJSONArray("data")
                    // With length 0 the range 0..-1 is empty, giving an adapter with no rows.
                    for (i in 0..jsonArray!!.length() - 1) {
                        var jsonObject2 = jsonArray.getJSONObject(i)
                        // getString throws if any of these eleven keys is missing, which abandons
                        // the whole list and shows the error toast.
                        var userId = jsonObject2!!.getString("user_id")
                        var uniqueId = jsonObject2.getString("unique_id")
                        var name = jsonObject2.getString("name")
                        var gender = jsonObject2.getString("gender")
                        var profilePic = jsonObject2.getString("profile_pic")
                        var phoneNumber = jsonObject2.getString("phone_number")
                        var accessTo = jsonObject2.getString("access_to")
                        var villageName = jsonObject2.getString("village_name")
                        var approval = jsonObject2.getString("approval")
                        var approvedBy = jsonObject2.getString("approved_by")
                        var time = jsonObject2.getString("time")
                        var user = UserInformation()
                        user.setUserId(userId)
                        user.setUniqueId(uniqueId)
                        user.setName(name)
                        user.setGender(gender)
                        user.setProfilePic(profilePic)
                        user.setPhoneNumber(phoneNumber)
                        user.setAccessTo(accessTo)
                        user.setVillageName(villageName)
                        user.setApproval(approval)
                        user.setApprovedBy(approvedBy)
                        user.setTime(time)
                        users.add(user)
                    }
                    // A fresh adapter each load, so rows open for access changes close again after
                    // a reload.
                    usersList!!.adapter = UsersAdapter(users)
                } catch (e: JSONException) {
                    Toast.makeText(this,"Something went wrong!! Please try after sometime",Toast.LENGTH_SHORT).show()
                }
            }else{
                // Clears the stored session before going to Login so the next start does not think
                // a user is signed in.
                dialog.dismiss()
                allPrefereces.removeGender()
                allPrefereces.removePhoneNo()
                allPrefereces.removeUniqueId()
                allPrefereces.removeUserId()
                val view = Intent(this, Login::class.java)
                startActivity(view)
                finish()
                Toast.makeText(this,"No users found",Toast.LENGTH_SHORT).show()
            }
        }, ErrorListener { error -> dialog.dismiss()
            Toast.makeText(this,"Something went wrong!! Please try after sometime",Toast.LENGTH_SHORT).show()
        }){
            override fun getParams(): MutableMap<String, String> {
                val params=HashMap<String,String>()
                // The server looks accounts up by this number alone.
                params["phone_number"]=allPrefereces.getPhoneNo().toString()
                return params
            }
            override fun getHeaders(): MutableMap<String, String> {
                val params=HashMap<String,String>()
                params["Content-Type"]="application/x-www-form-urlencoded"
                return params
            }
        }
        getREGISTERED_USERS.retryPolicy= DefaultRetryPolicy(100000,0, 1.0f)
        requestQueue.add(getREGISTERED_USERS)
    }

    /**
     * Builds 8 characters from SALTCHARS: nextFloat is in [0,1), so times 36 gives 0..35; for 0.5
     * the index is 18, which is 'S'.
     */
    fun getUniqueId(): String {
        val salt = StringBuilder()
        val rnd = Random()
        while (salt.length < 8) { // length of the random string.
            val index = (rnd.nextFloat() * SALTCHARS.length).toInt()
            salt.append(SALTCHARS[index])
        }
        return salt.toString()
    }

    /**
     * Same scheme with 12 characters; for 0.99 the index is 35.64 truncated to 35, the final '0'.
     */
    fun getuserId(): String {
        val salt = StringBuilder()
        val rnd = Random()
        while (salt.length < 12) { // length of the random string.
            val index = (rnd.nextFloat() * SALTCHARS.length).toInt()
            salt.append(SALTCHARS[index])
        }
        return salt.toString()
    }

    /**
     * Inner, so rows use the activity's preferences, queue, spinner, phone callbacks and
     * verification id; the list it receives is mutated directly on delete.
     */
    inner class UsersAdapter(var userInformationList:ArrayList<UserInformation>):RecyclerView.Adapter<UsersAdapter.UsersViewHolder>(){
        val inflater:LayoutInflater= LayoutInflater.from(this@UsersList)
        /**
         * Inflates one card per holder without attaching it; RecyclerView attaches it itself.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UsersViewHolder {
            val view=inflater.inflate(R.layout.custom_users_list,parent,false)
            var usersViewHolder=UsersViewHolder(view)
            return usersViewHolder
        }

        override fun getItemCount(): Int {
            return userInformationList.size
        }


        /**
         * Sets the status texts and visibility flags on the row's UserInformation, then applies
         * those flags, and wires the four click actions for this position.
         */
        override fun onBindViewHolder(holder: UsersViewHolder, position: Int) {
            var information=userInformationList.get(position)
            var profilePic=information.getProfilePic()
            // An empty path (no photo yet) would make Picasso throw; it shows the default picture.
            if (profilePic.isNotEmpty()) Picasso.get().load(profilePic).error(R.mipmap.error_profile).placeholder(R.mipmap.error_profile).into(holder.profilePic)
            else holder.profilePic.setImageResource(R.mipmap.error_profile)
            holder.name.text=information.getName()

            // "0" means pending: only the notice shows, with no way to enter or move the account.
            if ("0".equals(information.getApproval())) {
                holder.approval!!.text = this@UsersList.resources.getString(R.string.ap_pe)
                holder.notice!!.visibility = View.VISIBLE
                holder.view!!.visibility = View.GONE
                holder.changeAccess!!.visibility = View.GONE
                holder.approvedBy!!.visibility = View.INVISIBLE
                information!!.setNoticeVisible(true)
                information!!.setViewVisible(false)
                information!!.setChangeAccessVisible(false)

            } else if ("1".equals(information.getApproval())) {
                holder.approval!!.text = this@UsersList.resources.getString(R.string.ap_app)
                holder.approvedBy!!.text = this@UsersList.resources.getString(R.string.app_by)+" "+information.getApprovedBy()
                holder.notice!!.visibility = View.GONE
                holder.view!!.visibility = View.VISIBLE
                holder.changeAccess!!.visibility = View.VISIBLE
                information!!.setNoticeVisible(false)
                information!!.setChangeAccessVisible(true)
                information!!.setViewVisible(true)
                information!!.setApprovedByVisible(true)
            } else if ("2".equals(information.getApproval())) {
                holder.approval!!.text = this@UsersList.resources.getString(R.string.app_re)
                holder.approvedBy!!.text = this@UsersList.resources.getString(R.string.rej_by)+" "+information.getApprovedBy()
                information!!.setApprovedByVisible(true)
            }
            // Applying the flags from the model again undoes leftovers from a recycled holder,
            // e.g. a "2" row reusing a holder last bound to a "1" row.
            if (information.isApprovedByVisible!!) {
                holder.approvedBy!!.visibility = View.VISIBLE
            } else {
                holder.approvedBy!!.visibility = View.INVISIBLE
            }
            if (information.isNoticeVisible!!) {
                holder.notice!!.visibility = View.VISIBLE
            } else {
                holder.notice!!.visibility = View.GONE
            }
            if (information.isViewVisible!!) {
                holder.view.visibility = View.VISIBLE
            } else {
                holder.view.visibility = View.GONE
            }
            if (information.isChangeAccessVisible!!) {
                holder.changeAccess.visibility = View.VISIBLE
            } else {
                holder.changeAccess!!.visibility = View.GONE
            }

            // Toggles on the button's own text: the change-access label opens the phone form and
            // becomes "hide"; any other label closes it and restores that label.
            holder.changeAccess!!.setOnClickListener {

                if (holder.changeAccess!!.text == this@UsersList.resources.getString(R.string.change_access_of_account)) {
                    holder.accessLayout.visibility = View.VISIBLE
                    holder.changeAccess!!.text = this@UsersList.resources.getString(R.string.hide)
                    holder.number!!.requestFocus()
                } else {
                    holder.changeAccess!!.text = this@UsersList.resources.getString(R.string.change_access_of_account)
                    holder.accessLayout!!.visibility = View.GONE
                }
            }

            // Replaces the stored account ids and gender with this row's, so MainActivity opens as
            // this account.
            holder.view!!.setOnClickListener {
                allPrefereces!!.removeUniqueId()
                allPrefereces!!.removeUserId()
                allPrefereces!!.removeGender()
                var intent=Intent(this@UsersList,MainActivity::class.java)
                allPrefereces!!.setUserId(information.getUserId())
                allPrefereces!!.setUniqueId(information.getUniqueId())
                allPrefereces!!.setGender(information.getGender())
                startActivity(intent)
            }

            // Tapping the card does the same switch, but only for approved accounts.
            holder.card.setOnClickListener {
                if ("1".equals(information.getApproval())){
                    allPrefereces!!.removeUniqueId()
                    allPrefereces!!.removeUserId()
                    allPrefereces!!.removeGender()
                    var intent=Intent(this@UsersList,MainActivity::class.java)
                    allPrefereces!!.setUserId(information.getUserId())
                    allPrefereces!!.setUniqueId(information.getUniqueId())
                    allPrefereces!!.setGender(information.getGender())
                    startActivity(intent)
                }
            }

            // One button runs two stages: while it shows the send-OTP label it validates and
            // requests the SMS, after which it shows "proceed" and checks the code.
            holder.send.setOnClickListener {
                if (holder.send.text==this@UsersList.resources.getString(R.string.send_otp)){
                    if (!(holder.number.text.toString().length==0)) {
                        // At least 10 characters; "98765" is rejected, while the number is sent
                        // with a "+91" prefix, so it is typed without one.
                        if(holder.number.length()>=10){
                            // Refuses the number the account is already linked to, comparing text
                            // exactly.
                            if (information.getAccessTo()!=holder.number.text.toString()) {
                                var phoneAuthProvider = PhoneAuthProvider.getInstance()
                                // The code request times out after 60 seconds, is tied to this
                                // activity, and reports through mCallback.
                                phoneAuthProvider!!.verifyPhoneNumber("+91" + holder.number.text.toString().trim(), 60, TimeUnit.SECONDS, this@UsersList, mCallback!!)
                                // The label switch makes the next click take the OTP branch even
                                // if the send later fails.
                                holder.send.text = this@UsersList.resources.getString(R.string.proceed)
                                holder.otpNo.visibility = View.VISIBLE
                                holder.otpNo.requestFocus()
                            }else{
                                val toast = Toast.makeText(this@UsersList, "This profile is already linked with this mobile no.", Toast.LENGTH_SHORT)
                                toast.show()
                            }
                        }else{
                            val toast = Toast.makeText(this@UsersList, "Please enter valid mobile no", Toast.LENGTH_SHORT)
                            toast.show()
                        }
                    }else{
                        val toast = Toast.makeText(this@UsersList, "Please enter mobile no", Toast.LENGTH_SHORT)
                        toast.show()
                    }
                }else {
                    if (!(holder.otpNo.text.toString().length==0)) {
                        // No verification id until the code has been sent
                        if (!::id.isInitialized) {
                            val toast = Toast.makeText(this@UsersList, "Invalid OTP", Toast.LENGTH_SHORT)
                            toast.show()
                            return@setOnClickListener
                        }
                        val toast = Toast.makeText(this@UsersList, "Please wait checking otp...", Toast.LENGTH_SHORT)
                        toast.show()
                        dialog!!.show()
                        var credential: PhoneAuthCredential? = null
                        // Built from the id of the most recent send, so after sends on two rows
                        // the code is checked against the later one.
                        credential = PhoneAuthProvider.getCredential(id, holder.otpNo.text.toString().trim())

                        // Signing in with the credential is what proves the code; only on success
                        // is the access change sent.
                        auth!!
                                .signInWithCredential(credential!!)
                                .addOnCompleteListener(
                                        object : OnCompleteListener<AuthResult> {
                                            override fun onComplete(task: Task<AuthResult>) {
                                                if (task.isSuccessful) {
                                                    // The spinner is closed and reopened so it covers
                                                    // the server request that follows.
                                                    dialog.dismiss()
                                                    val toast = Toast.makeText(this@UsersList, "Valid OTP", Toast.LENGTH_SHORT)
                                                    toast.show()
                                                    dialog.show()
                                                    // Posts this account's user_id and the typed number
                                                    // as access_to; "update" equal to "1" reloads the
                                                    // whole list.
                                                    var getCHANGE_ACCESS = object : StringRequest(Request.Method.POST, apis.getCHANGE_ACCESS(), Listener<String> { response ->
                                                        try {
                                                            var jsonObject = JSONObject(response)
                                                            var status = jsonObject.getString("update")
                                                            if (status == "1") {
                                                                dialog.dismiss()
                                                                // Reloading rebuilds the adapter, so the row shows
                                                                // the new state and its form closes.
                                                                getUserList()
                                                                val toast = Toast.makeText(this@UsersList, "Successfully changed access.", Toast.LENGTH_SHORT)
                                                                toast.show()
                                                            } else {
                                                                dialog.dismiss()
                                                                val toast = Toast.makeText(this@UsersList, "Error changing access. Please try again", Toast.LENGTH_SHORT)
                                                                toast.show()
                                                            }
                                                        } catch (e: JSONException) {
                                                            dialog.dismiss()
                                                            val toast = Toast.makeText(this@UsersList, "Something went wrong! Please try again.", Toast.LENGTH_SHORT)
                                                            toast.show()
                                                        }
                                                    }, ErrorListener { error ->
                                                        dialog.dismiss()
                                                        val toast = Toast.makeText(this@UsersList, "Something went wrong! Please try again.", Toast.LENGTH_SHORT)
                                                        toast.show()
                                                    }) {
                                                        override fun getParams(): MutableMap<String, String> {
                                                            val params = HashMap<String, String>()
                                                            params["user_id"] = information!!.getUserId()!!
                                                            // The number is read from the field when Volley
                                                            // builds the body, not when the code was checked.
                                                            params["access_to"] = holder.number!!.text.toString()
                                                            return params
                                                        }

                                                        override fun getHeaders(): MutableMap<String, String> {
                                                            val params = HashMap<String, String>()
                                                            params["Content-Type"] = "application/x-www-form-urlencoded"
                                                            return params
                                                        }
                                                    }
                                                    // Same single 100-second attempt as the other
                                                    // requests.
                                                    getCHANGE_ACCESS.retryPolicy = DefaultRetryPolicy(100000, 0, 1.0f)
                                                    requestQueue.add(getCHANGE_ACCESS)
                                                } else {
                                                    val toast = Toast.makeText(this@UsersList, "Invalid OTP", Toast.LENGTH_SHORT)
                                                    toast.show()
                                                    dialog.dismiss()
                                                }
                                            }
                                        })
                    }
                }

            }

            // Asks for confirmation, then posts this account's ids; on success the row is removed
            // and, if no rows remain, the session is cleared and Login opens.
            holder.deleteUser.setOnClickListener{
                var alertDialog= AlertDialog.Builder(this@UsersList)
                alertDialog.setTitle(this@UsersList.resources.getString(R.string.delete_excla_mark))
                alertDialog.setMessage(this@UsersList.resources.getString(R.string.delete_msg))
                alertDialog.setPositiveButton(this@UsersList.resources.getString(R.string.yes), object : DialogInterface.OnClickListener{
                    override fun onClick(p0: DialogInterface?, p1: Int) {
                        // Here dialog is the activity's spinner, since the local AlertDialog below
                        // is declared later in the block.
                        dialog.show()
                        var getDELETE_ACCOUNT= object : StringRequest(Request.Method.POST, apis.getDELETE_ACCOUNT(), Listener<String> { response ->
                            try {
                                var jsonObject = JSONObject(response)
                                var status = jsonObject!!.getString("status")
                                if (status.equals("1")) {
                                    val toast = Toast.makeText(this@UsersList, "Account deleted successfully", Toast.LENGTH_SHORT)
                                    toast.show()
                                    // position was captured at bind time; the range change below
                                    // rebinds the later rows so their delete handlers get shifted
                                    // positions.
                                    userInformationList.removeAt(position)
                                    notifyItemRemoved(position)
                                    // Rebinds from the removed slot onward so rows that moved up
                                    // capture their new positions.
                                    notifyItemRangeChanged(position,userInformationList.size)
                                    // Deleting the last account leaves nothing to switch to, so
                                    // the user is logged out as in getUserList's empty case.
                                    if (userInformationList.size==0){
                                        allPrefereces.removeGender()
                                        allPrefereces.removePhoneNo()
                                        allPrefereces.removeUniqueId()
                                        allPrefereces.removeUserId()
                                        startActivity(Intent(this@UsersList, Login::class.java))
                                        finish()
                                    }
                                }else{
                                    val toast = Toast.makeText(this@UsersList, "Something went wrong! Please try again", Toast.LENGTH_SHORT)
                                    toast.show()
                                }
                            } catch (e: JSONException) {
                                val toast = Toast.makeText(this@UsersList, "Something went wrong! Please try again", Toast.LENGTH_SHORT)
                                toast.show()
                            }
                            // Runs after both the success and error branches of the parsed answer,
                            // closing the spinner either way.
                            dialog.dismiss()
                        }, ErrorListener { error ->
                            val toast = Toast.makeText(this@UsersList, "Something went wrong! Please try again", Toast.LENGTH_SHORT)
                            toast.show()
                            dialog.dismiss()
                        }) {
                            override fun getParams(): MutableMap<String, String> {
                                val params = HashMap<String, String>()
                                params["unique_id"] = information.getUniqueId()!!
                                params["user_id"] = information.getUserId()!!
                                return params
                            }

                            override fun getHeaders(): MutableMap<String, String> {
                                val params = HashMap<String, String>()
                                params["Content-Type"] = "application/x-www-form-urlencoded"
                                return params
                            }
                        }
                        getDELETE_ACCOUNT!!.retryPolicy= DefaultRetryPolicy(100000,0, 1.0f)
                        requestQueue!!.add(getDELETE_ACCOUNT)
                    }

                })
                // No action needed; AlertDialog closes itself when either button is pressed.
                alertDialog.setNegativeButton(this@UsersList.resources.getString(R.string.no), object : DialogInterface.OnClickListener{
                    override fun onClick(p0: DialogInterface?, p1: Int) {

                    }
                })
                // A local name that shadows the spinner only from here on within this block.
                var dialog=alertDialog.create()
                dialog.show()
            }
        }

        /**
         * Looks up each child view once per holder, so binding only sets text, images and
         * listeners.
         */
        inner class UsersViewHolder(itemView:View):RecyclerView.ViewHolder(itemView){
            val profilePic=itemView.findViewById<CircularImageView>(R.id.profile_pic)
            val name=itemView.findViewById<TextView>(R.id.name)
            val approval=itemView.findViewById<TextView>(R.id.approval)
            val approvedBy=itemView.findViewById<TextView>(R.id.approved_by)
            val changeAccess=itemView.findViewById<TextView>(R.id.changeAccess)
            val accessLayout=itemView.findViewById<LinearLayout>(R.id.accessLayout)
            val view=itemView.findViewById<ImageView>(R.id.view)
            val send = itemView.findViewById<TextView>(R.id.send)
            val number = itemView.findViewById<EditText>(R.id.number)
            val otpNo = itemView.findViewById<EditText>(R.id.otpNo)
            val notice=itemView.findViewById<TextView>(R.id.notice)
            val deleteUser=itemView.findViewById<TextView>(R.id.deleteUser)
            val card=itemView.findViewById<CardView>(R.id.card)
            init {
                // Underlined so the change-access text reads as a link.
                changeAccess.paintFlags=Paint.UNDERLINE_TEXT_FLAG
            }

        }

    }

    /**
     * finishAffinity also closes every activity below this one in the task, so Back leaves the app
     * rather than returning to an earlier screen.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        ActivityCompat.finishAffinity(this)
    }
}
