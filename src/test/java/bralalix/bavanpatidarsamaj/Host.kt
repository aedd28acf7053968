package bralalix.bavanpatidarsamaj

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.Socket
import java.time.Duration

/**
 * The app's host under Robolectric: starts the backend replacement (stubs/server) once, opens the manifest's
 * launcher activity as a phone would, and opens each activity that the app starts.
 */
object Host {
    const val PORT = 8484

    fun startBackend() {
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

    private fun reachable() = try { Socket("127.0.0.1", PORT).close(); true } catch (e: Exception) { false }

    /** The MAIN/LAUNCHER activity of the manifest, created, started and resumed. */
    fun launch(): Activity {
        val context = RuntimeEnvironment.getApplication()
        return open(context.packageManager.getLaunchIntentForPackage(context.packageName)!!)
    }

    fun open(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get().also { idle(200) }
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
    fun follow(from: Activity, ms: Long = 10000): Activity? {
        var next: Intent? = null
        until(ms) { next = next ?: shadowOf(from).nextStartedActivity; next != null }
        return next?.takeIf { it.component != null }?.let { open(it) }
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
