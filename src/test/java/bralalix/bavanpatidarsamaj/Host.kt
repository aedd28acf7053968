package bralalix.bavanpatidarsamaj

import android.app.Activity
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import bralalix.bavanpatidarsamaj.model.AllPrefereces
import bralalix.bavanpatidarsamaj.model.Apis
import bralalix.bavanpatidarsamaj.volley.VolleySingleton
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.io.File
import java.net.HttpURLConnection
import java.net.Socket
import java.net.URL
import java.net.URLEncoder
import java.time.Duration

/**
 * The app's host under Robolectric: starts the backend replacement (stubs/server) once, opens the manifest's
 * launcher activity as a phone would, and opens each activity that the app starts.
 */
object Host {
    /** The backend replacement's port: the system property backend.port (8484 unless set). */
    val PORT = System.getProperty("backend.port", "8484").toInt()

    fun startBackend() {
        Apis.BASE_URL = "http://127.0.0.1:$PORT/"
        if (reachable()) return
        val process = ProcessBuilder(File(System.getProperty("java.home"), "bin/java").path,
            "stubs/server/Backend.java", PORT.toString()).redirectErrorStream(true).start()
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        val out = process.inputStream.bufferedReader()
        while (true) {
            val line = out.readLine() ?: error("the backend replacement stopped")
            if (line.startsWith("Backend listening")) break
        }
        Thread { out.forEachLine { println("backend: $it") } }.apply { isDaemon = true }.start()
    }

    /** A form POST straight to the backend replacement, as staff or another phone would make it. */
    fun post(path: String, vararg form: Pair<String, String>): String {
        val connection = URL(Apis.BASE_URL + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { out ->
            out.write(form.joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v, "UTF-8") }.toByteArray())
        }
        return connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
    }

    /**
     * Runs [body] with the app pointed at another server on this machine: one that answers every request with
     * [status] and [answer] (an error page, broken JSON, ...), or, when [answer] is null, a port where nothing listens.
     */
    fun <T> elsewhere(answer: String? = null, status: Int = 200, body: () -> T): T {
        val server = answer?.let {
            HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
                createContext("/") { exchange ->
                    val bytes = it.toByteArray()
                    exchange.responseHeaders.add("Content-Type", "text/html; charset=utf-8")
                    exchange.sendResponseHeaders(status, bytes.size.toLong())
                    exchange.responseBody.use { out -> out.write(bytes) }
                }
                start()
            }
        }
        Apis.BASE_URL = "http://127.0.0.1:${server?.address?.port ?: ServerSocket(0).use { it.localPort }}/"
        try { return body() } finally { server?.stop(0); Apis.BASE_URL = "http://127.0.0.1:$PORT/" }
    }

    /** The requests that the app hands its Volley queue while [body] runs. */
    fun requestsDuring(body: () -> Unit): List<Request<*>> {
        val queued = ArrayList<Request<*>>()
        val listener = RequestQueue.RequestEventListener { request, event ->
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) synchronized(queued) { queued.add(request) }
        }
        VolleySingleton.getInstance().requestQueue.addRequestEventListener(listener)
        try { body() } finally { VolleySingleton.getInstance().requestQueue.removeRequestEventListener(listener) }
        return synchronized(queued) { queued.toList() }
    }

    /** Whether Volley sends [request] again once it has timed out. */
    fun resentAfterTimeout(request: Request<*>) =
        try { request.retryPolicy.retry(TimeoutError()); true } catch (e: VolleyError) { false }

    class Member(val phone: String, val userId: String, val uniqueId: String, val gender: String)

    private fun randomId(length: Int) = (1..length).map { "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890".random() }.joinToString("")

    /** A ten-digit mobile number starting with [first]. */
    fun randomPhone(first: String) = first + (1..9).map { (0..9).random() }.joinToString("")

    /** A new account registered on the backend replacement, as Login's sign-up makes it. */
    fun newMember(gender: String = "Male (પુરુષ)", village: String = "Bahedia"): Member {
        val member = Member(randomPhone("9"), randomId(12), randomId(8), gender)
        post("USER_LOGIN", "user_id" to member.userId, "unique_id" to member.uniqueId, "phone_number" to member.phone,
            "village" to village, "gender" to gender, "type" to "new", "token" to "test")
        return member
    }

    /** [u] asks [r] for the relation (what r is to u) and r accepts, as two members do in MyRelatives and RelationRequests. */
    fun relate(u: Member, r: Member, relation: String, uHint: String = "", rHint: String = "") {
        post("ADD_RELATION", "unique_id" to u.uniqueId, "relative_unique_id" to r.uniqueId, "relation" to relation, "hint" to uHint)
        val data = JSONObject(post("GET_RELATION_REQUEST", "unique_id" to r.uniqueId)).getJSONArray("data")
        val id = (0 until data.length()).map { data.getJSONObject(it) }.last { it.getString("user_unique_id") == u.uniqueId }.getString("id")
        check(post("CHANGE_RELATION_STATUS", "id" to id, "type" to "accept", "hint" to rHint) == "add")
    }

    /** Stores what Login and UsersList store once a member has signed in and entered as [member]. */
    fun signIn(member: Member) {
        val preferences = AllPrefereces(RuntimeEnvironment.getApplication())
        preferences.phoneNo = member.phone
        preferences.userId = member.userId
        preferences.uniqueId = member.uniqueId
        preferences.setGender(member.gender)
    }

    private fun reachable() = try { Socket("127.0.0.1", PORT).close(); true } catch (e: Exception) { false }

    /** The MAIN/LAUNCHER activity of the manifest, created, started and resumed. */
    fun launch(): Activity {
        val context = RuntimeEnvironment.getApplication()
        return open(context.packageManager.getLaunchIntentForPackage(context.packageName)!!)
    }

    fun open(intent: Intent): Activity {
        installProviders()
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get().also { idle(200) }
    }

    /** The manifest's content providers, which Android creates when the app's process starts (Picasso's among them). */
    fun installProviders() {
        val app = RuntimeEnvironment.getApplication()
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority)
        }
    }

    /** Runs the main looper for [ms] of app time, letting the network answer in between. */
    fun idle(ms: Long) {
        var left = ms
        while (left > 0) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            left -= 20
        }
    }

    /** Idles until [done] holds, for at most [ms]. */
    fun until(ms: Long = 10000, done: () -> Boolean): Boolean {
        var left = ms
        while (!done() && left > 0) { idle(40); left -= 40 }
        return done()
    }

    /** The next activity that [from] starts, opened; null when it starts none within [ms]. */
    fun follow(from: Activity, ms: Long = 10000): Activity? =
        started(from, ms)?.takeIf { it.component != null }?.let { open(it) }

    /** The intent [from] starts next, waiting up to [ms] for the network; null when it starts none. */
    fun started(from: Activity, ms: Long = 10000): Intent? {
        var next: Intent? = null
        until(ms) { next = next ?: shadowOf(from).nextStartedActivity; next != null }
        return next
    }

    /** A finger's tap on row [position] of [list] (the drawer reads taps from touch events), a moment after any earlier tap. */
    fun tapRow(list: RecyclerView, position: Int) {
        idle(400)
        list.scrollToPosition(position)
        idle(100)
        val row = list.layoutManager!!.findViewByPosition(position)!!
        val x = row.left + row.width / 2f
        val y = row.top + row.height / 2f
        val t = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    /** The texts the screen shows. */
    fun texts(view: View): List<String> {
        val found = ArrayList<String>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is TextView && v.text.isNotBlank()) found.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(view)
        return found
    }

    fun texts(activity: Activity) = texts(activity.window.decorView)

    fun savePng(activity: Activity, file: File) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(maxOf(view.width, 1), maxOf(view.height, 1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
