/*
 * Robolectric tests of the home screen, its navigation drawer, the search screen and the language
 * setting, run against the backend replacement that Host starts. The Home object creates members
 * on that backend and signs one in. It opens MainActivity and returns only once the drawer has an
 * adapter, and it offers the helpers that read rows, photos and started intents. Most tests then
 * tap a tile, a drawer row or a button, and use Host.follow to open whatever activity was started.
 * Several tests send the app to Host.elsewhere servers that return error pages, bad statuses or
 * made-up lists. Others pause the Volley queue so that answers arrive after the screen has
 * restarted or been destroyed.
 */
package bralalix.bavanpatidarsamaj

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import bralalix.bavanpatidarsamaj.activities.Advertisement
import bralalix.bavanpatidarsamaj.activities.Announcements
import bralalix.bavanpatidarsamaj.activities.Blog
import bralalix.bavanpatidarsamaj.activities.CommitteeMember
import bralalix.bavanpatidarsamaj.activities.EducationJob
import bralalix.bavanpatidarsamaj.activities.FamilyTree
import bralalix.bavanpatidarsamaj.activities.MainActivity
import bralalix.bavanpatidarsamaj.activities.MyRelatives
import bralalix.bavanpatidarsamaj.activities.Profile
import bralalix.bavanpatidarsamaj.activities.Search
import bralalix.bavanpatidarsamaj.activities.Settings
import bralalix.bavanpatidarsamaj.activities.ShowSingleUser
import bralalix.bavanpatidarsamaj.activities.UsersList
import bralalix.bavanpatidarsamaj.fragments.NavigationDrawerFragment
import bralalix.bavanpatidarsamaj.model.AllPrefereces
import bralalix.bavanpatidarsamaj.model.Apis
import bralalix.bavanpatidarsamaj.volley.VolleySingleton
import com.google.android.material.bottomsheet.BottomSheetBehavior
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
import org.robolectric.shadows.ShadowToast
import java.net.URL
import java.util.Base64

/** What the home, drawer, search and profile tests share. */
internal object Home {
    val app get() = RuntimeEnvironment.getApplication()

    /**
     * Seven random letters with the first one upper-cased, e.g. "Qkdmzpa". startBackend reuses a
     * backend that is already listening, so members from earlier tests stay on it. A random name
     * or city lets a search match only the member created for that test.
     */
    fun word() = (1..7).map { "abcdefghijklmnopqrstuvwxyz".random() }.joinToString("").replaceFirstChar { it.uppercase() }

    /** A registered member with the profile fields [fields] saved, and a photo when [photo]. */
    fun member(first: String, gender: String = "Male (પુરુષ)", photo: Boolean = false, vararg fields: Pair<String, String>): Host.Member {
        val m = Host.newMember(gender)
        Host.post("PROFILE_SAVE", "unique_id" to m.uniqueId, "first_name" to first, "sur_name" to "Patel", *fields)
        // The photo is downloaded from the backend's img/<uniqueId>.png and uploaded again as
        // Base64. This way the member gets a real picture, which showsPhoto can tell apart from
        // the placeholder.
        if (photo) Host.post("UPLOAD_PROF_PIC", "user_id" to m.userId,
            "image" to Base64.getEncoder().encodeToString(URL(Apis.BASE_URL + "img/${m.uniqueId}.png").readBytes()))
        return m
    }

    /** The home screen of [me], signed in, with its drawer filled. */
    fun open(me: Host.Member): MainActivity {
        // The account is written to preferences before the activity is built, so MainActivity
        // finds it as soon as it starts.
        Host.signIn(me)
        val main = Host.open(Intent(app, MainActivity::class.java)) as MainActivity
        // Home.open returns only once the drawer list has an adapter, so callers can tap rows
        // straight away.
        assertTrue(Host.until { drawer(main).adapter != null })
        return main
    }

    fun drawer(main: Activity): RecyclerView = main.findViewById(R.id.drawer_List)

    /** Row [position] of [list], scrolled into view. */
    fun row(list: RecyclerView, position: Int): View {
        // A row far down the list has no view until it is scrolled into view and laid out.
        // findViewByPosition throws through !! if the 100 ms idle was not enough.
        list.scrollToPosition(position)
        Host.idle(100)
        return list.layoutManager!!.findViewByPosition(position)!!
    }

    /**
     * Home.tapRow sends real touch events through Host.tapRow, which first waits 400 ms after any
     * earlier tap.
     */
    fun tapRow(main: Activity, position: Int) = Host.tapRow(drawer(main), position)

    /** The rows a list shows, each as its visible texts. */
    fun rows(list: RecyclerView) = (0 until list.childCount).map { Host.texts(list.getChildAt(it)) }

    /** A picture from the backend (320 pixels wide) rather than the 48-pixel placeholder. */
    fun showsPhoto(view: ImageView) = (view.drawable as? BitmapDrawable)?.bitmap?.width == 320

    /**
     * nextStartedActivity removes each intent as it returns it. Repeated calls therefore see later
     * intents, and a second null proves that nothing more was started.
     */
    fun started(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

    /**
     * The dialog fields checked in the later tests belong to this fragment, so they can only be
     * reached through the fragment manager.
     */
    fun drawerOf(main: MainActivity) =
        main.supportFragmentManager.findFragmentById(R.id.fragment_navigation_drawer) as NavigationDrawerFragment
}

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @Before
    fun setUp() = Host.startBackend()

    @Test
    fun homeFromLaunchShowsPaidAdsAndLatestNewsAndItsTilesAndShareWork() {
        Host.signIn(Home.member(Home.word()))
        // This follows the path a user takes from the launcher: the accounts list comes first, and
        // tapping its only account starts MainActivity.
        val accounts = Host.follow(Host.launch()) as UsersList
        assertTrue(Host.until { accounts.usersList.childCount == 1 })
        accounts.usersList.getChildAt(0).performClick()
        val main = Host.follow(accounts) as MainActivity

        // data.json's three paid ads, their pictures loaded, and the slider moves on by itself after 6 s
        val pager = main.findViewById<ViewPager>(R.id.viewPager)
        // The slider is only considered loaded once its adapter holds all three ads. After that,
        // at least one page must show a real bitmap, not the placeholder.
        assertTrue(Host.until { pager.adapter?.count == 3 })
        assertTrue(Host.until { (0 until pager.childCount).any { Home.showsPhoto(pager.getChildAt(it) as ImageView) } })
        assertEquals(0, pager.currentItem)
        // currentItem starts at 0. Host.until idles app time for up to 10 s, which covers the 6 s
        // auto-advance to page 1.
        assertTrue(Host.until { pager.currentItem == 1 })

        // the newest blog, education/job post, ad and announcement of data.json
        val news = listOf(R.id.update_1, R.id.update_2, R.id.update_3, R.id.update_4).map { main.findViewById<TextView>(it) }
        assertTrue(Host.until { news.all { it.text.isNotEmpty() } })
        assertEquals(listOf("Drip irrigation for summer crops", "Talati recruitment",
            "Certified seeds and fertiliser at fair prices.", "Annual general meeting on 12 May at the samaj hall, Lunawada."),
            news.map { it.text.toString() })

        val tiles = mapOf(R.id.ivBlog to Blog::class.java, R.id.ivEducation to EducationJob::class.java,
            R.id.ivAdvertise to Advertisement::class.java, R.id.ivAnnounce to Announcements::class.java)
        // Each click's intent is taken off the queue by Home.started, so the next iteration sees
        // only the intent from its own tile.
        for ((tile, screen) in tiles) {
            main.findViewById<View>(tile).performClick()
            assertEquals(screen.name, Home.started(main)!!.component!!.className)
        }

        main.findViewById<View>(R.id.img_share).performClick()
        val chooser = Home.started(main)!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("choose one", chooser.getStringExtra(Intent.EXTRA_TITLE))
        // The chooser wraps the actual ACTION_SEND intent as EXTRA_INTENT. That inner intent is
        // unwrapped here to check its type and the shared text.
        @Suppress("DEPRECATION") val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("text/plain", share.type)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(
            "Let me recommend you this application\n\nhttps://play.google.com/store/apps/details?id=bralalix.bavanpatidarsamaj"))
    }

    @Test
    fun drawerShowsTheAccountAndItsWaitingRequestsAndEachRowOpensItsScreen() {
        val me = Home.member("Drawer", photo = true)
        // Asker asks for a relation, but it is never accepted. This leaves one waiting request,
        // which is what the badge on drawer row 2 counts.
        Host.post("ADD_RELATION", "unique_id" to Home.member("Asker").uniqueId, "relative_unique_id" to me.uniqueId,
            "relation" to "Brother - ભાઈ", "hint" to "")
        val main = Home.open(me)

        val header = main.supportFragmentManager.findFragmentById(R.id.fragment_navigation_drawer)!!.requireView()
        assertEquals("Drawer Patel", header.findViewById<TextView>(R.id.name).text.toString())
        assertTrue(Host.until { Home.showsPhoto(header.findViewById(R.id.profile_pic)) })

        val list = Home.drawer(main)
        Host.idle(100)
        val badge = Home.row(list, 2).findViewById<TextView>(R.id.count)
        assertEquals(View.VISIBLE, badge.visibility)
        assertEquals("1", badge.text.toString())
        // Row 1 has no count, so its badge is kept INVISIBLE, not shown with zero.
        assertEquals(View.INVISIBLE, Home.row(list, 1).findViewById<View>(R.id.count).visibility)

        // The list is in the order of the drawer rows: row 0 opens MainActivity again and row 9
        // opens Settings. MyRelatives also receives the waiting-request count as its "count"
        // extra.
        val screens = listOf(MainActivity::class.java, Profile::class.java, MyRelatives::class.java, CommitteeMember::class.java,
            Blog::class.java, EducationJob::class.java, Advertisement::class.java, Announcements::class.java,
            FamilyTree::class.java, Settings::class.java)
        for ((position, screen) in screens.withIndex()) {
            Home.tapRow(main, position)
            val opened = Home.started(main) ?: error("row $position opened nothing")
            assertEquals(screen.name, opened.component!!.className)
            if (screen == MyRelatives::class.java) assertEquals("1", opened.getStringExtra("count"))
        }
    }

    @Test
    fun afterComingBackHomeOneTapOnTheDrawerOpensOneScreen() {
        Host.signIn(Home.member("Again"))
        // built here rather than by Host.open, to take it through stop and start: so the providers too
        Host.installProviders()
        // buildActivity returns a controller here, not the activity. That lets the test run the
        // same MainActivity through pause, stop, restart and resume.
        val home = Robolectric.buildActivity(MainActivity::class.java).setup()
        val list = Home.drawer(home.get())
        assertTrue(Host.until { list.adapter != null })
        val first = list.adapter
        // another screen comes on top and is left again (its own back), twice
        repeat(2) {
            val before = list.adapter
            home.pause().stop()
            home.restart().resume()
            // Each return to the front must put a new adapter on the drawer list. The loop waits
            // until the adapter is no longer the one from before.
            assertTrue(Host.until { list.adapter !== before })
        }
        assertTrue(list.adapter !== first)
        // After two rebuilds, one tap must start exactly one Profile. The null on the next line
        // shows that no second intent was queued by a handler left over from an earlier adapter.
        Home.tapRow(home.get(), 1)
        assertEquals(Profile::class.java.name, Home.started(home.get())!!.component!!.className)
        assertNull(Home.started(home.get()))
    }

    @Test
    fun searchFromTheHomeFormListsTheMatchesAndARowOpensTheMembersProfile() {
        val first = Home.word()
        val found = Home.member(first, "Female (સ્ત્રી)", false, "city_name" to "Baroda")
        val main = Home.open(Home.member("Searcher"))
        var searches = 0
        // The listener counts finished GET_SEARCH_RESULT requests. The assertion at the end then
        // checks that one search sent one request.
        VolleySingleton.getInstance().requestQueue.addRequestFinishedListener<Any> { if (it.url.endsWith("GET_SEARCH_RESULT")) searches++ }

        main.findViewById<EditText>(R.id.name).setText(first)
        main.findViewById<View>(R.id.search).performClick()
        val search = Host.follow(main) as Search
        val results = search.findViewById<RecyclerView>(R.id.search_result)
        assertTrue(Host.until { results.childCount == 1 })
        // Host.texts skips hidden views and blank texts. The row reads: name, unique ID, the
        // village that newMember gives by default (Bahedia), then the saved city.
        assertEquals(listOf("$first Patel", "Unique ID: ${found.uniqueId}", "Bahedia", "Baroda"), Home.rows(results)[0])
        assertEquals(search.getString(R.string.search_results), search.title)

        results.getChildAt(0).findViewById<View>(R.id.center).performClick()
        val profile = Host.follow(search) as ShowSingleUser
        assertTrue(Host.until { Host.texts(profile).contains("$first Patel") })
        assertEquals(1, searches)  // one search, not one a form field
    }

    @Test
    fun homeKeyboardSearchNeedsOneFieldAndSendsTheTypedFields() {
        val main = Home.open(Home.member("Keys"))
        val city = main.findViewById<EditText>(R.id.city)
        // With every field empty, the keyboard's search action only shows a toast and starts
        // nothing.
        city.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals("Please fill at least one information", ShadowToast.getTextOfLatestToast())
        assertNull(Home.started(main))

        // Filling only the unique ID is enough to search. The backend replacement is expected to
        // hold a member with unique ID KIRAN004.
        main.findViewById<EditText>(R.id.unique_id).setText("KIRAN004")
        city.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val search = Host.follow(main) as Search
        val results = search.findViewById<RecyclerView>(R.id.search_result)
        assertTrue(Host.until { results.childCount == 1 })
        assertEquals("Unique ID: KIRAN004", Home.rows(results)[0][1])
    }

    @Test
    fun toolbarSearchOpensAnEmptySheetThatChecksItsFieldsAndReportsNoMatch() {
        val city = Home.word()
        val found = Home.member(Home.word(), "Male (પુરુષ)", false, "city_name" to city)
        val main = Home.open(Home.member("Toolbar"))
        shadowOf(main).clickMenuItem(R.id.serach_menu)
        val search = Host.follow(main) as Search
        val sheet = search.sheetBehavior
        val button = search.findViewById<View>(R.id.search)
        val results = search.findViewById<RecyclerView>(R.id.search_result)
        val notFound = search.findViewById<View>(R.id.not_found)
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.state)
        assertEquals("", search.findViewById<EditText>(R.id.name).text.toString())

        button.performClick()
        assertEquals("Please fill at least one information", ShadowToast.getTextOfLatestToast())

        // The city is typed in lower case, and the search still finds the member saved with the
        // capitalised city.
        search.findViewById<EditText>(R.id.city).setText(city.lowercase())
        button.performClick()
        assertTrue(Host.until { results.childCount == 1 })
        assertEquals("Unique ID: ${found.uniqueId}", Home.rows(results)[0][1])

        // the sheet is collapsed now: the first tap only opens it, the next one searches
        search.findViewById<EditText>(R.id.city).setText(city + "x")
        Host.idle(500)
        button.performClick()
        assertTrue(Host.until { sheet.state == BottomSheetBehavior.STATE_EXPANDED })
        Host.idle(500)
        // Right after the first tap, the old result is still listed and not_found stays hidden.
        // This shows that the tap only expanded the sheet.
        assertEquals(View.GONE, notFound.visibility)
        assertEquals(1, results.childCount)
        // The second tap runs the search. With no match, not_found appears, a toast is shown and
        // the result list is hidden.
        button.performClick()
        assertTrue(Host.until { notFound.visibility == View.VISIBLE })
        assertEquals("No user found", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, results.visibility)
    }

    @Test
    fun chosenLanguageIsStoredAndEveryScreenShowsItUntilChangedBack() {
        val me = Home.member("Bhasha")
        // This unaccepted request makes the "My relatives" badge show 1, which is checked later in
        // Gujarati.
        Host.post("ADD_RELATION", "unique_id" to Home.member("Asker").uniqueId, "relative_unique_id" to me.uniqueId,
            "relation" to "Brother - ભાઈ", "hint" to "")
        val main = Home.open(me)
        Home.tapRow(main, 9)
        var settings = Host.follow(main) as Settings
        assertTrue(settings.findViewById<RadioButton>(R.id.en).isChecked)
        // Choosing Gujarati stores "gu" at once. Settings then finishes and starts UsersList,
        // which already shows Gujarati text.
        settings.findViewById<RadioButton>(R.id.gu).performClick()
        assertEquals("gu", AllPrefereces(Home.app).lang)

        var accounts = Host.follow(settings) as UsersList
        assertTrue(settings.isFinishing)
        assertTrue("ગામ પ્રતિનિધિઓ" in Host.texts(accounts))
        assertTrue(Host.until { accounts.usersList.childCount == 1 })
        accounts.usersList.getChildAt(0).performClick()
        val gujarati = Host.follow(accounts) as MainActivity
        assertTrue(Host.until { Home.drawer(gujarati).adapter != null })
        assertEquals("પાટીદાર સમાજ", gujarati.title)
        // the drawer's "My relatives" row shows its badge, and the language stays
        val relatives = Home.row(Home.drawer(gujarati), 2)
        assertEquals("મારા સંબંધીઓ", relatives.findViewById<TextView>(R.id.drawerText).text.toString())
        assertEquals("1", relatives.findViewById<TextView>(R.id.count).text.toString())
        assertEquals("gu", AllPrefereces(Home.app).lang)
        // Row 1 opens Profile. Its title must also be in Gujarati, which shows that the language
        // reaches screens other than home.
        Home.tapRow(gujarati, 1)
        assertEquals("પ્રોફાઇલ", Host.follow(gujarati)!!.title)

        Home.tapRow(gujarati, 9)
        settings = Host.follow(gujarati) as Settings
        assertEquals("સેટિંગ્સ", settings.title)
        assertTrue(settings.findViewById<RadioButton>(R.id.gu).isChecked)
        // Switching back to English also restarts at UsersList. There the Gujarati label must be
        // gone, not just joined by the English one.
        settings.findViewById<RadioButton>(R.id.en).performClick()
        assertEquals("en", AllPrefereces(Home.app).lang)
        accounts = Host.follow(settings) as UsersList
        assertTrue("Village representatives" in Host.texts(accounts))
        assertFalse("ગામ પ્રતિનિધિઓ" in Host.texts(accounts))
    }

    /**
     * java.util.Timer names its thread "Timer-" followed by a number. Threads are compared by set
     * difference with a snapshot, so timers from earlier tests are ignored.
     */
    private fun timers() = Thread.getAllStackTraces().keys.filter { it.name.startsWith("Timer-") }.toSet()

    @Test
    fun homeRestartedOrLeftWhileItsAnswersAreOnTheWayLeavesNoDialogTimerOrLateAnswerBehind() {
        Host.signIn(Home.member("Slow"))
        Host.installProviders()
        val queue = VolleySingleton.getInstance().requestQueue
        val before = timers()
        // home comes back to the front before its first drawer answer arrives
        queue.stop()
        val home = Robolectric.buildActivity(MainActivity::class.java).setup()
        val drawer = Home.drawerOf(home.get())
        val first = drawer.dialog
        home.pause().stop()
        home.restart().resume()
        queue.start()
        // Both progress dialogs must be closed: the current one and the one that existed before
        // the restart.
        assertTrue(Host.until { Home.drawer(home.get()).adapter != null && !drawer.dialog.isShowing })
        assertTrue(Host.until { !first.isShowing })
        // the slider's timer ends with the screen
        assertTrue(Host.until { home.get().findViewById<ViewPager>(R.id.viewPager).adapter != null })
        // Exactly one new timer appears once the slider has its adapter. .single() fails if none
        // or several were started.
        val slider = (timers() - before).single()
        home.pause().stop().destroy()
        // join waits at most 2 s for the thread to end. isAlive then tells whether destroying the
        // screen stopped the timer.
        slider.join(2000)
        assertFalse(slider.isAlive)
        // home is left before its answers arrive
        queue.stop()
        // The screen is destroyed while its requests are still held in the queue. Once they are
        // answered, no new timer may appear.
        Robolectric.buildActivity(MainActivity::class.java).setup().pause().stop().destroy()
        queue.start()
        Host.idle(1500)
        assertEquals(setOf<Thread>(), timers() - before)
    }

    @Test
    fun homeAndDrawerBearAnErrorPageAnErrorStatusAndAMemberWithoutPhoto() {
        val me = Home.member("Broken")
        // The three answers are: an HTML page with status 200, "oops" with status 500, and valid
        // JSON with an empty photo and an empty list. After each one, both progress dialogs must
        // be closed and the drawer must still show its 10 rows.
        for ((answer, status) in listOf("<html>error</html>" to 200, "oops" to 500,
                """{"name":"Nophoto Patel","profPic":"","count":"0","list":[]}""" to 200)) {
            val main = Host.elsewhere(answer, status) { Home.open(me).also { Host.idle(600) } }
            assertFalse(main.dialog.isShowing)
            assertFalse(Home.drawerOf(main).dialog.isShowing)
            assertEquals(10, Home.drawer(main).adapter!!.itemCount)
        }
    }

    @Test
    fun searchBearsAnErrorStatusAndPageIsSentOnceAndARecycledRowShowsOnlyItsOwnCityAndPhoto() {
        // The search screen is opened directly with its search values as extras, so no form is
        // needed.
        fun search(id: String) = Host.open(Intent(Home.app, Search::class.java).putExtra("id", id)
            .putExtra("name", "0").putExtra("v_name", "0").putExtra("c_name", "0")) as Search
        assertFalse(Host.elsewhere("oops", 500) { search("0").also { Host.idle(500) } }.dialog.isShowing)
        val broken = Host.elsewhere("<html>error</html>") {
            search("X").also { Host.until { ShadowToast.getTextOfLatestToast() == "Something went wrong! Please try again." } } }
        assertEquals(View.VISIBLE, broken.findViewById<View>(R.id.not_found).visibility)

        // the first 10 members have a city and a photo, the others neither
        val photo = Apis.BASE_URL + "img/row.png"
        // This builds 20 result rows. Rows 0–9 have a city and a photo, and rows 10–19 have empty
        // strings for both.
        val rows = (0 until 20).joinToString(",") { val none = it >= 10
            """{"unique_id":"U$it","first_name":"N","sur_name":"P","village_name":"V","city_name":"${if (none) "" else "Surat"}",""" +
                """"profile_pic":"${if (none) "" else photo}"}""" }
        lateinit var found: Search
        val sent = Host.elsewhere("""{"available":"1","data":[$rows],"list":[]}""") {
            Host.requestsDuring { found = search("U"); Host.until { found.findViewById<RecyclerView>(R.id.search_result).childCount > 1 } } }
        // Exactly one GET_SEARCH_RESULT was queued. resentAfterTimeout is false when its retry
        // policy gives up on the first timeout, so a slow search is sent once.
        assertFalse(Host.resentAfterTimeout(sent.single { it.url.endsWith("GET_SEARCH_RESULT") }))
        val list = found.findViewById<RecyclerView>(R.id.search_result)
        assertTrue(Host.until { Home.showsPhoto(list.getChildAt(0).findViewById(R.id.profile_pic)) })
        // row by row down and up again, each row that leaves taken for the next that comes
        list.setItemViewCacheSize(0)
        val step = list.getChildAt(0).height
        // The list scrolls down one row height twenty times, then up twenty times. After each
        // step, every attached row is checked against its own position.
        for (dy in List(20) { step } + List(20) { -step }) {
            list.scrollBy(0, dy)
            Host.idle(20)
            for (row in (0 until list.childCount).map { list.getChildAt(it) }) {
                val none = list.getChildAdapterPosition(row) >= 10
                assertEquals(if (none) View.GONE else View.VISIBLE, row.findViewById<View>(R.id.city).visibility)
                if (none) assertFalse(Home.showsPhoto(row.findViewById(R.id.profile_pic)))
            }
        }
    }
}
