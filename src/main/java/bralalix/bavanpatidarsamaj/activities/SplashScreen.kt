/*
 * Shows a splash screen, asks a server for the latest version number and release notes, and then,
 * after a fixed delay, either opens the next screen or shows a dialog that cannot be dismissed.
 * onCreate sends the request. Its success listener stores the server's version and posts
 * mRunnable, and both failure paths go through goOnWithoutUpdateCheck, which posts the same
 * runnable. mRunnable compares appVersion with the installed versionName; on a match it picks
 * UsersList or Login from the stored phone number. onDestroy removes any runnable still pending.
 */
package bralalix.bavanpatidarsamaj.activities

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

import bralalix.bavanpatidarsamaj.R
import bralalix.bavanpatidarsamaj.model.AllPrefereces
import bralalix.bavanpatidarsamaj.model.Apis
import bralalix.bavanpatidarsamaj.volley.VolleySingleton

import org.json.JSONException
import org.json.JSONObject

import unnamed.MyContextWrapper

class SplashScreen : AppCompatActivity() {

    /**
     * Milliseconds the runnable waits after the update check has answered, so the splash lasts the
     * network time plus 3 s.
     */
    private val SPLASH_DELAY: Long = 3000


    /**
     * Holds the version string from the server's app_version field; after a failed check it holds
     * the installed version instead, which makes the comparison in mRunnable pass.
     */
    var appVersion: String = ""
    var updateInfo: String = ""

    private var mHandler: Handler? = null
    /**
     * Runs once per post. For example, if the server sends 2.0 while the installed versionName is
     * 1.9, the strings differ, so the update dialog appears and this screen stays open; with 2.0
     * on both sides it moves on. The isFinishing check keeps a screen that is already closing from
     * navigating.
     */
    private val mRunnable = object : Runnable {
        override fun run() {
            if (!isFinishing) {
                if (appVersion == getRemoteVersionNumber(this@SplashScreen).toString()) {
                    // A stored phone number other than "0" leads to UsersList, and "0" leads to
                    // Login; each branch finishes the splash so that back does not return to it.
                    if (allPrefereces.phoneNo != "0") {
                        this@SplashScreen.startActivity(Intent(this@SplashScreen, UsersList::class.java))
                        this@SplashScreen.finish()
                    } else {
                        this@SplashScreen.startActivity(Intent(this@SplashScreen, Login::class.java))
                        this@SplashScreen.finish()
                    }
                } else {
                    showAppUpdate()
                }
            }
        }
    }

    lateinit var allPrefereces: AllPrefereces

    /**
     * The language is read from a fresh AllPrefereces on newBase because allPrefereces is only set
     * in onCreate, which runs later. Any value other than "gu" gives the "en" wrapper.
     */
    override fun attachBaseContext(newBase: Context) {
        if (AllPrefereces(newBase).lang=="gu") {
            super.attachBaseContext(MyContextWrapper.wrap(newBase, "gu"))
        }else{
            super.attachBaseContext(MyContextWrapper.wrap(newBase, "en"))
        }
    }

    /**
     * Returns the versionName of this app's own installed package, not a server value. The catch
     * only prints the stack trace and returns the initial value.
     */
    fun getRemoteVersionNumber(context: Context): String {
        var versionName = ""
        try {
            val pInfo = context.packageManager
                    .getPackageInfo(context.packageName, 0)
            versionName = pInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return versionName
    }

    lateinit var volleySingleton: VolleySingleton
    lateinit var requestQueue: RequestQueue
    lateinit var apis: Apis

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_screen)
        val decorView = window.decorView
// Hide the status bar and lay the content out behind it.
        val uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_FULLSCREEN
        decorView.setSystemUiVisibility(uiOptions)

        volleySingleton = VolleySingleton.getInstance()
        requestQueue = volleySingleton.requestQueue
        apis = Apis()

        allPrefereces = AllPrefereces(this)

        volleySingleton = VolleySingleton.getInstance()
        requestQueue = volleySingleton.requestQueue

        // Navigation starts from this request's listeners. On error a toast says so and the splash
        // goes on without the update dialog.
        checkForUpdate()
    }

    private fun showAppUpdate() {
        val mView: View = View.inflate(this, R.layout.update_app, null)
        // The dialog cannot be cancelled, so back and outside taps do nothing; the update button
        // is the only control wired up.
        val mBuilder = Dialog(this@SplashScreen,R.style.MyAlertDialogStyle)
        mBuilder.setCancelable(false)
        mBuilder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mBuilder.setContentView(mView)
        mBuilder.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mBuilder.show()


        val version = mView.findViewById<TextView>(R.id.version)
        val whatsnew = mView.findViewById<TextView>(R.id.whatsnew)
        val yesButton = mView.findViewById<Button>(R.id.updateButton)



        // Shows the server's version, which differs from the installed one whenever this dialog is
        // reached.
        version.text = "New Version : v"+appVersion
        whatsnew.text = updateInfo

        // Opens the store entry through a market URI; it closes neither the dialog nor this
        // screen.
        yesButton.setOnClickListener {
            val intent  = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=bralalix.bavanpatidarsamaj"))
            this@SplashScreen.startActivity(intent)
        }


    }

    fun checkForUpdate() {

        // Sends a POST with an empty form body. The success listener needs both app_version and
        // whats_new, and if either is missing it lands in the JSONException branch.
        val sr: StringRequest = object : StringRequest(Request.Method.POST, apis.getCHECKUPDATE(), Response.Listener { response ->
            try {
                val jobj = JSONObject(response)
                appVersion = jobj.getString("app_version")
                updateInfo = jobj.getString("whats_new")
                // The Handler is created here rather than in onCreate; onDestroy removes the
                // runnable through whichever Handler was set last.
                mHandler = Handler()
                mHandler!!.postDelayed(mRunnable, SPLASH_DELAY)
            } catch (e: JSONException) {
                Toast.makeText(this@SplashScreen, "Something went wrong! Please try again", Toast.LENGTH_SHORT).show()
                goOnWithoutUpdateCheck()
            }

        }, UpdateErrorListener(this@SplashScreen) { goOnWithoutUpdateCheck() }) {
            override fun getParams(): Map<String, String> {
                val params = HashMap<String, String>()
                return params
            }

            override fun getHeaders(): Map<String, String> {
                val params = HashMap<String, String>()
                params["Content-Type"] = "application/x-www-form-urlencoded"
                return params
            }
        }
        // The timeout is 100 s, and a request that fails is not sent again.
        sr.retryPolicy = DefaultRetryPolicy(
                100000,
                0,
                1.0f
        )
        requestQueue.add(sr)
    }

    /**
     * A check that failed or could not be read goes on as if the installed version were current,
     * after the same delay.
     */
    private fun goOnWithoutUpdateCheck() {
        appVersion = getRemoteVersionNumber(this)
        mHandler = Handler()
        mHandler!!.postDelayed(mRunnable, SPLASH_DELAY)
    }

    override fun onDestroy() {
        // Remove callback
        if (mHandler != null) {
            // Removing the posted runnable keeps a screen that closed during the delay from later
            // starting UsersList, Login or the dialog. mHandler is still null if neither listener
            // has run yet.
            mHandler!!.removeCallbacks(mRunnable)
        }
        super.onDestroy()
    }
}
