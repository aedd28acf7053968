/*
 * Exercises ProfileInfo, the profile form, under Robolectric with native graphics and a geocoder
 * shadow, against the backend Host starts before each test. Each test signs in a fresh member,
 * opens the form directly with a "from" extra or through Profile's menu, then fills fields, taps
 * save, back or the photo. details then reads the server's copy to check what was stored under
 * which key. Changing the photo is a chain: the chooser result leads to a crop request and the
 * crop result to an upload, each step found with started(forResult = true) and answered with
 * receiveResult. storedProfile seeds the server before the form opens, so the form has a profile
 * to load.
 */
package bralalix.bavanpatidarsamaj

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import bralalix.bavanpatidarsamaj.activities.Profile
import bralalix.bavanpatidarsamaj.activities.ProfileInfo
import bralalix.bavanpatidarsamaj.activities.UsersList
import bralalix.bavanpatidarsamaj.model.Apis
import com.google.android.material.textfield.TextInputLayout
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL
import java.util.Locale

/** The device's geocoder: it names the place at the position it is asked about. */
@Implements(Geocoder::class)
class PlaceGeocoder {
    /**
     * Replaces Geocoder.getFromLocation for this test class; it ignores maxResults and always
     * returns one address that embeds the coordinates, so 23.0225, 72.5714 reads "Near
     * 23.0225,72.5714".
     */
    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
        listOf(Address(Locale.ENGLISH).apply { setAddressLine(0, "Near $latitude,$longitude") })
}

/** Filling in or editing my profile, and setting or changing my photo, on ProfileInfo. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [PlaceGeocoder::class])
class ProfileInfoTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Runs before every test, so sign-in, Host.post and the form's own requests all have a server
     * to reach.
     */
    @Before
    fun backend() = Host.startBackend()

    /**
     * Form fields are TextInputLayouts; the !! fails the test if a layout holds no EditText.
     */
    private fun field(activity: Activity, id: Int): EditText = activity.findViewById<TextInputLayout>(id).editText!!

    /** The location icon beside an address field. */
    private fun icon(activity: Activity, id: Int): View = (activity.findViewById<View>(id).parent as ViewGroup).getChildAt(1)

    /**
     * The answer is parsed as JSON, so a non-JSON reply throws JSONException.
     */
    private fun details(member: Host.Member) = JSONObject(Host.post("GET_USER_DETAILS", "unique_id" to member.uniqueId))

    private fun toast(text: String) = Host.until { ShadowToast.getTextOfLatestToast() == text }

    private fun jpeg(file: File, size: Int): File {
        // The bitmap is square and filled with one colour; photoShown and the served-image checks
        // tell photos apart by width alone.
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(200, 120, 40)) }
        // Creates missing folders, for example the crop output's folder, before writing.
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file
    }

    /** A profile with a 96 px photo, as the member stored it in an earlier session. */
    private fun storedProfile(member: Host.Member) {
        val photo = jpeg(File(app.cacheDir, "earlier.jpg"), 96)
        // The photo is uploaded before the profile is saved, and the form is expected to show
        // every value saved here, such as first name "Kishor".
        Host.post("UPLOAD_PROF_PIC", "user_id" to member.userId, "image" to Base64.encodeToString(photo.readBytes(), Base64.DEFAULT))
        Host.post("PROFILE_SAVE", "user_id" to member.userId, "unique_id" to member.uniqueId, "first_name" to "Kishor",
            "last_name" to "Ramanbhai", "sur_name" to "Patel", "birthdate" to "5/3/1990", "gender" to member.gender,
            "phone" to member.phone, "village_name" to "Bahedia", "designation" to "Clerk", "marital_status" to "Married")
    }

    private fun photoShown(info: ProfileInfo, size: Int) =
        Host.until { (info.profilePic.drawable as? BitmapDrawable)?.bitmap?.width == size }

    /** The activities [activity] started since last asked, latest first, leaving out the system's permission requests. */
    private fun started(activity: Activity, forResult: Boolean = false): List<Intent> =
        generateSequence { if (forResult) shadowOf(activity).nextStartedActivityForResult?.intent else shadowOf(activity).nextStartedActivity }
            .filter { it.action != "android.content.pm.action.REQUEST_PERMISSIONS" }.toList()

    /**
     * The "from" extra decides where the form leads afterwards: from "Login", back starts
     * UsersList; from "UserList", a save starts UsersList; opened from Profile's menu, it returns
     * to Profile.
     */
    private fun open(from: String) = Host.open(Intent(app, ProfileInfo::class.java).putExtra("from", from)) as ProfileInfo

    @Test
    fun editMyProfileFromProfileMenuSavesEveryFieldUnderTheNamesItIsReadBack() {
        val member = Host.newMember()
        storedProfile(member)
        Host.signIn(member)
        // With location allowed, the address icon reads the last known position instead of asking
        // for the permission.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val profile = Host.open(Intent(app, Profile::class.java))
        shadowOf(profile).clickMenuItem(R.id.menu)
        val info = Host.follow(profile) as ProfileInfo
        assertTrue(Host.until { field(info, R.id.first_name).text.toString() == "Kishor" })
        assertTrue(Host.texts(info).containsAll(listOf("Ramanbhai", "Patel", "5/3/1990", member.phone, "Bahedia", "Clerk")))
        assertTrue(photoShown(info, 96))

        val gps = shadowOf(info.getSystemService(LocationManager::class.java))
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        gps.setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 23.0225; longitude = 72.5714 })
        field(info, R.id.designation).setText("Sarpanch")
        field(info, R.id.res_add_2_c).setText("14 Shanti Nagar")
        // The icon fills work_address from the GPS position through PlaceGeocoder.
        icon(info, R.id.work_address).performClick()
        assertEquals("Near 23.0225,72.5714", field(info, R.id.work_address).text.toString())
        field(info, R.id.birthdate).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePicker months count from 0, so January 1991 is month 0 and the field reads
        // "15/1/1991", with month plus one and no leading zeros.
        picker.updateDate(1991, 0, 15)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.idle(100)
        assertEquals("15/1/1991", field(info, R.id.birthdate).text.toString())

        info.save.performClick()
        assertTrue(toast("Details saved successfully"))
        val back = Host.follow(info)
        assertTrue(back is Profile)
        assertTrue(Host.until { "Sarpanch" in Host.texts(back!!) })
        val stored = details(member)
        // Fields are stored under the server's names: designation goes to work_designation and
        // res_add_2_c to address_2, while untouched values such as first_name and marital_status
        // keep what storedProfile saved.
        assertEquals("Sarpanch", stored.getString("work_designation"))
        assertEquals("Near 23.0225,72.5714", stored.getString("work_address"))
        assertEquals("14 Shanti Nagar", stored.getString("address_2"))
        assertEquals("15/1/1991", stored.getString("birthdate"))
        assertEquals(member.phone, stored.getString("phone_number"))
        assertEquals("Kishor", stored.getString("first_name"))
        assertEquals("Married", stored.getString("marital_status"))
    }

    @Test
    fun newMembersPhotoIsPickedCroppedUploadedAndServedThenBackGoesToUsersList() {
        val member = Host.newMember()
        Host.signIn(member)
        // With storage allowed, tapping the photo menu goes straight to the chooser without asking
        // first.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val info = open("Login")

        info.findViewById<View>(R.id.menu).performClick()
        val chooser = started(info, true).single()
        val get = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_GET_CONTENT, get.action)
        assertEquals("image/*", get.type)
        val picked = jpeg(File(app.cacheDir, "picked.jpg"), 900)
        shadowOf(info).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))

        // The crop request asks for a square (aspect 1:1) of at most 512 px on each side, starting
        // from the picked file.
        val crop = started(info, true).single()
        assertEquals(UCropActivity::class.java.name, crop.component!!.className)
        assertEquals(Uri.fromFile(picked), crop.getParcelableExtra<Uri>(UCrop.EXTRA_INPUT_URI))
        assertEquals(1f, crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0f), 0f)
        assertEquals(1f, crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0f), 0f)
        assertEquals(512, crop.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0))
        assertEquals(512, crop.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0))
        // uCrop writes the cropped square where it was told to and answers with that address.
        val output = crop.getParcelableExtra<Uri>(UCrop.EXTRA_OUTPUT_URI)!!
        jpeg(File(output.path!!), 512)
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output))
        assertTrue(toast("Profile picture changed successfully"))
        // The form shows the cropped 512 px photo, not the 900 px original.
        assertEquals(512, (info.profilePic.drawable as BitmapDrawable).bitmap.width)

        // The stored address serves the 512 px image, and the drawer info reports the same
        // address.
        val url = details(member).getString("profile_pic")
        val served = URL(url).openStream().use { BitmapFactory.decodeStream(it) }
        assertEquals(512, served.width)
        assertEquals(url, JSONObject(Host.post("GET_DRAWER_INFO", "unique_id" to member.uniqueId)).getString("profPic"))

        // The names are filled so that back is not stopped by the missing-details check.
        field(info, R.id.first_name).setText("Kishor")
        field(info, R.id.last_name).setText("Ramanbhai")
        field(info, R.id.surname).setText("Patel")
        info.onBackPressed()
        assertEquals(UsersList::class.java.name, started(info).first().component!!.className)
    }

    @Test
    fun saveAndBackNeedNamesVillagePhoneAndAPhotoAndAStoredPhotoAndBirthDateCount() {
        val member = Host.newMember()
        Host.signIn(member)
        val info = open("UserList")
        // Phone and village are filled from the member's registration once the details load.
        assertTrue(Host.until { field(info, R.id.phone).text.toString() == member.phone })
        assertEquals("Bahedia", field(info, R.id.village_name).text.toString())

        // With names empty, save and back both give the missing-details toast; once names are set,
        // both ask for a photo instead.
        info.save.performClick()
        assertEquals("Please fill all the details", ShadowToast.getTextOfLatestToast())
        ShadowToast.reset()
        info.onBackPressed()
        assertEquals("Please fill all the details", ShadowToast.getTextOfLatestToast())
        field(info, R.id.first_name).setText("Kishor")
        field(info, R.id.last_name).setText("Ramanbhai")
        field(info, R.id.surname).setText("Patel")
        info.save.performClick()
        assertEquals("Please upload profile picture", ShadowToast.getTextOfLatestToast())
        ShadowToast.reset()
        info.onBackPressed()
        assertEquals("Please upload profile picture", ShadowToast.getTextOfLatestToast())
        // With the names set but no photo, clearing the village or the phone alone brings the
        // missing-details toast back, so the field check comes before the photo check.
        for (id in listOf(R.id.village_name, R.id.phone)) {
            val kept = field(info, id).text.toString()
            ShadowToast.reset()
            field(info, id).setText("")
            info.save.performClick()
            assertEquals("Please fill all the details", ShadowToast.getTextOfLatestToast())
            field(info, id).setText(kept)
        }
        // None of the refused saves or backs started an activity, and nothing reached the server.
        assertEquals(listOf<Intent>(), started(info))
        assertEquals("", details(member).getString("first_name"))

        // Without the location permission an address icon only asks for it.
        icon(info, R.id.res_add_1_v).performClick()
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(info).lastRequestedPermission.requestedPermissions[0])
        assertEquals("", field(info, R.id.res_add_1_v).text.toString())

        // A stored photo counts as present, and a stored birth date that is not picked again is kept.
        storedProfile(member)
        val again = open("UserList")
        // The stored photo counts as present without being picked again, so this save goes
        // through.
        assertTrue(photoShown(again, 96))
        assertEquals("5/3/1990", field(again, R.id.birthdate).text.toString())
        field(again, R.id.work_profile).setText("Farming")
        again.save.performClick()
        assertTrue(toast("Details saved successfully"))
        assertEquals(UsersList::class.java.name, started(again).single().component!!.className)
        assertEquals("Farming", details(member).getString("work_profile"))
        // The birth date loaded from the server is saved unchanged.
        assertEquals("5/3/1990", details(member).getString("birthdate"))
    }

    @Test
    fun photoAsksForStorageWithItsReasonOnceRefusedAndSaysCannotRetrieveWhenNothingComesBack() {
        val member = Host.newMember()
        Host.signIn(member)
        val info = open("ProfileInfo")
        val storage = Manifest.permission.READ_EXTERNAL_STORAGE

        // Without the storage permission, tapping the photo only requests it, and no chooser
        // opens.
        info.profilePic.performClick()
        val asked = shadowOf(info).lastRequestedPermission
        assertEquals(storage, asked.requestedPermissions[0])
        assertEquals(listOf<Intent>(), started(info, true))

        // Refused once: the reason comes first, and OK asks again.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(storage, true)
        info.profilePic.performClick()
        // With the rationale flag set, the same tap requests nothing new and shows the reason
        // dialog instead.
        assertSame(asked, shadowOf(info).lastRequestedPermission)
        val reason = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(Host.texts(reason.window!!.decorView).containsAll(
            listOf("Permission needed", "Storage permission is needed to choose a profile picture.")))
        reason.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.idle(100)
        // OK in the reason dialog sends a new storage request.
        assertNotSame(asked, shadowOf(info).lastRequestedPermission)
        assertEquals(storage, shadowOf(info).lastRequestedPermission.requestedPermissions[0])

        shadowOf(app).grantPermissions(storage)
        // Delivering the grant result makes the form open the image chooser.
        info.onRequestPermissionsResult(shadowOf(info).lastRequestedPermission.requestCode, arrayOf(storage),
            intArrayOf(PackageManager.PERMISSION_GRANTED))
        val chooser = started(info, true).single()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // A chooser result with no data URI gives the cannot-retrieve toast.
        shadowOf(info).receiveResult(chooser, Activity.RESULT_OK, Intent())
        assertEquals("Cannot retrieve image", ShadowToast.getTextOfLatestToast())

        ShadowToast.reset()
        // The same chooser is answered again, this time with a real file, which leads to a crop
        // request.
        shadowOf(info).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(Uri.fromFile(jpeg(File(app.cacheDir, "p.jpg"), 64))))
        val crop = started(info, true).single()
        // A crop result without an output address gives the same toast.
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, Intent())
        assertEquals("Cannot retrieve image", ShadowToast.getTextOfLatestToast())
        Host.idle(200)
        // Nothing was uploaded, so the server's profile_pic still reads "null".
        assertEquals("null", details(member).getString("profile_pic"))
    }

    @Test
    fun formBearsAMemberWithoutPhotoAndAnErrorPage() {
        val member = Host.newMember()
        Host.signIn(member)
        // The member's real details, with profile_pic blanked, become the canned answer.
        val noPhoto = JSONObject(Host.post("GET_USER_DETAILS", "unique_id" to member.uniqueId, "user_id" to member.userId))
            .put("profile_pic", "").toString()
        // Host.elsewhere returns its block's value here; the 500 ms idle lets the answer arrive
        // before the checks.
        val info = Host.elsewhere(noPhoto) { open("ProfileInfo").also { Host.idle(500) } }
        // The form loads a member without a photo, closes its dialog and fills the phone.
        assertFalse(info.dialog.isShowing)
        assertEquals(member.phone, field(info, R.id.phone).text.toString())
        val broken = Host.elsewhere("<html>error</html>") { open("ProfileInfo").also { Host.idle(500) } }
        assertFalse(broken.dialog.isShowing)
        assertEquals("Something went wrong!! Please try again", ShadowToast.getTextOfLatestToast())
        ShadowToast.reset()
        // A block with no answer string makes the request fail, which is reported with the same
        // toast as an error page.
        val failed = Host.elsewhere { open("ProfileInfo").also { Host.idle(500) } }
        assertFalse(failed.dialog.isShowing)
        assertEquals("Something went wrong!! Please try again", ShadowToast.getTextOfLatestToast())

        // An error page in answer to save is reported too.
        storedProfile(member)
        val filled = open("ProfileInfo")
        assertTrue(photoShown(filled, 96))
        ShadowToast.reset()
        Host.elsewhere("<html>error</html>") {
            // Gives the screen a new Apis made while the error-page answer is in place, so the
            // save request meets that answer.
            filled.apis = Apis()
            filled.save.performClick()
            assertTrue(toast("Something went wrong!! Please try again"))
        }
    }
}
