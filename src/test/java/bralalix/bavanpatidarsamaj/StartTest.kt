package bralalix.bavanpatidarsamaj

import org.robolectric.RuntimeEnvironment
import bralalix.bavanpatidarsamaj.activities.Login
import bralalix.bavanpatidarsamaj.activities.SplashScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.MyContextWrapper

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun wrappedContextGivesTheChosenLanguagesStrings() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals("મારા સંબંધીઓ", MyContextWrapper.wrap(app, "gu").getString(R.string.my_relatives))
        assertEquals("My Relatives", MyContextWrapper.wrap(app, "en").getString(R.string.my_relatives))
    }

    @Test
    fun launcherChecksForUpdateThenOpensLoginWithTheVillageList() {
        Host.startBackend()
        val splash = Host.launch()
        assertTrue(splash is SplashScreen)
        val login = Host.follow(splash) as Login
        assertTrue(Host.until { login.v_list.isNotEmpty() })
        assertTrue("Bahedia" in login.v_list)
    }
}
