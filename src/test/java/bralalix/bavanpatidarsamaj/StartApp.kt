package bralalix.bavanpatidarsamaj

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start: opens the app as its host would, follows the screens it reaches, prints each one
 * (activity and visible texts) and saves a picture of the last one to target/start/last-screen.png.
 * Run by `build/start.sh`, not by the test suite.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        Host.startBackend()
        var screen = Host.launch()
        while (true) {
            Host.idle(3000)
            println("Screen: ${screen.javaClass.simpleName}")
            Host.texts(screen).forEach { println("  $it") }
            screen = Host.follow(screen, 6000) ?: break
        }
        Host.savePng(screen, File("target/start/last-screen.png"))
        println("Saved target/start/last-screen.png")
    }
}
