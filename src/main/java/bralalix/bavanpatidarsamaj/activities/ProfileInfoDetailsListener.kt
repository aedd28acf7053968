/*
 * Volley response handler for the profile request: the reply string is parsed into a JSONObject,
 * every field is read into a local, and then ProfileInfo's spinners and text fields are written in
 * turn. The picture is loaded last through Picasso, whose result reaches ProfileInfoPicCallback,
 * which sets ProfileInfo.isProfilePicUpdated. ProfileInfo must already have its adapters, layouts
 * and progress dialog set up before this runs, because all of them are used directly here.
 */
package bralalix.bavanpatidarsamaj.activities

import android.widget.Toast
import com.android.volley.Response
import com.google.android.material.textfield.TextInputLayout
import com.squareup.picasso.Picasso
import bralalix.bavanpatidarsamaj.R
import org.json.JSONException
import org.json.JSONObject

/**
 * Fills the ProfileInfo form from the profile JSON. Every key is read with getString before any
 * view changes, so one missing key leaves the form untouched; the dialog then closes with a
 * message.
 */
class ProfileInfoDetailsListener(val profileInfo: ProfileInfo) : Response.Listener<String> {
    override fun onResponse(response:String) {
        try {
            // A reply that is not a JSON object throws JSONException here, before any key is read.
            val jsonObject=JSONObject(response)
            // Read but not shown; getString still fails when the key is missing
            jsonObject.getString("unique_id")
            val first_name= jsonObject.getString("first_name")
            val last_name= jsonObject.getString("last_name")
            val sur_name= jsonObject.getString("sur_name")
            val profile_pic= jsonObject.getString("profile_pic")
            val birthdate= jsonObject.getString("birthdate")
            val gender= jsonObject.getString("gender")
            val village_name= jsonObject.getString("village_name")
            val city_name= jsonObject.getString("city_name")
            val address_1= jsonObject.getString("address_1")
            val address_2= jsonObject.getString("address_2")
            val email= jsonObject.getString("email")
            // The server key is phone_number, but the value goes into the main phone field
            // alongside mobile_1 and mobile_2.
            val mobile= jsonObject.getString("phone_number")
            val mobile_1= jsonObject.getString("mobile_1")
            val mobile_2= jsonObject.getString("mobile_2")
            val marital_status= jsonObject.getString("marital_status")
            val blood_group= jsonObject.getString("blood_group")
            val work_profile = jsonObject.getString("work_profile")
            val work_name = jsonObject.getString("work_name")
            val work_designation = jsonObject.getString("work_designation")
            val work_address = jsonObject.getString("work_address")
            val work_contact = jsonObject.getString("work_contact")
            jsonObject.getString("time")
            val sc_co_name = jsonObject.getString("sc_co_name")
            val sc_co_qualification = jsonObject.getString("sc_co_qualification")
            val sc_co_address = jsonObject.getString("sc_co_address")
            val sc_co_contactNo = jsonObject.getString("sc_co_contactNo")
            // Spinner positions come from looking up the reply's text in each adapter, so a
            // selection depends on the server sending the same text the adapter holds.
            profileInfo.gender.setSelection(profileInfo.genderAdapter.getPosition(gender))
            profileInfo.maritalStatus.setSelection(profileInfo.maritalAdapter.getPosition(marital_status))
            profileInfo.bloodGroup.setSelection(profileInfo.bloodAdapter.getPosition(blood_group))
            // Empty values are skipped, so an empty field in the reply leaves the form's current
            // text as is; editText?. also skips the write when a layout has no EditText.
            if (!first_name.isEmpty())
            {
                profileInfo.firstName.editText?.setText(first_name)
            }
            if(!last_name.isEmpty()) {
                profileInfo.lastName.editText?.setText(last_name)
            }
            if(!sur_name.isEmpty()) {
                profileInfo.surName.editText?.setText(sur_name)
            }
            if(!birthdate.isEmpty()) {
                profileInfo.birthDate.editText?.setText(birthdate)
                // selectedBirthDate is kept in step with the field, as the date picker does, but
                // the server's text is stored as received, not reformatted to day/month/year.
                profileInfo.selectedBirthDate = birthdate
            }
            if(!village_name.isEmpty()) {
                profileInfo.villageName.editText?.setText(village_name)
            }
            if(!city_name.isEmpty()) {
                profileInfo.cityName.editText?.setText(city_name)
            }
            if(!address_1.isEmpty()) {
                // The second address line and the two extra phones are looked up by id from
                // ProfileInfo's layout, not through ProfileInfo properties.
                profileInfo.findViewById<TextInputLayout>(R.id.res_add_1_v).editText?.setText(address_1)
            }
            if(!address_2.isEmpty()) {
                profileInfo.findViewById<TextInputLayout>(R.id.res_add_2_c).editText?.setText(address_2)
            }
            if(!email.isEmpty()) {
                profileInfo.email.editText?.setText(email)
            }
            if(!mobile.isEmpty()) {
                profileInfo.phone.editText?.setText(mobile)
            }
            if(!mobile_1.isEmpty()) {
                profileInfo.findViewById<TextInputLayout>(R.id.phone2).editText?.setText(mobile_1)
            }
            if(!mobile_2.isEmpty()) {
                profileInfo.findViewById<TextInputLayout>(R.id.phone3).editText?.setText(mobile_2)
            }
            if(!work_profile.isEmpty()) {
                profileInfo.workProfile.editText?.setText(work_profile)
            }
            if(!work_name.isEmpty()) {
                profileInfo.companyName.editText?.setText(work_name)
            }
            if(!work_designation.isEmpty()) {
                profileInfo.designation.editText?.setText(work_designation)
            }
            if(!work_address.isEmpty()) {
                profileInfo.workAddress.editText?.setText(work_address)
            }
            if(!work_contact.isEmpty()) {
                profileInfo.workContact.editText?.setText(work_contact)
            }
            if(!sc_co_name.isEmpty()) {
                profileInfo.sc_co_name.editText?.setText(sc_co_name)
            }
            if(!sc_co_qualification.isEmpty()) {
                profileInfo.sc_co_qualification.editText?.setText(sc_co_qualification)
            }
            if(!sc_co_address.isEmpty()) {
                profileInfo.sc_co_address.editText?.setText(sc_co_address)
            }
            if(!sc_co_contactNo.isEmpty()) {
                profileInfo.sc_co_contactNo.editText?.setText(sc_co_contactNo)
            }

            // The same image serves as placeholder and error image. An empty profile_pic (no picture
            // yet) would make Picasso throw, so it is not loaded.
            if (profile_pic.isNotEmpty()) Picasso.get().load(profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile)
                .into(profileInfo.profilePic,ProfileInfoPicCallback(this))
            else profileInfo.profilePic.setImageResource(R.mipmap.error_profile)
            // Reached only when every read and assignment above succeeded.
            profileInfo.dialog.dismiss()
        } catch (e: JSONException) {
            // A reply that is not the profile JSON is handled like a failed request.
            profileInfo.dialog.dismiss()
            Toast.makeText(profileInfo, "Something went wrong!! Please try again", Toast.LENGTH_SHORT).show()
        }
    }
}
