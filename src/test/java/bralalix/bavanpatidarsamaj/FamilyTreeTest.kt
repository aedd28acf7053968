/*
 * Robolectric tests of the family tree screens. Each test first records relations on the backend
 * replacement through Host.relate and then opens FamilyTree. The first two tests open it through
 * drawer row 8, which is FamilyTree's place in HomeTest's drawer list. They then read each card's
 * "name\nrelation" text. Taps on filled cards open profiles. Long presses open
 * OtherUserFamilyTree, and each long press moves one level further. The last two tests point the
 * app at Host.elsewhere servers to see how the screen copes with missing photos and with a request
 * that fails or returns nothing.
 */
package bralalix.bavanpatidarsamaj

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import bralalix.bavanpatidarsamaj.RelativesTest.Companion.FEMALE
import bralalix.bavanpatidarsamaj.RelativesTest.Companion.app
import bralalix.bavanpatidarsamaj.RelativesTest.Companion.assertProfile
import bralalix.bavanpatidarsamaj.RelativesTest.Companion.drawer
import bralalix.bavanpatidarsamaj.RelativesTest.Companion.member
import bralalix.bavanpatidarsamaj.RelativesTest.Companion.toast
import bralalix.bavanpatidarsamaj.activities.FamilyTree
import bralalix.bavanpatidarsamaj.activities.OtherUserFamilyTree
import bralalix.bavanpatidarsamaj.model.AllPrefereces
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** My family tree and another member's. */
@RunWith(RobolectricTestRunner::class)
class FamilyTreeTest {
    @Before
    fun start() = Host.startBackend()

    /**
     * A card's text is the relative's name and, on a second line, the relation as seen from the
     * tree's owner, e.g. "Kanu\nFather - પિતા".
     */
    private fun card(tree: Activity, id: Int) = tree.findViewById<TextView>(id).text.toString()

    @Test
    fun myTreePlacesMyRelativesOnTheirCardsAndFilledCardsOpenProfiles() {
        val me = member("Amit")
        val father = member("Kanu")
        val mother = member("Gita", FEMALE)
        val wife = member("Rina", FEMALE)
        val brother = member("Raj")
        val grandfather = member("Mohan")
        val son = member("Jay")
        val daughter = member("Diya", FEMALE)
        Host.relate(me, father, "Father - પિતા")
        Host.relate(mother, me, "Son - પુત્ર")
        Host.relate(me, wife, "Wife - પત્ની")
        Host.relate(me, brother, "Brother - ભાઈ")
        Host.relate(me, grandfather, "Grand father - દાદા")
        Host.relate(son, me, "Father - પિતા")
        Host.relate(me, daughter, "Daughter - પુત્રી")
        // This waits for the first filled card only. The assertions after it read the other cards
        // without waiting, so they rely on every card being filled in the same pass as name_f.
        val tree = drawer(me, 8) as FamilyTree
        assertTrue(Host.until { card(tree, R.id.name_f) == "Kanu\nFather - પિતા" })
        assertEquals("Amit\nYou - તમે", card(tree, R.id.name_b1))
        assertEquals("Gita\nMother - માતા", card(tree, R.id.name_m))
        assertEquals("Rina\nWife - પત્ની", card(tree, R.id.name_b2w))
        assertEquals("Raj\nBrother - ભાઈ", card(tree, R.id.name_b3))
        assertEquals("Mohan\nGrand father - દાદા", card(tree, R.id.name_gf))
        assertEquals("Jay\nSon - પુત્ર", card(tree, R.id.name_bb11))
        assertEquals("Diya\nDaughter - પુત્રી", card(tree, R.id.name_b2w1))
        // With exactly one brother related, card b3 is shown and b4 stays gone.
        assertEquals(View.VISIBLE, tree.findViewById<View>(R.id.b3).visibility)
        assertEquals(View.GONE, tree.findViewById<View>(R.id.b4).visibility)
        tree.findViewById<View>(R.id.f).performClick()
        assertProfile(tree, father)
        tree.findViewById<View>(R.id.bb11).performClick()
        assertProfile(tree, son)
        // The gm card is not filled by any relation in this test, so clicking it must start
        // nothing.
        tree.findViewById<View>(R.id.gm).performClick()
        assertNull(shadowOf(tree).nextStartedActivity)
    }

    @Test
    fun longPressOnAFilledCardOpensThatMembersTreeAndSoOn() {
        val me = member("Amit")
        val them = member("Kanu")
        val theirFather = member("Mohan")
        val theirWife = member("Gita", FEMALE)
        Host.relate(me, them, "Father - પિતા")
        Host.relate(them, theirFather, "Father - પિતા")
        Host.relate(theirWife, them, "Husband - પતિ")
        val mine = drawer(me, 8) as FamilyTree
        assertTrue(Host.until { card(mine, R.id.name_f) == "Kanu\nFather - પિતા" })
        // A long press on the m card, which is empty here, opens no tree.
        mine.findViewById<View>(R.id.m).performLongClick()
        assertNull(shadowOf(mine).nextStartedActivity)
        mine.findViewById<View>(R.id.f).performLongClick()
        // Host.follow opens the activity that the long press started, so the test continues on
        // Kanu's tree.
        val tree = Host.follow(mine) as OtherUserFamilyTree
        assertTrue(Host.until { card(tree, R.id.name_f) == "Mohan\nFather - પિતા" })
        // On another member's tree, the centre card holds only that member's name, with no
        // relation line under it.
        assertEquals("Kanu", card(tree, R.id.name_b1))
        // Gita recorded Kanu as her husband, so Kanu's tree must show her turned round, as his
        // wife.
        assertEquals("Gita\nWife - પત્ની", card(tree, R.id.name_b2w))
        tree.findViewById<View>(R.id.b2w).performClick()
        assertProfile(tree, theirWife)
        tree.findViewById<View>(R.id.f).performLongClick()
        val next = Host.follow(tree) as OtherUserFamilyTree
        // From Mohan's tree, Kanu comes back as Mohan's son. This shows the same inversion on the
        // second level of long presses.
        assertTrue(Host.until { card(next, R.id.name_bb11) == "Kanu\nSon - પુત્ર" })
        assertEquals("Mohan", card(next, R.id.name_b1))
    }

    /** Members without a photo (an empty path), me among them, show the default picture on their cards. */
    @Test
    fun membersWithoutAPhotoAreShown() {
        val me = member("Amit")
        Host.relate(me, member("Kanu"), "Father - પિતા")
        Host.signIn(me)
        AllPrefereces(app).apply { userName = "Amit Patel"; profilePic = "" }
        // The real GET_RELATIVES answer is fetched and both picture fields of its first entry are
        // blanked. It is then served through Host.elsewhere, so the tree gets empty photo paths
        // both for the member and for the relative.
        val answer = JSONObject(Host.post("GET_RELATIVES", "unique_id" to me.uniqueId))
        answer.getJSONArray("data").getJSONObject(0).put("u_profile_pic", "").put("r_profile_pic", "")
        val tree = Host.elsewhere(answer.toString()) { Host.open(Intent(app, FamilyTree::class.java)) }
        assertTrue(Host.until { card(tree, R.id.name_f) == "Kanu\nFather - પિતા" })
    }

    @Test
    fun emptyOrFailedTreeSaysWhy() {
        Host.signIn(member("Amit"))
        AllPrefereces(app).userName = "Amit Patel"
        // A member with no relations at all gets this toast when the tree opens.
        assertEquals("No relatives found", toast { Host.open(Intent(app, FamilyTree::class.java)) })
        // With no answer given, Host.elsewhere points the app at a port where nothing listens, so
        // the relatives request fails.
        Host.elsewhere {
            // The activity is assigned inside the block passed to toast, which returns the toast
            // text. That is why it is a lateinit var and not a val.
            lateinit var tree: Activity
            assertEquals("Error getting relatives!! Please try again", toast { tree = Host.open(Intent(app, FamilyTree::class.java)) })
            // Even after the failed request, the owner's own card is filled. With userName "Amit
            // Patel" saved, it shows only "Amit".
            assertEquals("Amit\nYou - તમે", card(tree, R.id.name_b1))
        }
    }
}
