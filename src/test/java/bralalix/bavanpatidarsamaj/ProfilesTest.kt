/*
 * Drives the member profile screens under Robolectric against a backend started before each test.
 * Profiles are reached the way a person reaches them: a search by unique id, a tap on the single
 * result row, then the started screen. The tests check the fields shown, with blanks rendered as
 * "N/A", the masking of a woman's number, and which taps place a call. They also cover the family
 * icon's relatives list and its order, and the drawer's own-profile screen and its menu. The last
 * test checks how both profile screens cope with no server answer, an HTML page, or a record
 * without a photo. The helpers chain together: profileOf feeds relativesOf, and call reads
 * whatever a tap started.
 */
package bralalix.bavanpatidarsamaj

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import bralalix.bavanpatidarsamaj.activities.Profile
import bralalix.bavanpatidarsamaj.activities.ProfileInfo
import bralalix.bavanpatidarsamaj.activities.Search
import bralalix.bavanpatidarsamaj.activities.ShowSingleUser
import bralalix.bavanpatidarsamaj.activities.SingleUserRelative
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ProfilesTest {
    /**
     * Every test creates its own members through the backend, and profileOf searches it, so the
     * backend is started before each test.
     */
    @Before
    fun setUp() = Host.startBackend()

    /** A member's profile as a person reaches it: a search by unique id from the home form, then the result row. */
    private fun profileOf(member: Host.Member): ShowSingleUser {
        // The other three search extras are sent empty, so the search rests on the unique id
        // alone, which is what the single-row wait below expects.
        val search = Host.open(Intent(Home.app, Search::class.java).putExtra("id", member.uniqueId)
            .putExtra("name", "").putExtra("v_name", "").putExtra("c_name", ""))
        val results = search.findViewById<RecyclerView>(R.id.search_result)
        // Results load asynchronously, so this waits for exactly one row instead of reading the
        // list at once.
        assertTrue(Host.until { results.childCount == 1 })
        // The click goes to the row's center view, not to the row itself.
        results.getChildAt(0).findViewById<View>(R.id.center).performClick()
        // The cast fails the test if the tap started any screen other than ShowSingleUser.
        val profile = Host.follow(search) as ShowSingleUser
        // Waiting until the shown id matches means the details have arrived before any caller
        // reads a field.
        assertTrue(Host.until { profile.unique_id.text.toString() == member.uniqueId })
        return profile
    }

    /**
     * Taps the profile's family icon and returns the SingleUserRelative screen it starts.
     */
    private fun relativesOf(profile: ShowSingleUser): SingleUserRelative {
        profile.findViewById<View>(R.id.family_member).performClick()
        return Host.follow(profile) as SingleUserRelative
    }

    /** The call a tap on [view] places, if any. */
    private fun call(view: TextView): Intent? {
        view.performClick()
        // A null result covers both cases: nothing was started, or the started intent was not
        // ACTION_CALL. A masked number and a missing permission therefore read the same here.
        return Home.started(view.context as android.app.Activity)?.takeIf { it.action == Intent.ACTION_CALL }
    }

    @Test
    fun membersProfileShowsWhatTheServerStoresWithBlanksAsNAAndCallsItsNumbers() {
        // The blood group is set to the form's placeholder "Select blood group", which the profile
        // is expected to show as "N/A", the fifth entry of the list below.
        val him = Home.member("Viren", "Male (પુરુષ)", true, "last_name" to "Kantilal", "email" to "viren@example.org",
            "city_name" to "Surat", "blood_group" to "Select blood group", "marital_status" to "Married",
            "work_name" to "Patel Dairy", "mobile_1" to "9123456780")
        val p = profileOf(him)
        assertEquals("Viren Patel", p.name.text.toString())
        // The village text carries two leading spaces, and the comparison keeps them.
        assertEquals("  Bahedia", p.village_name.text.toString())
        // The stored gender "Male (પુરુષ)" is shown only as its initial.
        assertEquals("M", p.genderView.text.toString())
        // The full name adds last_name between the first name and the surname, whereas the header
        // above shows only the first name and the surname.
        assertEquals("Viren Kantilal Patel", p.user_name.text.toString())
        // A man's number is shown in full, with no masking.
        assertEquals(him.phone, p.user_mobile_no.text.toString())
        val fields = listOf(p.user_email, p.user_city, p.user_marital_status, p.user_company_name, p.user_blood_group,
            p.user_birthdate, p.user_village_address, p.user_designation, p.sc_co_name, p.sc_co_contactNo)
        // Fields the member never set come back blank from the server and read "N/A", as does the
        // blood group placeholder.
        assertEquals(listOf("viren@example.org", "Surat", "Married", "Patel Dairy", "N/A", "N/A", "N/A", "N/A", "N/A", "N/A"),
            fields.map { it.text.toString() })
        // No third number was stored, so that view reads "N/A"; the second view holds mobile_1 and
        // is dialled below.
        assertEquals("N/A", p.findViewById<TextView>(R.id.user_mobile_no_3).text.toString())
        assertTrue(Host.until { Home.showsPhoto(p.profilePic) })

        // The permission is granted first, so the taps below start ACTION_CALL instead of asking
        // for the permission.
        shadowOf(Home.app).grantPermissions(Manifest.permission.CALL_PHONE)
        val main = call(p.user_mobile_no)!!
        assertEquals(Intent.ACTION_CALL, main.action)
        assertEquals("tel:${him.phone}", main.dataString)
        assertEquals("tel:9123456780", call(p.findViewById(R.id.user_mobile_no_2))!!.dataString)
    }

    @Test
    fun aWomansNumberIsMaskedAndNotCalledAndACallWaitsForThePermission() {
        val her = Home.member("Kavita", "Female (સ્ત્રી)")
        val p = profileOf(her)
        assertEquals("F", p.genderView.text.toString())
        // Eight stars replace the leading digits, so a number ending in 42 shows as "********42".
        assertEquals("********" + her.phone.takeLast(2), p.user_mobile_no.text.toString())
        shadowOf(Home.app).grantPermissions(Manifest.permission.CALL_PHONE)
        // Even with the permission granted, tapping a woman's masked number places no call.
        assertNull(call(p.user_mobile_no))

        // With the permission denied, a man's number is not called either; the screen asks for
        // CALL_PHONE instead.
        shadowOf(Home.app).denyPermissions(Manifest.permission.CALL_PHONE)
        val his = profileOf(Home.member("Nilesh"))
        assertNull(call(his.user_mobile_no))
        assertTrue(Manifest.permission.CALL_PHONE in shadowOf(his).lastRequestedPermission.requestedPermissions)
    }

    @Test
    fun familyIconOpensTheMembersRelativesClosestFirstEachOpeningThatRelative() {
        val viewed = Home.member("Mukesh")
        val son = Home.member("Rahul")
        val boy = Home.member("Amit")
        val wife = Home.member("Sita", "Female (સ્ત્રી)")
        val cousin = Home.member("Hari")
        // The viewed member is the first side of two relations and the second side of the other
        // two, so the list must show every row from the viewed member's side.
        Host.relate(viewed, cousin, "Relative - સંબંધી")
        Host.relate(viewed, son, "Son - પુત્ર")
        Host.relate(boy, viewed, "Father - પિતા")
        Host.relate(wife, viewed, "Husband - પતિ")

        val relatives = relativesOf(profileOf(viewed))
        assertEquals("Mukesh Patel's relatives", relatives.title)
        val list = relatives.relativeList
        // All four relations show, whichever side the viewed member stands on.
        assertTrue(Host.until { list.adapter?.itemCount == 4 })
        // what each is to Mukesh, turned round where Mukesh asked for nothing
        val rows = (0 until 4).map { val row = Home.row(list, it)
            row.findViewById<TextView>(R.id.name).text.toString() to row.findViewById<TextView>(R.id.relation).text.toString() }
        // The order is spouse, then sons, then the general relative, not the order in which the
        // relations were created.
        assertEquals(listOf("Sita Patel" to "Wife - પત્ની", "Amit Patel" to "Son - પુત્ર", "Rahul Patel" to "Son - પુત્ર",
            "Hari Patel" to "Relative - સંબંધી"), rows)

        // Tapping the top row, the wife, opens her profile.
        Home.row(list, 0).findViewById<View>(R.id.center).performClick()
        val opened = Host.follow(relatives) as ShowSingleUser
        assertTrue(Host.until { opened.unique_id.text.toString() == wife.uniqueId })
        assertEquals("Sita Patel", opened.name.text.toString())
    }

    @Test
    fun memberWithoutRelativesShowsNoRelativesFound() {
        val relatives = relativesOf(profileOf(Home.member("Ekla")))
        val notFound = relatives.findViewById<View>(R.id.not_found)
        assertTrue(Host.until { notFound.visibility == View.VISIBLE })
        // An empty result both raises the toast and shows the not_found view while the list is
        // hidden.
        assertEquals("No relatives found", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, relatives.relativeList.visibility)
    }

    @Test
    fun myProfileFromTheDrawerShowsMyDetailsAndItsMenuOpensTheProfileForm() {
        val me = Home.member("Meera", "Female (સ્ત્રી)", false, "email" to "meera@example.org", "birthdate" to "4/7/1990")
        val main = Home.open(me)
        // Drawer row 1 opens the signed-in member's own profile.
        Home.tapRow(main, 1)
        val profile = Host.follow(main) as Profile
        assertTrue(Host.until { profile.unique_id.text.toString() == me.uniqueId })
        assertEquals("Profile", profile.title)
        assertEquals("Meera Patel", profile.name.text.toString())
        assertEquals("F", profile.genderView.text.toString())
        // The member's own profile masks a woman's number too, the same way as on another member's
        // profile.
        assertEquals("********" + me.phone.takeLast(2), profile.user_mobile_no.text.toString())
        assertEquals("meera@example.org", profile.user_email.text.toString())
        assertEquals("4/7/1990", profile.user_birthdate.text.toString())
        assertEquals("N/A", profile.user_city.text.toString())

        // The toolbar menu item starts ProfileInfo and marks the origin with the "from" extra.
        shadowOf(profile).clickMenuItem(R.id.menu)
        val form = Home.started(profile)!!
        assertEquals(ProfileInfo::class.java.name, form.component!!.className)
        assertEquals("ProfileInfo", form.getStringExtra("from"))
    }

    @Test
    fun profilesBearNoServerAnErrorPageAndAMemberWithoutPhoto() {
        val me = Home.member("Nophoto")
        Host.signIn(me)
        // The photo-less answer is the member's real GET_USER_DETAILS record with only profile_pic
        // emptied, so every other field still loads.
        val noPhoto = JSONObject(Host.post("GET_USER_DETAILS", "unique_id" to me.uniqueId)).put("profile_pic", "").toString()
        // Each pass runs both profile screens under one server answer: none at all, an HTML error
        // page, or the photo-less record.
        for (answer in listOf(null, "<html>error</html>", noPhoto)) {
            // The toast history is cleared so each pass checks only its own toast.
            ShadowToast.reset()
            // The 500 ms idle lets the load finish before the dialog and fields are checked.
            val mine = Host.elsewhere(answer) { Host.open(Intent(Home.app, Profile::class.java)).also { Host.idle(500) } } as Profile
            val his = Host.elsewhere(answer) {
                Host.open(Intent(Home.app, ShowSingleUser::class.java).putExtra("unique_id", me.uniqueId)).also { Host.idle(500) } } as ShowSingleUser
            // Whatever the answer, the loading dialog must be dismissed on both screens.
            assertFalse(mine.dialog.isShowing)
            assertFalse(his.dialog.isShowing)
            // Only the photo-less record fills the profile; the other two answers end with the
            // generic error toast.
            if (answer == noPhoto) assertEquals(listOf(me.uniqueId, me.uniqueId), listOf(mine.unique_id.text.toString(), his.unique_id.text.toString()))
            else assertEquals("Something went wrong! Please try again", ShadowToast.getTextOfLatestToast())
        }
    }
}
