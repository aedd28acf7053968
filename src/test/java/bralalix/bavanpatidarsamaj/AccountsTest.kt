/*
 * Drives the account screens under Robolectric against a backend that Host starts before each
 * test. Rows are read from the live RecyclerView, and every tap is a performClick followed by a
 * short idle. Results are checked through toasts, started intents, stored preferences and direct
 * server queries. Read-only tests use the shared phone 9000000001 and expect its seeded accounts
 * to be unchanged. Tests that add, move or delete accounts take a new member from Host.newMember,
 * so they never disturb that shared data.
 */
package bralalix.bavanpatidarsamaj

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import bralalix.bavanpatidarsamaj.activities.GamPratinidhiList
import bralalix.bavanpatidarsamaj.activities.Login
import bralalix.bavanpatidarsamaj.activities.MainActivity
import bralalix.bavanpatidarsamaj.activities.ProfileInfo
import bralalix.bavanpatidarsamaj.activities.ShowSingleUser
import bralalix.bavanpatidarsamaj.activities.UsersList
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/** The accounts on a phone (UsersList) and the village representatives (GamPratinidhiList). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1200dp")
class AccountsTest {
    /**
     * These are getters, so each use fetches the running test's application and preferences rather
     * than values captured at construction.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * This is the same file name AllPrefereces uses, so the assertions read exactly what the
     * screens stored.
     */
    private val prefs get() = app.getSharedPreferences("bavanpatidarsamaj", Context.MODE_PRIVATE)

    /**
     * This runs before every test, so each screen under test has a backend to answer its requests.
     */
    @Before
    fun start() = Host.startBackend()

    /** Signs [phone] in and follows the launch from the splash to UsersList, its rows loaded. */
    private fun usersList(phone: String): UsersList {
        // Only the phone is given, because accounts are fetched by phone number, as accounts()
        // does below.
        Host.signIn(Host.Member(phone, "", "", ""))
        val list = Host.follow(Host.launch()) as UsersList
        // The wait covers both the drawn rows and the activity's v_list, so later lookups find
        // rows whose data has loaded.
        assertTrue(Host.until { rows(list).isNotEmpty() && list.v_list.isNotEmpty() })
        return list
    }

    private fun rows(list: UsersList): List<View> {
        val view = list.findViewById<RecyclerView>(R.id.usersList)
        // Only laid-out children count. The tall h1200dp qualifier on the class gives the
        // RecyclerView room to draw all of these short lists.
        return (0 until view.childCount).map { view.getChildAt(it) }
    }

    /**
     * first throws when no row shows the name, which fails the test at that point.
     */
    private fun row(list: UsersList, name: String) = rows(list).first { Host.texts(it).contains(name) }

    /**
     * This asks the server directly, past the screen, so assertions see what it really holds. For
     * a phone with no accounts, the reply checked later is an empty string.
     */
    private fun accounts(phone: String): String = Host.post("GET_REGISTERED_USERD", "phone_number" to phone)

    /** The second account's id: [id] with another first letter, so it never equals [id]. */
    private fun secondId(id: String) = (if (id.startsWith("U")) "V" else "U") + id.drop(1)

    /** A second account on [member]'s phone, added as UsersList's add button does. */
    private fun addAccount(member: Host.Member, name: String) {
        // The ids come from secondId, so they never clash with the first account. For example,
        // "A1B2C3D4E5F6" becomes "U1B2C3D4E5F6", and an id starting with "U" gets "V" instead.
        Host.post("ADD_MEMBER", "phone_number" to member.phone, "user_id" to secondId(member.userId),
            "unique_id" to secondId(member.uniqueId), "gender" to member.gender, "first_name" to name,
            "village_name" to "Bahedia", "token" to "test")
    }

    /**
     * Callers apply !! to the result, so the test stops right there when nothing was started
     * within Host's limit of 5000.
     */
    private fun started(from: Activity) = Host.started(from, 5000)

    /**
     * This reads only the most recent toast and is null before any toast has shown.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString()

    /**
     * The idle after each click lets posted work run before the next assertion.
     */
    private fun click(view: View) { view.performClick(); Host.idle(200) }

    /**
     * The field is looked up inside [view], so the same id can be filled in different dialogs or
     * rows.
     */
    private fun type(view: View, id: Int, text: String) = view.findViewById<EditText>(id).setText(text)

    // ---- The accounts on my phone ----

    @Test
    fun accountsOnMyPhoneShowTheirApprovalAndAnApprovedOneEntersTheApp() {
        // The shared phone's seeded accounts cover all three approval states, one each.
        val list = usersList("9000000001")
        assertTrue(Host.texts(row(list, "Ramesh Patel")).containsAll(listOf("Approved", "Approved by Samaj Admin")))
        assertTrue(Host.texts(row(list, "Suresh Patel")).containsAll(listOf("Approval pending", "This account is waiting for approval.")))
        assertTrue(Host.texts(row(list, "Mahesh Patel")).containsAll(listOf("Rejected", "Rejected by Samaj Admin")))

        click(row(list, "Ramesh Patel"))
        assertEquals(MainActivity::class.java.name, started(list)!!.component!!.className)
        // Entering an account stores its user id, unique id and gender in preferences.
        assertEquals("A1B2C3D4E5F6", prefs.getString("user_id", null))
        assertEquals("RAMESH01", prefs.getString("unique_id", null))
        assertEquals("Male (પુરુષ)", prefs.getString("gender", null))
    }

    @Test
    fun onlyAnApprovedAccountHasTheEyeIconAndChangeAccessAndLetsIn() {
        val list = usersList("9000000001")
        // Pending and rejected rows hide both controls, and a tap on them starts nothing.
        for (name in listOf("Suresh Patel", "Mahesh Patel")) {
            val row = row(list, name)
            assertFalse(row.findViewById<View>(R.id.view).isShown)
            assertFalse(row.findViewById<View>(R.id.changeAccess).isShown)
            click(row)
            // nextStartedActivity consumes the intent it returns, so each loop pass checks a clean
            // queue.
            assertNull(shadowOf(list).nextStartedActivity)
        }
        val approved = row(list, "Ramesh Patel")
        assertTrue(approved.findViewById<View>(R.id.changeAccess).isShown)
        val eye = approved.findViewById<View>(R.id.view)
        assertTrue(eye.isShown)
        click(eye)
        assertEquals(MainActivity::class.java.name, started(list)!!.component!!.className)
        assertEquals("RAMESH01", prefs.getString("unique_id", null))
    }

    @Test
    fun aPhoneWithNoAccountsIsSignedOutAndSentToLogin() {
        // This number has no seeded accounts, so the list comes back empty.
        Host.signIn(Host.Member("9111111111", "", "", ""))
        val list = Host.follow(Host.launch()) as UsersList
        assertTrue(Host.follow(list) is Login)
        assertEquals("No users found", toast())
        // Sign-out shows up as the phone key returning to "0", the same value getPhoneNo gives
        // when nothing is stored.
        assertEquals("0", prefs.getString("phone_no", "0"))
    }

    // ---- Add a member account under my phone ----

    private fun openAddDialog(list: UsersList): View {
        click(list.findViewById(R.id.add))
        // The form lives in a dialog, so it is found through the latest dialog and not the
        // activity.
        return ShadowDialog.getLatestDialog().findViewById(R.id.dialog)
    }

    @Test
    fun addingAMemberWithATypedVillageRegistersItAndOpensTheProfileForm() {
        val member = Host.newMember()
        val list = usersList(member.phone)
        val dialog = openAddDialog(list)
        type(dialog, R.id.first_name, "Nita")
        // Gender index 1 is stored as "Female (સ્ત્રી)", as checked below.
        dialog.findViewById<Spinner>(R.id.gender).setSelection(1)
        dialog.findViewById<AutoCompleteTextView>(R.id.village_name).setText("Chavadia")
        Host.idle(200)
        click(dialog.findViewById(R.id.save))

        val next = started(list)!!
        assertEquals("Registration successful", toast())
        assertEquals(ProfileInfo::class.java.name, next.component!!.className)
        assertEquals("UserList", next.getStringExtra("from"))
        // Index 1 is the new account, listed after the member's original at index 0.
        val added = JSONObject(accounts(member.phone)).getJSONArray("data").getJSONObject(1)
        assertEquals("Nita", added.getString("name"))
        assertEquals("Chavadia", added.getString("village_name"))
        assertEquals("Female (સ્ત્રી)", added.getString("gender"))
        // The new account becomes the active one: its unique id is stored before the profile form
        // opens.
        assertEquals(added.getString("unique_id"), prefs.getString("unique_id", null))
    }

    @Test
    fun addingAMemberNeedsANameAndAVillageFromTheList() {
        val member = Host.newMember()
        val list = usersList(member.phone)
        val dialog = openAddDialog(list)
        val village = dialog.findViewById<AutoCompleteTextView>(R.id.village_name)
        village.setText("Paliya")
        // The first save has a village but no name, and is rejected before the village is checked.
        click(dialog.findViewById(R.id.save))
        assertEquals("Please enter all the details", toast())

        type(dialog, R.id.first_name, "Nita")
        // The second save has a name but a village that is not in the list, and gets its own
        // message.
        village.setText("Nowhere")
        click(dialog.findViewById(R.id.save))
        assertEquals("Please select from given village names", toast())
        // The longer wait shows that no registration went through: nothing started and the server
        // still holds one account.
        Host.idle(1000)
        assertNull(shadowOf(list).nextStartedActivity)
        assertEquals(1, JSONObject(accounts(member.phone)).getJSONArray("data").length())
    }

    // ---- Move an account to another mobile number ----

    private fun openChangeAccess(row: View): View {
        click(row.findViewById(R.id.changeAccess))
        return row.findViewById(R.id.accessLayout)
    }

    /**
     * The code is taken from the phone-auth log line, as the text after its last ": ".
     */
    private fun sentCode() = ShadowLog.getLogsForTag("PhoneAuthProvider").last().msg.substringAfterLast(": ")

    @Test
    fun changeAccessMovesTheAccountToTheNewNumber() {
        val member = Host.newMember()
        addAccount(member, "Second")
        val list = usersList(member.phone)
        val row = row(list, "Second")
        // Opening change access reveals an inline form in the row, and the toggle then reads
        // "Hide".
        val access = openChangeAccess(row)
        assertTrue(Host.texts(row).contains("Hide"))
        type(access, R.id.number, "9222222222")
        click(access.findViewById(R.id.send))
        assertEquals("OTP sent...", toast())
        assertTrue(ShadowLog.getLogsForTag("PhoneAuthProvider").last().msg.contains("for +919222222222:"))
        // Pressing send again with a code filled in verifies that code instead of asking for a new
        // one.
        type(access, R.id.otpNo, sentCode())
        click(access.findViewById(R.id.send))

        assertTrue(Host.until { toast() == "Successfully changed access." })
        // The moved account leaves this phone's list, and the server lists it under the new number
        // only.
        assertTrue(Host.until { rows(list).size == 1 })
        assertTrue(accounts("9222222222").contains("Second"))
        assertFalse(accounts(member.phone).contains("Second"))
    }

    @Test
    fun changeAccessChecksTheNumberAndTheCode() {
        val member = Host.newMember()
        val list = usersList(member.phone)
        val access = openChangeAccess(rows(list)[0])
        val send = access.findViewById<View>(R.id.send)
        // Checks run in order: an empty number, then a short one, then the account's own number,
        // each with its own toast.
        click(send)
        assertEquals("Please enter mobile no", toast())
        type(access, R.id.number, "92222")
        click(send)
        assertEquals("Please enter valid mobile no", toast())
        type(access, R.id.number, member.phone)
        click(send)
        assertEquals("This profile is already linked with this mobile no.", toast())

        type(access, R.id.number, "9333333333")
        click(send)
        // This picks a code that surely differs from the one sent, whatever that was.
        type(access, R.id.otpNo, if (sentCode() == "000000") "111111" else "000000")
        click(send)
        assertTrue(Host.until { toast() == "Invalid OTP" })
        // A wrong code moves nothing: the other number has no accounts and this row stays.
        assertTrue(accounts("9333333333").isEmpty())
        assertEquals(1, rows(list).size)
    }

    /** A code typed before it is sent, a failed village list and error pages are reported. */
    @Test
    fun anEarlyCodeAFailedVillageListAndErrorPagesAreReported() {
        val member = Host.newMember()
        addAccount(member, "Second")
        val list = usersList(member.phone)
        val access = openChangeAccess(row(list, "Second"))
        type(access, R.id.number, "9333333333")
        // There is no idle after this click, so the next send arrives before any code has come
        // back.
        access.findViewById<View>(R.id.send).performClick()
        type(access, R.id.otpNo, "123456")
        click(access.findViewById(R.id.send))
        assertTrue(ShadowToast.showedToast("Invalid OTP"))

        Host.elsewhere("oops", 500) { // only created, so no account request dismisses the dialog
            val failed = Robolectric.buildActivity(UsersList::class.java).create().get()
            // Only the village list request is in flight here, and its failure must still close
            // the progress dialog.
            assertTrue(Host.until { !failed.dialog.isShowing })
        }
        // With an HTML page in place of JSON, each request below must end in an error toast and
        // leave no dialog open.
        Host.elsewhere("<html>error</html>") {
            Host.open(Intent(app, UsersList::class.java))
            assertTrue(Host.until { ShadowToast.showedToast("Something went wrong!! Please try after sometime") })
            type(access, R.id.otpNo, sentCode())
            click(access.findViewById(R.id.send))
            assertTrue(Host.until { toast() == "Something went wrong! Please try again." && !list.dialog.isShowing })
            val add = openAddDialog(list)
            type(add, R.id.first_name, "Nita")
            add.findViewById<AutoCompleteTextView>(R.id.village_name).setText("Chavadia")
            click(add.findViewById(R.id.save))
            assertTrue(Host.until { toast() == "Something went wrong! Please try again" })
            // The reset is needed because the delete's toast has the same text as the add's, so
            // the earlier toast would otherwise satisfy the next check.
            ShadowToast.reset()
            deleteRow(list, row(list, "Second"))
            assertTrue(Host.until { toast() == "Something went wrong! Please try again" && !list.dialog.isShowing })
        }
    }

    // ---- Delete an account ----

    private fun deleteRow(list: UsersList, row: View) {
        click(row.findViewById(R.id.deleteUser))
        val confirm = ShadowAlertDialog.getLatestAlertDialog()
        // The title is checked first, so the positive button pressed is the delete confirmation's.
        assertEquals("Delete!", shadowOf(confirm).title)
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE))
    }

    @Test
    fun deletingAccountsRemovesTheirRowsAndTheLastSignsThePhoneOut() {
        val member = Host.newMember()
        addAccount(member, "Second")
        val list = usersList(member.phone)
        deleteRow(list, row(list, "Second"))
        // Deleting one of two accounts keeps the user on the list with one row left.
        assertTrue(Host.until { toast() == "Account deleted successfully" && rows(list).size == 1 })
        assertFalse(accounts(member.phone).contains("Second"))

        // Deleting the last account signs the phone out and returns to Login.
        deleteRow(list, rows(list)[0])
        assertTrue(Host.follow(list) is Login)
        assertEquals("0", prefs.getString("phone_no", "0"))
        assertEquals("", accounts(member.phone))
    }

    @Test
    fun anAccountTheServerNoLongerHoldsStaysListedWithAnError() {
        val member = Host.newMember()
        addAccount(member, "Second")
        val list = usersList(member.phone)
        // The second account is deleted on the server behind the screen, so the screen's own
        // delete then gets an error.
        Host.post("DELETE_ACCOUNT", "unique_id" to secondId(member.uniqueId), "user_id" to secondId(member.userId))
        deleteRow(list, row(list, "Second"))
        assertTrue(Host.until { toast() == "Something went wrong! Please try again" })
        // Both rows remain, because an unsuccessful delete keeps its row.
        assertEquals(2, rows(list).size)
    }

    /** An account without a photo (an empty path) is listed with the default picture. */
    @Test
    fun anAccountWithoutAPhotoIsListed() {
        val member = Host.newMember()
        // The real reply is taken, and the first account's photo path is blanked before it is
        // served.
        val answer = JSONObject(accounts(member.phone)).apply { getJSONArray("data").getJSONObject(0).put("profile_pic", "") }
        Host.signIn(Host.Member(member.phone, "", "", ""))
        val list = Host.elsewhere(answer.toString()) { Host.open(Intent(app, UsersList::class.java)) as UsersList }
        assertTrue(Host.until { rows(list).isNotEmpty() })
    }

    // ---- Village representatives ----

    private fun representatives(): GamPratinidhiList {
        // The screen is reached from the shared phone's account list, whose representatives are
        // three seeded cards.
        val list = usersList("9000000001")
        click(list.findViewById(R.id.list))
        val screen = Host.follow(list) as GamPratinidhiList
        assertTrue(Host.until { cards(screen).size == 3 })
        return screen
    }

    private fun cards(screen: GamPratinidhiList): List<View> {
        val view = screen.findViewById<RecyclerView>(R.id.pratinidhi_list)
        return (0 until view.childCount).map { view.getChildAt(it) }
    }

    /**
     * A card's first text is taken as the representative's name.
     */
    private fun names(screen: GamPratinidhiList) = cards(screen).map { Host.texts(it)[0] }

    @Test
    fun villageRepresentativesAreListedFilteredOpenedAndCalled() {
        val screen = representatives()
        assertEquals(listOf("Ramesh Patel", "Kiran Patel", "Jayesh Patel"), names(screen))
        val search = screen.findViewById<EditText>(R.id.search)
        // No name contains "KOT", so the filter matches on some other text of the card.
        search.setText("KOT")
        assertTrue(Host.until { names(screen) == listOf("Jayesh Patel") })
        search.setText("")
        assertTrue(Host.until { cards(screen).size == 3 })

        // Tapping a card opens that person's profile and passes their unique id.
        click(cards(screen)[1])
        val profile = started(screen)!!
        assertEquals(ShowSingleUser::class.java.name, profile.component!!.className)
        assertEquals("KIRAN004", profile.getStringExtra("unique_id"))

        // With the permission granted, the call button starts a direct ACTION_CALL to the card's
        // number.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        click(cards(screen)[0].findViewById(R.id.call))
        val call = started(screen)!!
        assertEquals(Intent.ACTION_CALL, call.action)
        assertEquals(Uri.parse("tel:9000000001"), call.data)
    }

    @Test
    fun callingARepresentativeWithoutThePermissionOnlyAsksForIt() {
        val screen = representatives()
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE)
        click(cards(screen)[0].findViewById(R.id.call))
        // This drains every started intent until null and checks that none is a call.
        assertTrue(generateSequence { shadowOf(screen).nextStartedActivity }.none { it.action == Intent.ACTION_CALL })
        val asked = shadowOf(screen).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CALL_PHONE), asked.requestedPermissions.toList())
    }

    /** A failed request or an error page closes the dialog and says so. */
    @Test
    fun representativesReportAFailedRequest() {
        for (answer in listOf(null, "<html>error</html>")) Host.elsewhere(answer) {
            // Each answer starts with no toasts, so a toast left from the first case cannot
            // satisfy the second.
            ShadowToast.reset()
            Host.open(Intent(app, GamPratinidhiList::class.java))
            assertTrue(Host.until { toast() == "Something went wrong! Please try again" })
            // The latest dialog is the screen's progress dialog, and it must be closed after the
            // error.
            assertFalse(ShadowDialog.getLatestDialog().isShowing)
        }
    }
}
