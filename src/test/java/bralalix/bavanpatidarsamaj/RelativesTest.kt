/*
 * Exercises the relatives features against a backend started before each test: My relatives, the
 * add-relative dialog, the row popup menu (edit hint, delete), the relation-requests screen and
 * another member's relatives. Members come from the companion's member helper, which saves a first
 * name and the surname Patel. Relations are either stored directly with Host.relate or requested
 * through ADD_RELATION and then accepted or rejected on screen. The companion reads stored state
 * back with GET_RELATIVES and GET_RELATION_REQUEST posts, so the assertions cover both what the
 * rows show and what the server holds. Host.elsewhere replaces the server's answer with canned
 * JSON, an HTML page or nothing, to drive the empty and failure paths.
 */
package bralalix.bavanpatidarsamaj

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import bralalix.bavanpatidarsamaj.activities.MainActivity
import bralalix.bavanpatidarsamaj.activities.MyRelatives
import bralalix.bavanpatidarsamaj.activities.RelationRequests
import bralalix.bavanpatidarsamaj.activities.ShowSingleUser
import bralalix.bavanpatidarsamaj.activities.SingleUserRelative
import org.json.JSONArray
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl

/** My relatives, adding a relative, the row menu (delete, edit hint), relation requests. */
@RunWith(RobolectricTestRunner::class)
class RelativesTest {
    /**
     * Each test registers its own members and relations through the backend, so it is started
     * before every test.
     */
    @Before
    fun start() = Host.startBackend()

    @Test
    fun myRelativesShowsEachRelationFromMySideSortedAndOpensProfiles() {
        val me = member("Amit")
        val father = member("Kanu", village = "Chavadia")
        val wife = member("Rina", FEMALE, "Kotha")
        // The first member passed to relate is the u side. Each side sees its own hint: this
        // member reads u_hint "papa", while in the next relation this member is the r side and
        // reads r_hint "home".
        Host.relate(me, father, "Father - પિતા", uHint = "papa", rHint = "my son")
        Host.relate(wife, me, "Husband - પતિ", uHint = "my husband", rHint = "home")
        // Drawer row 2 is My relatives; the cast fails the test if another screen opens.
        val list = drawer(me, 2) as MyRelatives
        assertTrue(Host.until { rows(list).size == 2 })
        // Sorted by the stored relation (spouse before parent); I am the r side of the wife's row, so it is turned round.
        assertEquals(listOf("Rina Patel", "Wife - પત્ની", "Hint: home", "Kotha"), rows(list)[0])
        assertEquals(listOf("Kanu Patel", "Father - પિતા", "Hint: papa", "Chavadia"), rows(list)[1])
        // Both the name and the photo open the relative's profile; assertProfile consumes each
        // started intent in turn.
        row(list, 1).findViewById<View>(R.id.name).performClick()
        assertProfile(list, father)
        row(list, 0).findViewById<View>(R.id.profile_pic).performClick()
        assertProfile(list, wife)
    }

    @Test
    fun addRelativeSendsTheTypedRelationAsARequest() {
        val me = member("Amit")
        val mother = member("Gita", FEMALE)
        val list = drawer(me, 2) as MyRelatives
        assertEquals("Request sent", add(list, mother.uniqueId, "Mother - માતા", "maa"))
        // The request is stored on the mother's side, with the asker as user_unique_id and the
        // relation and hint exactly as typed.
        val request = requestsTo(mother).getJSONArray("data").getJSONObject(0)
        assertEquals(me.uniqueId, request.getString("user_unique_id"))
        assertEquals("Mother - માતા", request.getString("relation"))
        assertEquals("maa", request.getString("hint"))
    }

    @Test
    fun addRelativeChecksTheFormAndTellsTheServersAnswersApart() {
        val me = member("Amit")
        val other = member("Kanu")
        val related = member("Raj")
        Host.relate(me, related, "Brother - ભાઈ")
        Host.signIn(me)
        // The screen is opened directly with a "count" of "0" instead of through the drawer.
        val list = Host.open(Intent(app, MyRelatives::class.java).putExtra("count", "0")) as MyRelatives
        list.fab.performClick()
        Host.idle(100)
        // One dialog stays open for every local save below; save fills only the id and the
        // relation, then returns the toast that follows.
        val dialog = ShadowDialog.getLatestDialog()
        fun save(id: String, relation: String) = toast {
            dialog.findViewById<EditText>(R.id.unique_id).setText(id)
            dialog.findViewById<EditText>(R.id.relation).setText(relation)
            dialog.findViewById<View>(R.id.save).performClick()
        }
        // The member's own id is refused before any relation check.
        assertEquals("It's your unique id.", save(me.uniqueId, "Father - પિતા"))
        // A relation must match a listed name including its Gujarati part, so plain "Father" is
        // refused.
        assertEquals("Please select from given relation names", save(other.uniqueId, "Father"))
        assertEquals("Please enter all the details", save("", "Father - પિતા"))
        // A relation that passed once does not let a later unlisted one through.
        assertEquals("Please select from given relation names", save(other.uniqueId, "Fathr"))
        // None of the refused saves reached the server: the other member has no pending requests.
        assertEquals("0", requestsTo(other).getString("available"))

        // From here on, each add goes through the server. The answers are: an unknown id, an
        // existing relation, a new request, and then the same request sent again, which is
        // refused.
        assertEquals("Wrong unique id", add(list, "NOSUCH99", "Father - પિતા", ""))
        assertEquals("Relative is already added.", add(list, related.uniqueId, "Brother - ભાઈ", ""))
        assertEquals("Request sent", add(list, other.uniqueId, "Uncle - કાકા", ""))
        assertEquals("Error adding relative! Please try again", add(list, other.uniqueId, "Uncle - કાકા", ""))
        // Only the first Uncle request was stored; the repeat did not add a second one.
        assertEquals(1, requestsTo(other).getJSONArray("data").length())
    }

    @Test
    fun rowMenuDeletesTheRelationAfterYes() {
        val me = member("Amit")
        val father = member("Kanu")
        Host.relate(me, father, "Father - પિતા")
        val list = drawer(me, 2) as MyRelatives
        assertTrue(Host.until { rows(list).size == 1 })
        // Each button click closes the confirmation, so confirmDelete reopens the popup and the
        // dialog every time, and checks the dialog's title and message.
        fun confirmDelete(): AlertDialog {
            row(list, 0).findViewById<View>(R.id.menu).performClick()
            popup().findViewById<View>(R.id.delete).performClick()
            val alert = ShadowAlertDialog.getLatestAlertDialog()
            assertEquals("Alert!!", shadowOf(alert).title)
            assertEquals("Are you sure you want to remove this relation?", shadowOf(alert).message)
            return alert
        }
        // "No" leaves the row on screen and the relation on the server.
        confirmDelete().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        Host.idle(300)
        assertEquals(1, rows(list).size)
        assertEquals("1", relativesOf(me).getString("available"))

        assertEquals("Relation removed successfully", toast { confirmDelete().getButton(AlertDialog.BUTTON_POSITIVE).performClick() })
        assertTrue(Host.until { rows(list).isEmpty() })
        assertEquals("0", relativesOf(me).getString("available"))
    }

    @Test
    fun rowMenuEditsMyHintAndTheListReloads() {
        val me = member("Amit")
        val son = member("Jay")
        // Here this member is the r side, so the row turns Father into Son and shows r_hint
        // "eldest".
        Host.relate(son, me, "Father - પિતા", uHint = "papa", rHint = "eldest")
        val list = drawer(me, 2) as MyRelatives
        assertTrue(Host.until { rows(list).size == 1 })
        assertEquals(listOf("Jay Patel", "Son - પુત્ર", "Hint: eldest", "Bahedia"), rows(list)[0])
        row(list, 0).findViewById<View>(R.id.menu).performClick()
        popup().findViewById<View>(R.id.edit).performClick()
        // The edit dialog reuses the unique_id field for the hint and prefills it with the current
        // hint.
        val hint = ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.unique_id)
        assertEquals("eldest", hint.text.toString())
        hint.setText("my first son")
        assertEquals("Update successful", toast { ShadowDialog.getLatestDialog().findViewById<View>(R.id.save).performClick() })
        assertTrue(Host.until { rows(list).firstOrNull()?.contains("Hint: my first son") == true })
        val stored = relativesOf(son).getJSONArray("data").getJSONObject(0)
        // Editing from the r side changes only r_hint; the son's u_hint "papa" stays as it was.
        assertEquals("my first son", stored.getString("r_hint"))
        assertEquals("papa", stored.getString("u_hint"))
    }

    @Test
    fun eachSidesMenuEditsItsOwnHintAndDeletes() {
        val me = member("Amit")
        val father = member("Kanu")
        val son = member("Jay")
        Host.relate(me, father, "Father - પિતા", uHint = "papa", rHint = "boy")
        Host.relate(son, me, "Father - પિતા", uHint = "dad", rHint = "eldest")
        Host.signIn(me)
        val list = Host.open(Intent(app, MyRelatives::class.java).putExtra("count", "0")) as MyRelatives
        assertTrue(Host.until { rows(list).size == 2 })
        // I am u on the father's row: its menu edits u_hint.
        val fatherRow = rows(list).indexOfFirst { "Kanu Patel" in it }
        row(list, fatherRow).findViewById<View>(R.id.menu).performClick()
        popup().findViewById<View>(R.id.edit).performClick()
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.unique_id).setText("baapu")
        assertEquals("Update successful", toast { ShadowDialog.getLatestDialog().findViewById<View>(R.id.save).performClick() })
        val stored = relativesOf(father).getJSONArray("data").getJSONObject(0)
        // On the father's row this member is u, so only u_hint changed and the father's "boy" is
        // kept.
        assertEquals("baapu" to "boy", stored.getString("u_hint") to stored.getString("r_hint"))
        assertTrue(Host.until { rows(list).any { "Hint: baapu" in it } })
        // I am r on the son's row: its menu deletes through the other confirmation.
        val sonRow = rows(list).indexOfFirst { "Jay Patel" in it }
        row(list, sonRow).findViewById<View>(R.id.menu).performClick()
        popup().findViewById<View>(R.id.delete).performClick()
        // The r-side delete goes through the latest alert dialog, whose positive button confirms.
        assertEquals("Relation removed successfully",
            toast { ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick() })
        assertTrue(Host.until { rows(list).size == 1 && "Kanu Patel" in rows(list)[0] })
        // The deletion is stored on the server, so the son no longer has any relation.
        assertEquals("0", relativesOf(son).getString("available"))
    }

    @Test
    fun acceptedRequestBecomesARelationBothMembersSee() {
        val me = member("Kanu")
        val asker = member("Amit")
        // The request is posted straight to the server, as if the asker had sent it.
        Host.post("ADD_RELATION", "unique_id" to asker.uniqueId, "relative_unique_id" to me.uniqueId,
            "relation" to "Father - પિતા", "hint" to "papa")
        // The badge of "1" is checked on the drawer row before the screen opens.
        val list = drawer(me, 2, badge = "1") as MyRelatives
        // The toolbar's pending_count action view shows the count and, when tapped, opens the
        // requests screen.
        val badge = list.findViewById<Toolbar>(R.id.app_bar).menu.findItem(R.id.pending_count).actionView!!
        assertEquals("1", badge.findViewById<android.widget.TextView>(R.id.badge_count).text.toString())
        badge.performClick()
        val requests = Host.follow(list) as RelationRequests
        val requestList = requests.findViewById<RecyclerView>(R.id.requestList)
        assertTrue(Host.until { requestList.childCount == 1 })
        val request = requestList.getChildAt(0)
        // On a request row the hint label is lower case, unlike the "Hint:" label of relative
        // rows.
        assertTrue(Host.texts(request).containsAll(listOf("Amit Patel", "Father - પિતા", "hint: papa")))
        // The hint typed while accepting becomes this member's own hint, read back below as "Hint:
        // beta".
        request.findViewById<EditText>(R.id.r_hint).setText("beta")
        assertEquals("Relative added successfully", toast { request.findViewById<View>(R.id.accept).performClick() })
        // The last request handled goes back to my relatives, where the asker now shows as my son.
        val back = Host.follow(requests) as MyRelatives
        assertTrue(Host.until { rows(back).size == 1 })
        assertEquals(listOf("Amit Patel", "Son - પુત્ર", "Hint: beta", "Bahedia"), rows(back)[0])
        Host.signIn(asker)
        val theirs = Host.open(Intent(app, MyRelatives::class.java).putExtra("count", "0"))
        assertTrue(Host.until { rows(theirs).size == 1 })
        // The asker sees the relation as stored, Father, with the asker's own hint.
        assertEquals(listOf("Kanu Patel", "Father - પિતા", "Hint: papa", "Bahedia"), rows(theirs)[0])
        assertEquals("0", requestsTo(me).getString("available"))
    }

    @Test
    fun rejectedRequestsAreDroppedAndNoCountMeansNoRequestsScreen() {
        val me = member("Kanu")
        val first = member("Amit")
        val second = member("Jay")
        for (asker in listOf(first, second)) Host.post("ADD_RELATION", "unique_id" to asker.uniqueId,
            "relative_unique_id" to me.uniqueId, "relation" to "Uncle - કાકા", "hint" to "")
        Host.signIn(me)
        val requests = Host.open(Intent(app, RelationRequests::class.java)) as RelationRequests
        val requestList = requests.findViewById<RecyclerView>(R.id.requestList)
        assertTrue(Host.until { requestList.childCount == 2 })
        // An empty hint still shows its bare "hint: " label.
        assertTrue("hint: " in Host.texts(requestList.getChildAt(0)))
        assertEquals("Request deleted", toast { requestList.getChildAt(0).findViewById<View>(R.id.reject).performClick() })
        assertTrue(Host.until { requestList.adapter!!.itemCount == 1 })
        // One request is left after the first reject, so the screen stays open.
        assertNull(shadowOf(requests).nextStartedActivity)
        assertEquals("Request deleted", toast { requestList.getChildAt(0).findViewById<View>(R.id.reject).performClick() })
        // Rejecting the last request returns to My relatives, and neither rejected request became
        // a relation.
        val list = Host.follow(requests) as MyRelatives
        assertEquals("0", relativesOf(me).getString("available"))
        assertEquals("0", requestsTo(me).getString("available"))
        val badge = list.findViewById<Toolbar>(R.id.app_bar).menu.findItem(R.id.pending_count).actionView!!
        // With nothing pending, the badge count is hidden, and tapping the badge only shows a
        // toast.
        assertEquals(View.GONE, badge.findViewById<View>(R.id.badge_count).visibility)
        assertEquals("Request not available", toast { badge.performClick() })
        assertNull(shadowOf(list).nextStartedActivity)
    }

    @Test
    fun emptyOrFailedLoadsSayWhy() {
        Host.signIn(member("Amit"))
        // A member with no relations gets a toast when the screen loads.
        assertEquals("No relatives found", toast { Host.open(Intent(app, MyRelatives::class.java).putExtra("count", "0")) })
        val other = member("Kanu")
        // With no canned answer given, both the list load and the add fail with their own error
        // toasts.
        Host.elsewhere {
            // lateinit lets the screen be assigned inside the toast lambda and used afterwards.
            lateinit var list: MyRelatives
            assertEquals("Error getting relatives!! Please try again",
                toast { list = Host.open(Intent(app, MyRelatives::class.java).putExtra("count", "0")) as MyRelatives })
            assertEquals("Error adding relative! Please try again", add(list, other.uniqueId, "Uncle - કાકા", ""))
        }
    }

    @Test
    fun emptyAnswersDropTheSpinnerAndRowsWithoutPhotosShow() {
        val me = member("Amit")
        Host.relate(me, member("Kanu"), "Father - પિતા")
        val screen = myRelatives(me)
        val list = screen.get()
        // Rows gone on the server: coming back to the screen loads an empty list and the spinner goes.
        Host.elsewhere("""{"available":"1","data":[]}""") { screen.pause().stop().start().resume(); Host.idle(1000) }
        assertEquals(0 to false, rows(list).size to list.dialog.isShowing)
        val others = Host.elsewhere("""{"available":"1","data":[]}""") {
            // The other member's relatives screen also drops its spinner on empty data and shows
            // not_found.
            Host.open(Intent(app, SingleUserRelative::class.java).putExtra("unique_id", me.uniqueId)) as SingleUserRelative }
        assertFalse(others.dialog.isShowing)
        assertEquals(View.VISIBLE, others.findViewById<View>(R.id.not_found).visibility)
        // A relative without a photo (empty profile_pic), on either side of the row.
        for ((side, shown) in listOf("user_unique_id" to "Father - પિતા", "relative_unique_id" to "Daughter - પુત્રી")) Host.elsewhere(noPhoto(side, me.uniqueId)) {
            screen.pause().stop().start().resume()
            // The names are blank, so each row's first text is its relation. Standing as
            // user_unique_id gives Father; standing as relative_unique_id turns it into Daughter.
            assertTrue(Host.until { rows(list).singleOrNull()?.firstOrNull() == shown })
            val theirs = Host.open(Intent(app, SingleUserRelative::class.java).putExtra("unique_id", me.uniqueId))
            assertTrue(Host.until { theirs.findViewById<RecyclerView>(R.id.relative_list).childCount == 1 })
            // The screen is stopped so that the next pass's resume loads again under its own
            // answer.
            screen.pause().stop()
        }
    }

    @Test
    fun errorPagesShowTheFailureInsteadOfCrashing() {
        val me = member("Amit")
        val son = member("Jay")
        Host.relate(son, me, "Father - પિતા", rHint = "eldest")
        val screen = myRelatives(me)
        val list = screen.get()
        // Every request in this block gets the HTML page as its answer.
        Host.elsewhere("<html>error</html>") {
            // The reload fails with a toast and drops the spinner; the row loaded earlier stays,
            // which lets the menu below be opened.
            assertEquals("Error getting relatives!! Please try again", toast { screen.pause().stop().start().resume() })
            assertFalse(list.dialog.isShowing)
            row(list, 0).findViewById<View>(R.id.menu).performClick()
            popup().findViewById<View>(R.id.edit).performClick()
            // Saving a hint under the HTML answer gives the generic error.
            assertEquals("Something went wrong! Please try again",
                toast { ShadowDialog.getLatestDialog().findViewById<View>(R.id.save).performClick() })
            assertEquals("Error adding relative! Please try again", add(list, son.uniqueId, "Uncle - કાકા", ""))
            assertEquals("Error getting relatives!! Please try again",
                toast { Host.open(Intent(app, SingleUserRelative::class.java).putExtra("unique_id", me.uniqueId)) })
            val requests = Host.open(Intent(app, RelationRequests::class.java)) as RelationRequests
            // Even under the HTML answer, the requests screen dismisses its loading dialog.
            assertTrue(Host.until { !requests.dialog.isShowing })
        }
    }

    companion object {
        /**
         * The gender values are stored as the app shows them, English followed by Gujarati.
         */
        const val MALE = "Male (પુરુષ)"
        const val FEMALE = "Female (સ્ત્રી)"
        /**
         * A getter, so each use reads the application of the running test.
         */
        val app get() = RuntimeEnvironment.getApplication()

        /** A registered member with a first name and the surname Patel. */
        fun member(first: String, gender: String = MALE, village: String = "Bahedia") = Host.newMember(gender, village).also {
            Host.post("PROFILE_SAVE", "unique_id" to it.uniqueId, "first_name" to first, "sur_name" to "Patel")
        }

        /** My relatives opened as [me] with one row loaded; its controller, to leave the screen and come back. */
        fun myRelatives(me: Host.Member): ActivityController<MyRelatives> {
            Host.signIn(me)
            Host.installProviders()
            // Building through a controller keeps the ability to pause and resume the screen
            // later; setup() takes it through create, start and resume.
            val screen = Robolectric.buildActivity(MyRelatives::class.java, Intent(app, MyRelatives::class.java).putExtra("count", "0")).setup()
            assertTrue(Host.until { rows(screen.get()).size == 1 })
            return screen
        }

        /** A GET_RELATIVES answer of one "Father" row with no photos, where [id] stands as [side]. */
        fun noPhoto(side: String, id: String) = JSONObject().put("available", "1").put("data", JSONArray().put(JSONObject(
            listOf("u_", "r_").flatMap { s -> listOf("user_id", "first_name", "sur_name", "gender", "village_name", "profile_pic", "hint")
                .map { "$s$it" to "" } }.toMap() + mapOf("id" to "1", "user_unique_id" to "X", "relative_unique_id" to "Y",
                "u_r_relation" to "Father - પિતા", side to id)))).toString()

        /**
         * Reads pending requests straight from the server; "available" and "data" are what the
         * tests check.
         */
        fun requestsTo(m: Host.Member) = JSONObject(Host.post("GET_RELATION_REQUEST", "unique_id" to m.uniqueId))
        /**
         * Reads the member's stored relations straight from the server, by the same kind of post.
         */
        fun relativesOf(m: Host.Member) = JSONObject(Host.post("GET_RELATIVES", "unique_id" to m.uniqueId))

        /** Signed in as [member], the home screen's drawer row [position] tapped; the screen it opens. */
        fun drawer(member: Host.Member, position: Int, badge: String? = null): Activity {
            Host.signIn(member)
            val main = Host.open(Intent(app, MainActivity::class.java))
            val rows = main.findViewById<RecyclerView>(R.id.drawer_List)
            assertTrue(Host.until { rows.adapter != null })
            // Scrolling first makes the row's view holder exist, so it can be read and tapped.
            rows.scrollToPosition(position)
            assertTrue(Host.until { rows.findViewHolderForAdapterPosition(position) != null })
            val row = rows.findViewHolderForAdapterPosition(position)!!.itemView
            // The closed drawer is invisible, so its badge is read off the row itself.
            if (badge != null) row.findViewById<android.widget.TextView>(R.id.count).let {
                assertEquals(View.VISIBLE to badge, it.visibility to it.text.toString())
            }
            Host.tapRow(rows, position)
            // Returns the screen the tap started; the !! fails the test if nothing started.
            return Host.follow(main)!!
        }

        /**
         * The index counts attached child views, so it matches the order of rows on screen.
         */
        fun row(activity: Activity, i: Int): View = activity.findViewById<RecyclerView>(R.id.relativeList).getChildAt(i)

        fun rows(activity: Activity): List<List<String>> {
            val list = activity.findViewById<RecyclerView>(R.id.relativeList)
            // Each row becomes its texts in view order, for example name, relation, "Hint: …",
            // village.
            return (0 until list.childCount).map { Host.texts(list.getChildAt(it)) }
        }

        /** The row menu's popup window. */
        fun popup(): View = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(android.view.WindowManager::class.java))
            .views.last { it.findViewById<View>(R.id.edit) != null }

        /** The text of the toast that [action] leads to. */
        fun toast(action: () -> Unit): String? {
            // Counting shown toasts, rather than comparing texts, catches a new toast even when it
            // repeats the previous text.
            val before = ShadowToast.shownToastCount()
            action()
            assertTrue(Host.until { ShadowToast.shownToastCount() > before })
            return ShadowToast.getTextOfLatestToast()
        }

        /** The fab's add-relative dialog filled in and saved; the answer's toast. */
        fun add(list: MyRelatives, id: String, relation: String, hint: String): String? {
            list.fab.performClick()
            // The idle gives the dialog time to show before it is read.
            Host.idle(100)
            val dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<EditText>(R.id.unique_id).setText(id)
            dialog.findViewById<EditText>(R.id.relation).setText(relation)
            dialog.findViewById<EditText>(R.id.hint).setText(hint)
            val answer = toast { dialog.findViewById<View>(R.id.save).performClick() }
            // Waits for the dialog to close before the next fab click opens another; the wait's
            // result is not asserted.
            Host.until { !dialog.isShowing }
            return answer
        }

        fun assertProfile(from: Activity, who: Host.Member) {
            // nextStartedActivity consumes the intent, so successive calls each check the next
            // screen started.
            val started = shadowOf(from).nextStartedActivity
            assertEquals(ShowSingleUser::class.java.name, started.component!!.className)
            assertEquals(who.uniqueId, started.getStringExtra("unique_id"))
        }
    }
}
