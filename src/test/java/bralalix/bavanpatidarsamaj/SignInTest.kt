/*
 * Robolectric tests that drive the launch screen and Login and check what the person sees: the
 * update dialog, the screen picked for a stored phone, sign-up, sign-in and their error toasts.
 * Each test reaches screens through Host, acts on widgets, then reads the outcome from
 * ShadowToast, ShadowDialog, the next started activity, AllPrefereces or the server's own answers.
 * Tests share static state, notably Apis.BASE_URL, which deadBackend repoints, and the codes
 * PhoneAuthProvider keeps.
 */
package bralalix.bavanpatidarsamaj

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import bralalix.bavanpatidarsamaj.activities.Login
import bralalix.bavanpatidarsamaj.activities.ProfileInfo
import bralalix.bavanpatidarsamaj.activities.SplashScreen
import bralalix.bavanpatidarsamaj.activities.UsersList
import bralalix.bavanpatidarsamaj.model.AllPrefereces
import bralalix.bavanpatidarsamaj.model.Apis
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import org.json.JSONObject
import java.net.ServerSocket

/** The update check at launch, sign-up and sign-in (Login), against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * JUnit runs this after every test, failed ones included, so a test that leaves a closed port
     * in Apis.BASE_URL is still followed by Host.startBackend.
     */
    @After
    fun backToTheBackend() = Host.startBackend()

    private fun started(from: Activity) = Host.started(from)

    /** Login, reached from the launcher as a person without a stored phone reaches it. */
    private fun login(): Login {
        // The cast fails the test with a ClassCastException if the launch path ends on another
        // screen.
        val login = Host.follow(Host.launch()) as Login
        assertTrue(Host.until { login.v_list.isNotEmpty() })
        return login
    }

    /** The code the sign-in stand-in "sent" to [phone], read from the log as the person reads the SMS. */
    private fun codeFor(phone: String): String {
        var code: String? = null
        Host.until {
            // For phone 9876543210 the log line "Verification code for +919876543210: 042917"
            // matches the "+91$phone:" filter, and substringAfterLast(' ') gives "042917".
            // lastOrNull takes the newest line, which matters when one test sends a code to the
            // same phone twice.
            code = ShadowLog.getLogsForTag("PhoneAuthProvider").lastOrNull { "+91$phone:" in it.msg }?.msg?.substringAfterLast(' ')
            code != null
        }
        return code!!
    }

    /**
     * Gives a six-digit code that always differs from code: "123456" maps to "654321" and any
     * other code to "123456", because the code that was sent is random and could itself be 123456.
     */
    private fun wrong(code: String) = if (code == "123456") "654321" else "123456"

    /** Clicks [button] and returns the toast it leads to, once the network has answered. */
    private fun click(button: Button): String? {
        // Clearing first keeps a toast from an earlier click from being returned as this click's
        // answer.
        ShadowToast.reset()
        button.performClick()
        Host.idle(100)
        Host.until { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()?.toString()
    }

    private fun deadBackend() {
        Apis.BASE_URL = "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/"
    }

    @Test
    fun updateDialogShowsTheServersVersionAndOpensTheStore() {
        Host.startBackend()
        val server = JSONObject(Host.post("CHECKUPDATE"))
        // Sets the installed versionName to 0.9 before the launch, which is the case in which this
        // test expects the update dialog.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "0.9"
        val splash = Host.launch()
        assertTrue(Host.until { ShadowDialog.getLatestDialog()?.isShowing == true })
        val dialog = ShadowDialog.getLatestDialog()
        val texts = Host.texts(dialog.window!!.decorView)
        // With an app_version of "1.2", the dialog must contain "New Version : v1.2". If it does
        // not, the first argument prints every text that was found.
        assertTrue(texts.toString(), "New Version : v" + server.getString("app_version") in texts)
        assertTrue(server.getString("whats_new") in texts)
        assertFalse(shadowOf(dialog).isCancelable)
        dialog.findViewById<Button>(R.id.updateButton).performClick()
        val store = shadowOf(splash).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(Uri.parse("market://details?id=bralalix.bavanpatidarsamaj"), store.data)
    }

    @Test
    fun launcherOpensUsersListForAStoredPhoneAlsoAfterANetworkError() {
        Host.startBackend()
        Host.signIn(Host.newMember())
        assertEquals(UsersList::class.java.name, started(Host.launch())!!.component!!.className)

        // On the second launch no server listens, yet the splash still goes to UsersList, shows no
        // dialog and finishes.
        deadBackend()
        val splash = Host.launch() as SplashScreen
        assertEquals(UsersList::class.java.name, started(splash)!!.component!!.className)
        assertNull(ShadowDialog.getLatestDialog())
        assertTrue(splash.isFinishing)
    }

    @Test
    fun signUpStoresTheAccountAndOpensProfileInfo() {
        Host.startBackend()
        val login = login()
        val phone = Host.randomPhone("8")
        login.selectVillage.setText("Chhayan")
        // Gender position 1 is expected in the server record below as "Female (સ્ત્રી)".
        login.gender.setSelection(1)
        login.number.setText(phone)
        // One button serves two steps. The first click sends the code, toasts "Please wait...",
        // relabels the button "Proceed" and shows otpNo. The second click submits the typed code.
        assertEquals("Please wait...", click(login.otp))
        assertEquals("Proceed", login.otp.text.toString())
        assertEquals(View.VISIBLE, login.otpNo.visibility)
        login.otpNo.setText(codeFor(phone))
        login.otp.performClick()

        val next = started(login)!!
        assertEquals(ProfileInfo::class.java.name, next.component!!.className)
        assertEquals("Login", next.getStringExtra("from"))
        assertEquals("Registration successful", ShadowToast.getTextOfLatestToast())
        val preferences = AllPrefereces(app)
        assertEquals(phone, preferences.phoneNo)
        // The record is raw text, so each value is matched together with its JSON quotes and must
        // appear as a whole string value.
        val stored = Host.post("GET_REGISTERED_USERD", "phone_number" to phone)
        for (value in listOf(preferences.userId, preferences.uniqueId, "Chhayan", "Female (સ્ત્રી)"))
            assertTrue(stored, "\"$value\"" in stored)
    }

    @Test
    fun signInOpensUsersListForARegisteredPhone() {
        Host.startBackend()
        val member = Host.newMember()
        val login = login()
        login.l_number.setText(member.phone)
        assertEquals("Please wait...", click(login.l_otp))
        assertEquals("Proceed", login.l_otp.text.toString())
        login.l_otpNo.setText(codeFor(member.phone))
        login.l_otp.performClick()

        assertEquals(UsersList::class.java.name, started(login)!!.component!!.className)
        assertEquals(member.phone, AllPrefereces(app).phoneNo)
    }

    @Test
    fun signUpChecksVillageNumberCodeAndTakenPhone() {
        Host.startBackend()
        val member = Host.newMember()
        val login = login()
        val village = login.selectVillage
        village.setText("Nowhere")
        login.number.setText(member.phone)
        // The village is checked before the number. "Nowhere" is refused although the phone is
        // valid, and later "Surat" gets the village message even though the number is still the
        // invalid "98765".
        assertEquals("Please select from given village names", click(login.otp))
        village.setText("Bahedia")
        login.number.setText("")
        assertEquals("Please enter mobile no.", click(login.otp))
        login.number.setText("98765")
        assertEquals("Please enter valid mobile number", click(login.otp))
        assertEquals("Send OTP", login.otp.text.toString())
        village.setText("Surat")
        assertEquals("Please select from given village names", click(login.otp))
        village.setText("Bahedia")

        login.number.setText(member.phone)
        assertEquals("Please wait...", click(login.otp))
        val code = codeFor(member.phone)
        // Sign-up's message ends with a full stop; sign-in's "Please enter OTP" does not.
        assertEquals("Please enter OTP.", click(login.otp))
        login.otpNo.setText(wrong(code))
        assertEquals("Invalid OTP", click(login.otp))
        login.otpNo.setText(code)
        assertEquals("User already available! Please try different mobile no", click(login.otp))
        assertNull(shadowOf(login).nextStartedActivity)
        // Counts "unique_id" keys in the answer: one record splits the text into two pieces,
        // giving 1, so the refused sign-up added no second record.
        assertEquals(1, Host.post("GET_REGISTERED_USERD", "phone_number" to member.phone).split("\"unique_id\"").size - 1)
    }

    @Test
    fun signInChecksNumberCodeAndUnknownPhone() {
        Host.startBackend()
        val login = login()
        assertEquals("Please enter mobile no.", click(login.l_otp))
        login.l_number.setText("12345")
        assertEquals("Please enter valid mobile number", click(login.l_otp))

        val phone = Host.randomPhone("7")
        login.l_number.setText(phone)
        assertEquals("Please wait...", click(login.l_otp))
        val code = codeFor(phone)
        assertEquals("Please enter OTP", click(login.l_otp))
        login.l_otpNo.setText(wrong(code))
        assertEquals("Invalid OTP", click(login.l_otp))
        login.l_otpNo.setText(code)
        assertEquals("No user found! Please sign up first", click(login.l_otp))
        assertNull(shadowOf(login).nextStartedActivity)
        // No phone was stored, so phoneNo still reads "0".
        assertEquals("0", AllPrefereces(app).phoneNo)
    }

    @Test
    fun signInShowsANetworkError() {
        // Login is opened directly, and the right code is typed, so the error toast is what
        // remains once the server cannot be reached.
        deadBackend()
        val login = Host.open(Intent(app, Login::class.java)) as Login
        val phone = "9876543210"
        login.l_number.setText(phone)
        click(login.l_otp)
        login.l_otpNo.setText(codeFor(phone))
        // Login's error message has two exclamation marks, while the splash's has one.
        assertEquals("Something went wrong!! Please try again", click(login.l_otp))
        assertNull(shadowOf(login).nextStartedActivity)
    }

    /** A failed or unreadable update check is reported, sent once, and the splash goes on to Login. */
    @Test
    fun aFailedOrUnreadableUpdateCheckIsReportedNotSentAgainAndTheSplashGoesOn() {
        for (answer in listOf(null, "<html>error</html>")) Host.elsewhere(answer) {
            ShadowToast.reset()
            lateinit var splash: Activity
            val sent = Host.requestsDuring { splash = Host.launch(); Host.until { ShadowToast.getTextOfLatestToast() != null } }
            assertEquals("Something went wrong! Please try again", ShadowToast.getTextOfLatestToast())
            // single fails unless CHECKUPDATE went out exactly once, and that request must not be
            // sent again after a timeout.
            assertFalse(Host.resentAfterTimeout(sent.single { it.url.endsWith("CHECKUPDATE") }))
            assertEquals(Login::class.java.name, Host.started(splash)?.component?.className)
        }
    }

    /** A code typed before it is sent or a wrong one is refused and Login stays usable; so are an error page and a failed village list. */
    @Test
    fun loginRefusesAnEarlyOrWrongCodeAndReportsAnUnreadableServer() {
        Host.startBackend()
        val login = login()
        val phone = Host.randomPhone("8")
        login.selectVillage.setText("Bahedia")
        login.number.setText(phone)
        // performClick does not wait, so "123456" is submitted before the test has waited for any
        // code to be sent.
        login.otp.performClick()
        login.otpNo.setText("123456")
        assertEquals("Invalid OTP", click(login.otp))
        login.otpNo.setText(wrong(codeFor(phone)))
        assertEquals("Invalid OTP", click(login.otp))
        assertFalse(login.dialog.isShowing)

        Host.elsewhere("oops", 500) {
            val failed = Host.open(Intent(app, Login::class.java)) as Login
            assertTrue(Host.until { !failed.dialog.isShowing })
        }
        // When the server answers with an HTML page, even the right code ends in the network-error
        // toast, and the dialog still closes.
        Host.elsewhere("<html>error</html>") {
            val unread = Host.open(Intent(app, Login::class.java)) as Login
            unread.l_number.setText(phone)
            click(unread.l_otp)
            unread.l_otpNo.setText(codeFor(phone))
            assertEquals("Something went wrong!! Please try again", click(unread.l_otp))
            assertFalse(unread.dialog.isShowing)
        }
    }
}
