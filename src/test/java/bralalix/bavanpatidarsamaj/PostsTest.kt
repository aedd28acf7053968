/*
 * Drives the app's post screens under Robolectric against the local backend that Host starts,
 * reaching each screen by home tile, drawer row or a direct intent. Each test then waits with
 * Host.until for the list to fill, taps views inside the RecyclerView rows, and checks what is
 * shown or which intent the screen started. share and openLink chain together: the link taken out
 * of the share chooser is resolved through the manifest and opened as the phone would open it.
 * Apis.BASE_URL is shared global state, so otherServer and the silent-socket test point it
 * elsewhere for their body and set it back afterwards.
 */
package bralalix.bavanpatidarsamaj

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import bralalix.bavanpatidarsamaj.activities.Advertisement
import bralalix.bavanpatidarsamaj.activities.Announcements
import bralalix.bavanpatidarsamaj.activities.Blog
import bralalix.bavanpatidarsamaj.activities.CommitteeMember
import bralalix.bavanpatidarsamaj.activities.DeepLinkActivity
import bralalix.bavanpatidarsamaj.activities.EducationJob
import bralalix.bavanpatidarsamaj.activities.GamPratinidhiList
import bralalix.bavanpatidarsamaj.activities.MainActivity
import bralalix.bavanpatidarsamaj.activities.ShowSingleUser
import bralalix.bavanpatidarsamaj.model.Apis
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.ServerSocket

/** Blogs, education and job posts, sharing and opening a shared post, ads, announcements, committee. */
@RunWith(RobolectricTestRunner::class)
class PostsTest {
    /**
     * A getter rather than a stored value, so every use reads the application Robolectric has set
     * up for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    // ---- helpers ----

    /** The home screen of a newly registered, signed-in member. */
    private fun home(): Activity {
        // The new member is signed in before MainActivity is opened, so the home screen starts as
        // that member's.
        Host.startBackend()
        Host.signIn(Host.newMember())
        return Host.open(Intent(app, MainActivity::class.java))
    }

    /**
     * Taps the home tile and returns the activity Host.follow reports as started next; the !!
     * fails the test at once if the tap started nothing.
     */
    private fun tile(main: Activity, id: Int): Activity {
        main.findViewById<View>(id).performClick()
        return Host.follow(main)!!
    }

    /** Taps the drawer row titled [title] as a finger would (the drawer reads taps from touch events). */
    private fun drawerRow(main: Activity, title: String): Activity {
        val list = main.findViewById<RecyclerView>(R.id.drawer_List)
        // Waits for the adapter to be attached, because the drawer has no rows to tap before then.
        assertTrue(Host.until { list.adapter != null })
        // The row index is the title's position in the drawer_items array; indexOf gives -1 when
        // the title is not in the array.
        Host.tapRow(list, app.resources.getStringArray(R.array.drawer_items).indexOf(title))
        return Host.follow(main)!!
    }

    /**
     * Only the rows currently laid out, not every item in the adapter, so tests that must see
     * every item scroll and call this again after each step.
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }

    private fun card(activity: Activity, list: Int, title: String): View {
        val recycler = activity.findViewById<RecyclerView>(list)
        // The title doubles as the failure message, so a timeout names the card that never
        // appeared.
        assertTrue(title, Host.until { rows(recycler).any { it.findViewById<TextView>(R.id.title).text == title } })
        Host.idle(300) // the screen asks twice on opening; let the second answer land too
        // first throws if the second answer rebuilt the list without this title, which fails the
        // test as well.
        return rows(recycler).first { it.findViewById<TextView>(R.id.title).text == title }
    }

    /**
     * Selecting an entry makes the screen load that kind of post; first throws
     * NoSuchElementException when the spinner has no such entry.
     */
    private fun pick(activity: Activity, spinner: Int, item: String) {
        val view = activity.findViewById<Spinner>(spinner)
        view.setSelection((0 until view.count).first { view.getItemAtPosition(it) == item })
    }

    /**
     * isShown is true only when the view and every ancestor is visible, so a hidden section also
     * hides the buttons inside it.
     */
    private fun shown(card: View, id: Int) = card.findViewById<View>(id).isShown

    private fun click(card: View, id: Int) = card.findViewById<View>(id).performClick()

    /**
     * Pops one intent from Robolectric's record of activities started by this activity, so each
     * call consumes it; it returns null when nothing was started.
     */
    private fun started(activity: Activity) = shadowOf(activity).nextStartedActivity

    /** Taps the card's share button; the link the chooser hands on. */
    private fun share(activity: Activity, card: View): Uri {
        click(card, R.id.share)
        val chooser = started(activity)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser carries the real SEND intent in EXTRA_INTENT, and the subject and text are
        // checked on that inner intent.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("Check this out!", send.getStringExtra(Intent.EXTRA_SUBJECT))
        // Takes the first whitespace-free run starting with the share prefix out of the shared
        // text, so any wording around the link is ignored.
        val link = Regex("https://link\\.bpsamaj\\.example/\\S+").find(send.getStringExtra(Intent.EXTRA_TEXT)!!)!!.value
        return Uri.parse(link)
    }

    /** Opens [link] as the phone would: the activity whose manifest filter takes the VIEW intent. */
    private fun openLink(link: Uri): Activity {
        val view = Intent(Intent.ACTION_VIEW, link)
        // single() requires exactly one manifest activity to claim this VIEW intent and fails if
        // none or several do; setClassName then makes the intent explicit for Host.open.
        val target = app.packageManager.queryIntentActivities(view, 0).single().activityInfo
        return Host.open(view.setClassName(target.packageName, target.name))
    }

    /** Lets something on the phone take the video app's play intent. */
    private fun installVideoApp() {
        // Registers an activity for a VIEW intent with the video scheme, so a screen that looks
        // for an app able to play finds one; compare 148, where no app is registered and the web
        // watch address opens instead.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:")),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.example.video"; name = "Play" } })
    }

    /** Runs [body] against a backend replacement with [data] as its data file, or against no server when null. */
    private fun otherServer(data: String?, body: () -> Unit) {
        Host.startBackend()
        // Binding port 0 lets the system pick a free port, and use{} closes the socket at once so
        // the stub can bind that port; when data is null, nothing listens there and requests are
        // refused.
        val port = ServerSocket(0).use { it.localPort }
        var process: Process? = null
        if (data != null) {
            val file = File.createTempFile("data", ".json").apply { writeText(data); deleteOnExit() }
            // Launches Backend.java from source with the test's own JVM, passing the port and the
            // data file.
            process = ProcessBuilder(File(System.getProperty("java.home"), "bin/java").path,
                "stubs/server/Backend.java", "$port", file.path).redirectErrorStream(true).start()
            val out = process.inputStream.bufferedReader()
            // Blocks until the stub prints its ready line; if the process ends first, readLine
            // gives null, null?.startsWith is null rather than false, and the loop stops.
            while (out.readLine()?.startsWith("Backend listening") == false) continue
        }
        // Every screen opened inside body reads this global address.
        Apis.BASE_URL = "http://127.0.0.1:$port/"
        // The finally block destroys the stub and calls startBackend even when an assertion in
        // body fails.
        try { body() } finally { process?.destroy(); Host.startBackend() }
    }

    // ---- each screen's main path ----

    @Test
    fun blogsOfEachKindOpenWithVideoAndLink() {
        val blog = tile(home(), R.id.ivBlog) as Blog
        val drip = card(blog, R.id.blogList, "Drip irrigation for summer crops")
        // The drip post's web info stays collapsed until read_more is tapped, and this post has no
        // video part.
        assertFalse(shown(drip, R.id.webinfo))
        click(drip, R.id.read_more)
        assertTrue(shown(drip, R.id.webinfo))
        assertFalse(shown(drip, R.id.video))
        // clickhere opens the post's web link as a VIEW intent.
        click(drip, R.id.clickhere)
        assertEquals(Uri.parse("https://www.example.org/drip-irrigation"), started(blog).data)

        // Changing the type asks the server again, so the health card appears only after the
        // reload.
        pick(blog, R.id.blog_type, "Health")
        val camp = card(blog, R.id.blogList, "Free health camp at Bahedia")
        assertTrue("Blood pressure and sugar checks for all members on Sunday morning." in Host.texts(blog))
        click(camp, R.id.read_more)
        assertEquals("Read less", camp.findViewById<TextView>(R.id.read_more).text)
        assertTrue(shown(camp, R.id.video))
        assertFalse(shown(camp, R.id.webinfo))
        // No video app is registered in this test, so the player tap opens the web watch address;
        // 168 registers one and sees the app intent instead.
        click(camp, R.id.youtube_player)
        assertEquals(Uri.parse("http://www.youtube.com/watch?v=Xk3mLp9QwEr"), started(blog).data)
        click(camp, R.id.read_more)
        assertFalse(shown(camp, R.id.video))
        assertEquals("Read more", camp.findViewById<TextView>(R.id.read_more).text)

        pick(blog, R.id.blog_type, "Job")
        // No blog posts are of type Job, so notFound replaces the list.
        assertTrue(Host.until { blog.notFound.isShown })
        assertFalse(blog.blogList.isShown)
    }

    @Test
    fun educationAndJobPostsOfEachKind() {
        val edu = tile(home(), R.id.ivEducation) as EducationJob
        // Before any pick, the default type already lists this recruitment post.
        card(edu, R.id.eduStudyList, "Talati recruitment")

        pick(edu, R.id.edu_study_type, "Education")
        val classes = card(edu, R.id.eduStudyList, "Coaching classes for board exams")
        assertTrue("2024-03-15 17:00:00" in Host.texts(edu))
        click(classes, R.id.read_more)
        assertTrue(shown(classes, R.id.video))
        installVideoApp()
        click(classes, R.id.youtube_player)
        val play = started(edu)
        assertEquals(Uri.parse("vnd.youtube:Pq7RsT2uVwX"), play.data)
        // With a video app present, the play intent uses the video scheme and asks for full
        // screen.
        assertTrue(play.getBooleanExtra("force_fullscreen", false))
        click(classes, R.id.read_more)
        assertFalse(shown(classes, R.id.video))

        // A post without a picture.
        pick(edu, R.id.edu_study_type, "Private Job")
        card(edu, R.id.eduStudyList, "Accountant wanted at the dairy co-operative")
    }

    @Test
    fun shareMakesALinkWithThePostsIdAndType() {
        val main = home()
        // The same home activity is tapped again for a second tile after the blog screen was
        // started from it.
        val blog = tile(main, R.id.ivBlog)
        val link = share(blog, card(blog, R.id.blogList, "Drip irrigation for summer crops"))
        // The link carries the post's id and a type tag, which reads "blog" here and "edu" for
        // education posts.
        assertEquals("3", link.getQueryParameter("id"))
        assertEquals("blog", link.getQueryParameter("type"))

        val edu = tile(main, R.id.ivEducation)
        val eduLink = share(edu, card(edu, R.id.eduStudyList, "Talati recruitment"))
        assertEquals("2", eduLink.getQueryParameter("id"))
        assertEquals("edu", eduLink.getQueryParameter("type"))
    }

    @Test
    fun aSharedLinkOpensThePost() {
        val blog = tile(home(), R.id.ivBlog)
        val link = share(blog, card(blog, R.id.blogList, "Drip irrigation for summer crops"))

        // Opening the shared link lands on DeepLinkActivity, which fetches the post by id and
        // type.
        val post = openLink(link) as DeepLinkActivity
        assertTrue(Host.until { "Drip irrigation for summer crops" in Host.texts(post) })
        assertTrue("Drip lines save water and keep the soil moist around each plant." in Host.texts(post))
        assertTrue("2024-05-02 09:30:00" in Host.texts(post))
        // The drip post has no video, so its video part stays hidden here as it does on the list
        // card.
        assertFalse(post.video.isShown)
        post.clickHere.performClick()
        assertEquals(Uri.parse("https://www.example.org/drip-irrigation"), started(post).data)
    }

    @Test
    fun advertisementsFromTileAndDrawer() {
        val main = home()
        // listOf evaluates both arguments first, so the tile screen and the drawer screen are both
        // opened before either is checked.
        for (ads in listOf(tile(main, R.id.ivAdvertise), drawerRow(main, "Advertisements"))) {
            assertTrue(ads is Advertisement)
            assertTrue(Host.until { "Certified seeds and fertiliser at fair prices." in Host.texts(ads) })
            assertTrue("2024-05-03 12:00:00" in Host.texts(ads))
        }
    }

    @Test
    fun announcementsFromTileAndDrawer() {
        val main = home()
        for (news in listOf(tile(main, R.id.ivAnnounce), drawerRow(main, "Announcements"))) {
            assertTrue(news is Announcements)
            assertTrue(Host.until { "Annual general meeting on 12 May at the samaj hall, Lunawada." in Host.texts(news) })
            assertTrue("2024-05-04 18:00:00" in Host.texts(news))
        }
    }

    @Test
    fun committeeByCityAndYear() {
        val committee = drawerRow(home(), "Committee") as CommitteeMember
        // The default city and year list the members asserted below.
        assertTrue(Host.until { "Secretary" in Host.texts(committee) })
        val texts = Host.texts(committee)
        for (text in listOf("Ramesh Patel", "President", "City: Ahmedabad", "Village: Bahedia", "Kiran Patel"))
            assertTrue(text, text in texts)
        Host.idle(300)

        // Lunawada with the default year has no members, so notFound shows.
        pick(committee, R.id.city, "Lunawada")
        assertTrue(Host.until { committee.notFound.isShown })
        // The city stays Lunawada while the year changes, and 2019 has members there.
        pick(committee, R.id.year, "2019")
        assertTrue(Host.until { "Jayesh Patel" in Host.texts(committee) })
        assertTrue("Treasurer" in Host.texts(committee))
        assertFalse(committee.notFound.isShown)
    }

    // ---- rules, branches and error paths ----

    @Test
    fun committeeRowOpensTheProfileAndCallsOnceAllowed() {
        val committee = drawerRow(home(), "Committee") as CommitteeMember
        assertTrue(Host.until { "Ramesh Patel" in Host.texts(committee) })
        val row = rows(committee.memberList).first { it.findViewById<TextView>(R.id.name).text == "Ramesh Patel" }

        // Tapping the name opens the member's profile, keyed by unique_id.
        click(row, R.id.name)
        val profile = started(committee)
        assertEquals(ShowSingleUser::class.java.name, profile.component!!.className)
        assertEquals("RAMESH01", profile.getStringExtra("unique_id"))

        click(row, R.id.call)
        // Without CALL_PHONE, the call tap only asks for the permission; started may be null here,
        // hence the ?.action.
        assertNotEquals(Intent.ACTION_CALL, started(committee)?.action)
        assertTrue(Manifest.permission.CALL_PHONE in shadowOf(committee).lastRequestedPermission.requestedPermissions)

        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        // Once the permission is granted, the same tap places the call to the member's number.
        click(row, R.id.call)
        val call = started(committee)
        assertEquals(Intent.ACTION_CALL, call.action)
        assertEquals(Uri.parse("tel:9000000001"), call.data)
    }

    @Test
    fun aSharedPostHidesWhatItLacks() {
        val edu = tile(home(), R.id.ivEducation)
        pick(edu, R.id.edu_study_type, "Education")
        val link = share(edu, card(edu, R.id.eduStudyList, "Coaching classes for board exams"))

        val post = openLink(link) as DeepLinkActivity
        assertTrue(Host.until { "Coaching classes for board exams" in Host.texts(post) })
        // The coaching post has a video but no web link, so the shared view shows the video and
        // hides the web info.
        assertTrue(post.video.isShown)
        assertFalse(post.webInfo.isShown)
        // No video app is registered here, so the player falls back to the web watch address.
        post.youtube_player.performClick()
        assertEquals(Uri.parse("http://www.youtube.com/watch?v=Pq7RsT2uVwX"), started(post).data)
    }

    /** Rows are reused while scrolling; each must still show its own text and picture. */
    @Test
    fun scrolledAdsAndAnnouncementsShowTheirOwnTextAndPicture() {
        Host.startBackend()
        Host.signIn(Host.newMember())
        for (screen in listOf(Advertisement::class.java, Announcements::class.java)) {
            val activity = Host.open(Intent(app, screen))
            val list = activity.findViewById<RecyclerView>(R.id.advertisements)
            assertTrue(Host.until { list.childCount > 0 })
            // Both screens expose their items as adList, which holds the six entries the backend
            // serves.
            val items = if (activity is Advertisement) activity.adList else (activity as Announcements).adList
            assertEquals(6, items.size)
            while (true) {
                for (row in rows(list)) {
                    val item = items[list.getChildAdapterPosition(row)]
                    // The item's own text is the failure message; content must show exactly when
                    // it is not blank, and the picture likewise follows the image.
                    assertEquals(item.content, item.content.isNotBlank(), shown(row, R.id.content))
                    assertEquals(item.image, item.image.isNotBlank(), shown(row, R.id.ads))
                }
                // The loop ends once the list cannot move further down; 120 px steps with a short
                // idle let reused rows be bound again between checks.
                if (!list.canScrollVertically(1)) break
                list.scrollBy(0, 120)
                Host.idle(60)
            }
        }
    }

    @Test
    fun aServerWithNothingEnteredShowsSo() = otherServer("{}") {
        Host.signIn(Host.newMember())
        val edu = Host.open(Intent(app, EducationJob::class.java)) as EducationJob
        assertTrue(Host.until { edu.notFound.isShown })

        Host.open(Intent(app, Advertisement::class.java))
        assertTrue(Host.until { ShadowToast.getTextOfLatestToast() == "Data not Available" })

        Host.open(Intent(app, Announcements::class.java))
        assertTrue(Host.until { ShadowToast.getTextOfLatestToast() == "Please connect to internet" })
    }

    @Test
    fun anUnreachableServerIsReported() = otherServer(null) {
        Host.open(Intent(app, Blog::class.java))
        assertTrue(Host.until { ShadowToast.getTextOfLatestToast() == "Blog not found" })
        Host.open(Intent(app, EducationJob::class.java))
        assertTrue(Host.until { ShadowToast.getTextOfLatestToast() == "Nothing found" })
        Host.open(Intent(app, CommitteeMember::class.java))
        assertTrue(Host.until { ShadowToast.getTextOfLatestToast() == "Something went wrong! Please try again" })
        openLink(Uri.parse("https://link.bpsamaj.example/?id=3&type=blog"))
        assertTrue(Host.until { ShadowToast.getTextOfLatestToast() == "Something went wrong! Please try after sometime" })
    }

    /** Opens each of [screens] and waits for its [message] toast; its loading dialog is closed by then. */
    private fun reported(vararg screens: Pair<Class<out Activity>, String>) {
        for ((screen, message) in screens) {
            // Clearing the toasts first keeps a toast left by the previous screen from satisfying
            // the wait.
            ShadowToast.reset()
            Host.open(Intent(app, screen))
            assertTrue(message, Host.until { ShadowToast.getTextOfLatestToast() == message })
            // By the time the toast shows, the screen's loading dialog must already be closed.
            assertFalse(ShadowDialog.getLatestDialog().isShowing)
        }
    }

    /** A card expanded and then scrolled away does not lend its state to the item its row shows next. */
    @Test
    fun aReusedRowShowsItsItemCollapsed() {
        // Fifteen Health entries, each with a video id and a web link but no image, make the list
        // long enough to scroll and reuse rows.
        val posts = (1..15).joinToString(",") {
            """{"id":"$it","type":"Health","title":"Post $it","content":"Text $it","image":"","youtube_link":"v$it","web_link":"https://example.org/$it","time":"t"}"""
        }
        Host.elsewhere("""{"available":"1","data":[$posts]}""") {
            for (screen in listOf(Blog::class.java, EducationJob::class.java)) {
                val list = Host.open(Intent(app, screen)).findViewById<RecyclerView>(if (screen == Blog::class.java) R.id.blogList else R.id.eduStudyList)
                assertTrue(Host.until { list.childCount > 0 })
                Host.idle(300)
                // Only the first row is expanded, and its web info must show before scrolling
                // starts.
                click(list.getChildAt(0), R.id.read_more)
                assertTrue(shown(list.getChildAt(0), R.id.webinfo))
                while (list.canScrollVertically(1)) {
                    list.scrollBy(0, 200)
                    Host.idle(60)
                    // Rows now bound to any position after 0 may be views reused from row 0; each
                    // must show collapsed, with neither web info nor video.
                    for (row in rows(list).filter { list.getChildAdapterPosition(it) > 0 }) {
                        assertEquals("Read more", row.findViewById<TextView>(R.id.read_more).text)
                        assertFalse(shown(row, R.id.webinfo) || shown(row, R.id.video))
                    }
                }
            }
        }
    }

    /** An error page or an entry without one of its keys is reported, not a crash (the same in blogs and posts). */
    @Test
    fun anAnswerThatIsNotTheListIsReported() {
        // Two answers are tried in turn: a page that is not JSON, and an entry that has only a
        // title.
        for (answer in listOf("<html>error</html>", """{"available":"1","data":[{"title":"x"}]}""")) Host.elsewhere(answer) {
            reported(CommitteeMember::class.java to "Something went wrong! Please try again",
                Blog::class.java to "Blog not found", EducationJob::class.java to "Nothing found")
        }
    }

    /** A committee member without a picture is listed. */
    @Test
    fun aCommitteeMemberWithoutAPictureIsListed() = Host.elsewhere("""{"available":"1","data":[{"user_id":"1",
        "unique_id":"N1","name":"Nila Patel","profile_pic":"","phone_number":"9","village_name":"Bahedia","city":"Ahmedabad",
        "designation":"Member"}]}""") {
        val committee = Host.open(Intent(app, CommitteeMember::class.java))
        assertTrue(Host.until { "Nila Patel" in Host.texts(committee) })
    }

    /** A failed request closes the dialog and says so. */
    @Test
    fun adsAndAnnouncementsReportAFailedRequest() = Host.elsewhere {
        // A fixed member is signed in for the screens to run under.
        Host.signIn(Host.Member("9000000009", "USER09", "UNIQUE09", ""))
        reported(Advertisement::class.java to "Something went wrong! Please try again",
            Announcements::class.java to "Please connect to internet")
    }

    /** A post list is asked for once, not again after a timeout. */
    @Test
    fun postsAreAskedForOnce() {
        Host.startBackend()
        // requestsDuring collects the requests sent while the block runs.
        val sent = Host.requestsDuring {
            val edu = Host.open(Intent(app, EducationJob::class.java)) as EducationJob
            Host.until { edu.eduStudyList.adapter != null }
        }
        // The isNotEmpty check keeps the test from passing on no request at all, since none{} is
        // true for an empty list.
        assertTrue(sent.isNotEmpty() && sent.none { Host.resentAfterTimeout(it) })
    }

    /** Leaving a screen cancels the request it still waits for (the same in the other lists). */
    @Test
    fun leavingAScreenCancelsItsRequest() = ServerSocket(0).use { silent -> // takes connections, never answers
        Apis.BASE_URL = "http://127.0.0.1:${silent.localPort}/"
        Host.signIn(Host.Member("9000000009", "USER09", "UNIQUE09", ""))
        Host.installProviders()
        try {
            for (screen in listOf(EducationJob::class.java, Blog::class.java, CommitteeMember::class.java,
                    Advertisement::class.java, Announcements::class.java, GamPratinidhiList::class.java)) {
                // setup() takes the screen through create, start and resume, and destroy() follows
                // at once while its request still waits on the silent socket.
                val sent = Host.requestsDuring { Robolectric.buildActivity(screen).setup().destroy() }
                // The screen's simple name is the failure message, so the failing screen is named.
                assertTrue(screen.simpleName, sent.isNotEmpty() && sent.all { it.isCanceled })
            }
        } finally { Apis.BASE_URL = "http://127.0.0.1:${Host.PORT}/" }
    }

    /** A link without a post, or a server answering an error page, is reported. */
    @Test
    fun aLinkWithoutAPostOrAnErrorPageIsReported() {
        Host.startBackend()
        // A link with no query has no id or type, and it is reported the same way as a failed
        // fetch.
        openLink(Uri.parse("https://link.bpsamaj.example/"))
        assertTrue(Host.until { ShadowToast.getTextOfLatestToast() == "Something went wrong! Please try after sometime" })
        Host.elsewhere("<html>error</html>") {
            ShadowToast.reset()
            val post = openLink(Uri.parse("https://link.bpsamaj.example/?id=3&type=blog")) as DeepLinkActivity
            assertTrue(Host.until { ShadowToast.getTextOfLatestToast() == "Something went wrong! Please try after sometime" })
            // The loading dialog is closed after the error page is reported.
            assertFalse(post.dialog.isShowing)
        }
    }
}
