/*
 * Shows one member's family on a fixed grid of cards, and lets a filled card open that relative's
 * profile on a tap or their own family tree on a long press. onCreate sets up the progress dialog,
 * the Volley queue and the stored login data, calls getRelatives, and then wires the listeners.
 * The listeners read the *_unique_id fields only when a card is pressed, so they see ids the
 * response writes later. getRelatives posts the member's id and walks the returned rows. Each row
 * pairs a row user with a relative and a relation label, and the side of the row the member is on
 * decides the card, name, label, picture and stored id. Children and siblings have no fixed card,
 * so the parents* and sis* flags act as cursors that give each new one the next free card in a set
 * order.
 */
package bralalix.bavanpatidarsamaj.activities

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.mikhaellopez.circularimageview.CircularImageView
import com.squareup.picasso.Picasso
import dmax.dialog.SpotsDialog
import java.util.HashMap
import bralalix.bavanpatidarsamaj.R
import bralalix.bavanpatidarsamaj.model.AllPrefereces
import bralalix.bavanpatidarsamaj.model.Apis
import bralalix.bavanpatidarsamaj.volley.VolleySingleton
import org.json.JSONObject

// Holds the shared preference handle, the network and view fields,
// and the flags and unique-id strings for the family relatives.
/**
 * Screen of relative cards. A card opens ShowSingleUser only once the id in its matching field is
 * non-empty.
 *
 * Screen that lays a member's family out on fixed cards: the logged-in user's, or the member
 * OtherUserFamilyTree is started for. The cards are grandparents (gf,
 * gm), parents (f, m), the user (b1), spouse (b2w), up to ten siblings (b3 to b12) and up to
 * twelve children (bb11, b2w1, then b31 to b121). The id of the person on each card is kept in the
 * matching *_unique_id field.
 */
open class FamilyTree : AppCompatActivity() {
    private lateinit var drawerPreference: SharedPreferences
    lateinit var relativeList: RecyclerView
    /**
     * Progress dialog that getRelatives shows before sending its request. The success path, the
     * no-relatives path and the error listener each dismiss it.
     */
    lateinit var dialog: AlertDialog
    /**
     * Taken from the VolleySingleton instance in onCreate. getRelatives adds its single POST to
     * this queue, and adding it is what sends it.
     */
    lateinit var requestQueue: RequestQueue
    lateinit var volleySingleton: VolleySingleton
    /**
     * Only used to read the GET_RELATIVES address when getRelatives builds its request.
     */
    lateinit var apis: Apis
    /**
     * Stored login data. Its uniqueId is the default argument of getRelatives and is compared with
     * the requested id to tell the member's own tree from another member's. userName and
     * profilePic fill the member's own card on their own tree.
     */
    lateinit var allPrefereces: AllPrefereces

    /**
     * Cursor over the ten sibling cards. sis0 starts true and sis1 to sis9 start false. Each
     * Brother or Sister row clears the flag it used and sets the next one, so exactly one flag is
     * true until the tenth sibling has filled b12. The flags are never reset, so their positions
     * hold for one getRelatives call on a screen.
     */
    var sis1: Boolean = false
    var sis2: Boolean = false
    var sis3: Boolean = false
    var sis4: Boolean = false
    var sis5: Boolean = false
    var sis6: Boolean = false
    var sis7: Boolean = false
    var sis8: Boolean = false
    var sis9: Boolean = false
    /**
     * The only sibling flag that starts true, so the first Brother or Sister row always lands on
     * card b3.
     */
    var sis0: Boolean = true

    /**
     * Cursor over the twelve child cards, in the order bb11, b2w1, b31, b41 … b121. All flags
     * start true, so the first flag still true in the chain parents0 … parents11 marks the next
     * free card. Each child row clears it, so the k-th child row lands on the k-th card. Once the
     * twelfth child has cleared parents11, no branch matches and later children are not shown.
     */
    var parents0: Boolean = true
    var parents1: Boolean = true
    var parents2: Boolean = true
    var parents3: Boolean = true
    var parents4: Boolean = true
    var parents5: Boolean = true
    var parents6: Boolean = true
    var parents7: Boolean = true
    var parents8: Boolean = true
    var parents9: Boolean = true
    var parents10: Boolean = true
    var parents11: Boolean = true
    var parents12: Boolean = true

    /**
     * An empty string means no one is known for that card, and both listeners check isNotEmpty
     * before starting an activity. getRelatives writes the id of whoever it places on a card. A
     * later row that places someone on the same fixed card (grandparents, parents, spouse)
     * overwrites the id, so the last such row in the response wins.
     */
    var gf_unique_id: String = ""
    var gm_unique_id: String = ""
    var f_unique_id: String = ""
    var m_unique_id: String = ""
    var b2w_unique_id: String = ""
    /**
     * The only id set before any response arrives: getRelatives fills it with the requested id on
     * both the own-tree and the other-member path.
     */
    var b1_unique_id: String = ""
    var b3_unique_id: String = ""
    var b4_unique_id: String = ""
    var b5_unique_id: String = ""
    var b6_unique_id: String = ""
    var b7_unique_id: String = ""
    var b8_unique_id: String = ""
    var b9_unique_id: String = ""
    var b10_unique_id: String = ""
    var b11_unique_id: String = ""
    var b12_unique_id: String = ""
    /**
     * First of the twelve child-card ids. These are written by the parents* cursor from Son and
     * Daughter rows in which the member is the row user, or from Father and Mother rows in which
     * the member is the relative.
     */
    var bb11_unique_id: String = ""
    var b2w1_unique_id: String = ""
    var b31_unique_id: String = ""
    var b41_unique_id: String = ""
    var b51_unique_id: String = ""
    var b61_unique_id: String = ""
    var b71_unique_id: String = ""
    var b81_unique_id: String = ""
    var b91_unique_id: String = ""
    var b101_unique_id: String = ""
    var b111_unique_id: String = ""
    var b121_unique_id: String = ""

    /** The layout onCreate shows; OtherUserFamilyTree shows its own, with the same ids. */
    open val layout = R.layout.activity_family_tree

    /**
     * The order of steps matters. getRelatives reads the lateinit fields dialog, apis,
     * requestQueue and allPrefereces, so all four are assigned before the call, or it throws
     * UninitializedPropertyAccessException. The card listeners are set after the call, but the
     * request is asynchronous, so no response can arrive before they exist.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before any findViewById. Without it no card is found, and the first
        // setOnClickListener call on a missing view throws.
        setContentView(layout)

        // A fresh Apis instance, read once in getRelatives for the endpoint address.
        apis = Apis()

        // Built with the Custom style against this activity. It is not shown here: getRelatives
        // shows it.
        dialog = SpotsDialog.Builder().setTheme(R.style.Custom).setContext(this).build()
        volleySingleton = VolleySingleton.getInstance()
        // getRelatives adds its request to this queue, so the queue has to be ready before that
        // call.
        requestQueue = volleySingleton.requestQueue
        // Needed before getRelatives, because that method's default argument,
        // allPrefereces.uniqueId, is evaluated when the call is made. With allPrefereces unset it
        // would throw.
        allPrefereces= AllPrefereces(this)
        val shared = applicationContext
        // Opened from the application context under the private "drawerpref" file and kept in
        // drawerPreference.
        drawerPreference = shared.getSharedPreferences("drawerpref", Context.MODE_PRIVATE)
        // Starts the request and returns at once. Volley delivers the response later on the main
        // thread, so a tap before it arrives finds the id fields still empty and does nothing. The
        // call is virtual, so an override in a subclass runs here instead.
        getRelatives()

        // Each card opens the profile of the relative shown on it, once that relative is known
        findViewById<CardView>(R.id.gf).setOnClickListener {
            // gf_unique_id is written by a Grand father row in which the member is the row user.
            // It is also written by a Grand son or Grand daughter row in which the member is the
            // relative and the row user's gender equals the Male string. The id goes under the
            // unique_id extra.
            if(gf_unique_id.isNotEmpty()){val gfINtent = Intent(this@FamilyTree,ShowSingleUser::class.java)
                gfINtent.putExtra("unique_id",gf_unique_id)
                startActivity(gfINtent)}
        }

        findViewById<CardView>(R.id.gm).setOnClickListener {
            // gm_unique_id comes from a Grand mother row with the member as row user. It also
            // comes from a Grand son or Grand daughter row with the member as relative and any
            // row-user gender other than the Male string, including an empty one.
            if(gm_unique_id.isNotEmpty()){val gmINtent = Intent(this@FamilyTree,ShowSingleUser::class.java)
                gmINtent.putExtra("unique_id",gm_unique_id)
                startActivity(gmINtent)}
        }

        findViewById<CardView>(R.id.f).setOnClickListener {
            // f_unique_id comes from a Father row with the member as row user. It also comes from
            // a Son or Daughter row in which the member is the relative and the row user's gender
            // equals the Male string, which makes the row user the member's parent.
            if(f_unique_id.isNotEmpty()){val fINtent = Intent(this@FamilyTree,ShowSingleUser::class.java)
                fINtent.putExtra("unique_id",f_unique_id)
                startActivity(fINtent)}
        }

        findViewById<CardView>(R.id.m).setOnClickListener {
            // m_unique_id comes from a Mother row with the member as row user. It also comes from
            // a Son or Daughter row with the member as relative and a row-user gender other than
            // the Male string.
            if(m_unique_id.isNotEmpty()){val mINtent = Intent(this@FamilyTree,ShowSingleUser::class.java)
                mINtent.putExtra("unique_id",m_unique_id)
                startActivity(mINtent)}
        }

        findViewById<CardView>(R.id.b1).setOnClickListener {
            // b1 is the member themself. Its id is set before the request on both paths, so this
            // is the one card that opens a profile even before the response arrives.
            if(b1_unique_id.isNotEmpty()){val b1INtent = Intent(this@FamilyTree,ShowSingleUser::class.java)
                b1INtent.putExtra("unique_id",b1_unique_id)
                startActivity(b1INtent)}
        }

        findViewById<CardView>(R.id.b2w).setOnClickListener {
            // b2w_unique_id is written by Wife and Husband rows from either side. From the
            // member's side it takes the relative's id, and from the other side it takes the row
            // user's id.
            if(b2w_unique_id.isNotEmpty()){val b2wINtent = Intent(this@FamilyTree,ShowSingleUser::class.java)
                b2wINtent.putExtra("unique_id",b2w_unique_id)
                startActivity(b2wINtent)}
        }

        findViewById<CardView>(R.id.b3).setOnClickListener {
            // b3 holds the first Brother or Sister row in response order. From the member's side
            // it shows the relative. From the other side it shows the row user.
            if(b3_unique_id.isNotEmpty()){val b3INtent = Intent(this@FamilyTree,ShowSingleUser::class.java)
                b3INtent.putExtra("unique_id",b3_unique_id)
                startActivity(b3INtent)}
        }

        findViewById<CardView>(R.id.b4).setOnClickListener {
            // b4 is the second sibling card. The sis0 branch, which fills b3, sets sis1 to hand
            // this card over.
            if(b4_unique_id.isNotEmpty()){val b4INtent = Intent(this@FamilyTree,ShowSingleUser::class.java)
                b4INtent.putExtra("unique_id",b4_unique_id)
                startActivity(b4INtent)}
        }

        findViewById<CardView>(R.id.b5).setOnClickListener {
            // Third sibling card. Rows Brother, Sister, Brother in that order fill b3, b4 and b5,
            // with labels taken as each branch below decides.
            if(b5_unique_id.isNotEmpty()){val b5INtent = Intent(this@FamilyTree,ShowSingleUser::class.java)
                b5INtent.putExtra("unique_id",b5_unique_id)
                startActivity(b5INtent)}
        }

        findViewById<CardView>(R.id.b6).setOnClickListener {
            // Fourth sibling card, reached only after the b5 branch has set sis3.
            if(b6_unique_id.isNotEmpty()){val b6INtent = Intent(this@FamilyTree,ShowSingleUser::class.java)
                b6INtent.putExtra("unique_id",b6_unique_id)
                startActivity(b6INtent)}
        }

        findViewById<CardView>(R.id.b7).setOnClickListener {
            // Fifth sibling card, given by sis4. Its id is whichever person of that row is not the
            // member.
            if(b7_unique_id.isNotEmpty()){val b7INtent = Intent(this@FamilyTree,ShowSingleUser::class.java)
                b7INtent.putExtra("unique_id",b7_unique_id)
                startActivity(b7INtent)}
        }

        findViewById<CardView>(R.id.b8).setOnClickListener {
            // Sixth sibling card, given by sis5. A response with fewer than six Brother or Sister
            // rows leaves b8_unique_id empty, so this tap does nothing.
            if(b8_unique_id.isNotEmpty()){val b8INtent = Intent(this@FamilyTree,ShowSingleUser::class.java)
                b8INtent.putExtra("unique_id",b8_unique_id)
                startActivity(b8INtent)}
        }

        findViewById<CardView>(R.id.b9).setOnClickListener {
            // Seventh sibling card, given by sis6.
            if(b9_unique_id.isNotEmpty()){val b9INtent = Intent(this@FamilyTree,ShowSingleUser::class.java)
                b9INtent.putExtra("unique_id",b9_unique_id)
                startActivity(b9INtent)}
        }

        findViewById<CardView>(R.id.b10).setOnClickListener {
            // Eighth sibling card, given by sis7. The order still follows the response rows, not
            // names or ages.
            if(b10_unique_id.isNotEmpty()){val b10INtent = Intent(this@FamilyTree,ShowSingleUser::class.java)
                b10INtent.putExtra("unique_id",b10_unique_id)
                startActivity(b10INtent)}
        }

        findViewById<CardView>(R.id.b11).setOnClickListener {
            // Ninth sibling card, given by sis8.
            if(b11_unique_id.isNotEmpty()){val b11INtent = Intent(this@FamilyTree,ShowSingleUser::class.java)
                b11INtent.putExtra("unique_id",b11_unique_id)
                startActivity(b11INtent)}
        }

        findViewById<CardView>(R.id.b12).setOnClickListener {
            // Tenth and last sibling card. The branch that fills it sets no further flag, so an
            // eleventh Brother or Sister row is not placed on any card.
            if(b12_unique_id.isNotEmpty()){val b12INtent = Intent(this@FamilyTree,ShowSingleUser::class.java)
                b12INtent.putExtra("unique_id",b12_unique_id)
                startActivity(b12INtent)}
        }

        findViewById<CardView>(R.id.bb11).setOnClickListener {
            // First child card. Sons and daughters share the cursor, so this is whichever child
            // row comes first: the member's own Son or Daughter row, or a Father or Mother row in
            // which the member is the parent.
            if(bb11_unique_id.isNotEmpty()){val bb11INtent = Intent(this@FamilyTree,ShowSingleUser::class.java)
                bb11INtent.putExtra("unique_id",bb11_unique_id)
                startActivity(bb11INtent)}
        }

        findViewById<CardView>(R.id.b2w1).setOnClickListener {
            // Second child card, despite the b2w1 name. It is given by parents1 after bb11 has
            // been taken.
            if(b2w1_unique_id.isNotEmpty()){val b2w1INtent = Intent(this@FamilyTree,ShowSingleUser::class.java)
                b2w1INtent.putExtra("unique_id",b2w1_unique_id)
                startActivity(b2w1INtent)}
        }

        findViewById<CardView>(R.id.b31).setOnClickListener {
            // Third child card. Rows son, daughter, son in that order fill bb11, b2w1 and b31.
            if(b31_unique_id.isNotEmpty()){val b31INtent = Intent(this@FamilyTree,ShowSingleUser::class.java)
                b31INtent.putExtra("unique_id",b31_unique_id)
                startActivity(b31INtent)}
        }

        findViewById<CardView>(R.id.b41).setOnClickListener {
            // Fourth child card, given once parents0 to parents2 are cleared and parents3 is still
            // true.
            if(b41_unique_id.isNotEmpty()){val b41INtent = Intent(this@FamilyTree,ShowSingleUser::class.java)
                b41INtent.putExtra("unique_id",b41_unique_id)
                startActivity(b41INtent)}
        }

        findViewById<CardView>(R.id.b51).setOnClickListener {
            // Fifth child card, given by parents4.
            if(b51_unique_id.isNotEmpty()){val b51INtent = Intent(this@FamilyTree,ShowSingleUser::class.java)
                b51INtent.putExtra("unique_id",b51_unique_id)
                startActivity(b51INtent)}
        }

        findViewById<CardView>(R.id.b61).setOnClickListener {
            // Sixth child card, given by parents5. With five or fewer child rows its id stays
            // empty.
            if(b61_unique_id.isNotEmpty()){val b61INtent = Intent(this@FamilyTree,ShowSingleUser::class.java)
                b61INtent.putExtra("unique_id",b61_unique_id)
                startActivity(b61INtent)}
        }

        findViewById<CardView>(R.id.b71).setOnClickListener {
            // Seventh child card, given by parents6.
            if(b71_unique_id.isNotEmpty()){val b71INtent = Intent(this@FamilyTree,ShowSingleUser::class.java)
                b71INtent.putExtra("unique_id",b71_unique_id)
                startActivity(b71INtent)}
        }

        findViewById<CardView>(R.id.b81).setOnClickListener {
            // Eighth child card, given by parents7.
            if(b81_unique_id.isNotEmpty()){val b81INtent = Intent(this@FamilyTree,ShowSingleUser::class.java)
                b81INtent.putExtra("unique_id",b81_unique_id)
                startActivity(b81INtent)}
        }

        findViewById<CardView>(R.id.b91).setOnClickListener {
            // Ninth child card, given by parents8.
            if(b91_unique_id.isNotEmpty()){val b91INtent = Intent(this@FamilyTree,ShowSingleUser::class.java)
                b91INtent.putExtra("unique_id",b91_unique_id)
                startActivity(b91INtent)}
        }

        findViewById<CardView>(R.id.b101).setOnClickListener {
            // Tenth child card, given by parents9.
            if(b101_unique_id.isNotEmpty()){val b101INtent = Intent(this@FamilyTree,ShowSingleUser::class.java)
                b101INtent.putExtra("unique_id",b101_unique_id)
                startActivity(b101INtent)}
        }

        findViewById<CardView>(R.id.b111).setOnClickListener {
            // Eleventh child card, given by parents10.
            if(b111_unique_id.isNotEmpty()){val b111INtent = Intent(this@FamilyTree,ShowSingleUser::class.java)
                b111INtent.putExtra("unique_id",b111_unique_id)
                startActivity(b111INtent)}
        }

        findViewById<CardView>(R.id.b121).setOnClickListener {
            // Twelfth and last child card, given by parents11. Any child row after it matches no
            // branch and is not shown.
            if(b121_unique_id.isNotEmpty()){val b121INtent = Intent(this@FamilyTree,ShowSingleUser::class.java)
                b121INtent.putExtra("unique_id",b121_unique_id)
                startActivity(b121INtent)}
        }

        // A long press on a card whose relative is known opens that relative's family tree
        mapOf(R.id.gf to ::gf_unique_id, R.id.gm to ::gm_unique_id, R.id.f to ::f_unique_id, R.id.m to ::m_unique_id,
            R.id.b1 to ::b1_unique_id, R.id.b2w to ::b2w_unique_id, R.id.b3 to ::b3_unique_id, R.id.b4 to ::b4_unique_id,
            R.id.b5 to ::b5_unique_id, R.id.b6 to ::b6_unique_id, R.id.b7 to ::b7_unique_id, R.id.b8 to ::b8_unique_id,
            R.id.b9 to ::b9_unique_id, R.id.b10 to ::b10_unique_id, R.id.b11 to ::b11_unique_id, R.id.b12 to ::b12_unique_id,
            R.id.bb11 to ::bb11_unique_id, R.id.b2w1 to ::b2w1_unique_id, R.id.b31 to ::b31_unique_id, R.id.b41 to ::b41_unique_id,
            R.id.b51 to ::b51_unique_id, R.id.b61 to ::b61_unique_id, R.id.b71 to ::b71_unique_id, R.id.b81 to ::b81_unique_id,
            R.id.b91 to ::b91_unique_id, R.id.b101 to ::b101_unique_id, R.id.b111 to ::b111_unique_id, R.id.b121 to ::b121_unique_id
        ).forEach { (card, uniqueId) ->
            findViewById<CardView>(card).setOnLongClickListener {
                // uniqueId is a property reference bound to this activity, so get() reads the
                // field at press time, after the response has filled it, not the empty value it
                // held when the map was built. Cards with no known relative ignore the long press.
                if (uniqueId.get().isNotEmpty()) startOtherUserFamilyTree(uniqueId.get())
                // Returning true consumes the long press, so the card's tap listener does not also
                // open the profile.
                true
            }
        }
    }

    /**
     * Starts OtherUserFamilyTree with the pressed card's id under the unique_id extra, the same
     * key the tap listeners use for ShowSingleUser.
     */
    private fun startOtherUserFamilyTree(uId:String){
        val i = Intent(this, OtherUserFamilyTree::class.java)
        i.putExtra("unique_id", uId)
        startActivity(i)
    }

    /*to get logged in user relatives*/
    open fun getRelatives(uniqueId: String? = allPrefereces.uniqueId) {


        // Shown first so the spinner covers the whole request. It stays up until one of the
        // listener endings dismisses it.
        dialog.show()



        // On another member's tree their own card is filled from the relation rows below.
        if (uniqueId == allPrefereces.uniqueId) {
            // On the own tree the member's card is filled from stored data, not from the response
            // rows.
            val name = allPrefereces.userName


            // The !! requires a stored userName and throws if it is null. With a space in the
            // name, only the text before the first space is shown.
            if (name!!.contains(" ")) {
                // The name is cut at the first space. For example "First Middle Last" has
                // indexOf(" ") = 5, giving substring(0, 5) = "First". A name that starts with a
                // space gives an empty first name.
                val fnamee = name.substring(0, name.indexOf(" "))
                // Two lines on the card: the first name, then the You label. The gravity setting
                // centres both.
                findViewById<TextView>(R.id.name_b1).text = "" + fnamee + "\nYou - \u0aa4\u0aae\u0ac7"
                findViewById<TextView>(R.id.name_b1).gravity = Gravity.CENTER
                // Set in both branches of the name check, so the member's own card always opens
                // their profile, whatever form the name takes.
                b1_unique_id = uniqueId.toString()
            } else {
                // With no space, the whole stored name is shown.
                findViewById<TextView>(R.id.name_b1).text = "" + allPrefereces.userName + "\nYou - \u0aa4\u0aae\u0ac7"
                findViewById<TextView>(R.id.name_b1).gravity = Gravity.CENTER
                b1_unique_id = uniqueId.toString()
            }
            // The placeholder shows while the image loads, and the error image replaces a failed load.
            // Both use the same default picture, which an empty path (no photo) shows at once.
            Picasso.get().load(allPrefereces.profilePic?.ifEmpty { null }).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_b1))
        } else b1_unique_id = uniqueId.toString()


        // Address of the relatives endpoint, used as the POST target below.
        val GET_RELATIVES = apis.GET_RELATIVES


        // The whole body is parsed as one JSON object. A body that is not JSON makes the
        // JSONObject constructor throw JSONException, which this listener does not catch.
        val listener = Response.Listener<String> { response ->
            val jsonObject = JSONObject(response)


            // Only the value "1" counts as success. Any other value, such as "0", goes to the No
            // relatives found toast.
            val success = jsonObject.getString("available")

            if (success == "1") {
                // Every row describes one link between a row user and a relative, with
                // u_r_relation naming what the relative is to the row user.
                val jsonarray = jsonObject.getJSONArray("data")
                // Rows are handled in response order. That order alone decides which child or
                // sibling card each person gets, so a different row order on the server moves
                // people between cards.
                for (i in 0 until jsonarray.length()) {
                    val data_object = jsonarray.getJSONObject(i)

                    // Every key read here must be present in every row, including ones never
                    // shown, such as id, u_user_id, the village names and the hints. A missing key
                    // makes getString throw, and the remaining rows and the dismiss below are
                    // skipped.
                    val id = data_object.getString("id")
                    val user_unique_id = data_object.getString("user_unique_id")
                    val u_user_id = data_object.getString("u_user_id")
                    val u_first_name = data_object.getString("u_first_name")
                    val u_sur_name = data_object.getString("u_sur_name")
                    val u_gender = data_object.getString("u_gender")
                    val u_village_name = data_object.getString("u_village_name")
                    // An empty path (no photo) would make Picasso throw: null shows the default picture.
                    val u_profile_pic = data_object.getString("u_profile_pic").ifEmpty { null }
                    val u_hint = data_object.getString("u_hint")
                    // Id of the row's relative. It is stored on a card when the member is the row
                    // user and the relative is the one shown.
                    val relative_unique_id = data_object.getString("relative_unique_id")
                    val r_user_id = data_object.getString("r_user_id")
                    val r_first_name = data_object.getString("r_first_name")
                    val r_sur_name = data_object.getString("r_sur_name")
                    val r_gender = data_object.getString("r_gender")
                    val r_village_name = data_object.getString("r_village_name")
                    val r_profile_pic = data_object.getString("r_profile_pic").ifEmpty { null }
                    val r_hint = data_object.getString("r_hint")
                    // Compared by exact equality against fixed labels below, each an English word
                    // plus an escaped suffix. A label with any other spelling matches no branch
                    // and the row only updates the member's own card.
                    val u_r_relation = data_object.getString("u_r_relation")
                    // On another member's tree their own card shows them, from their side of the row.
                    if (uniqueId != allPrefereces.uniqueId) {
                        // Takes the first name from whichever side of the row is the member. This
                        // runs on every row, so the last row decides what is shown.
                        findViewById<TextView>(R.id.name_b1).text = if (user_unique_id == uniqueId) u_first_name else r_first_name
                        findViewById<TextView>(R.id.name_b1).gravity = Gravity.CENTER
                        // Runs for every row, so the member's picture is requested once per row on
                        // another member's tree.
                        Picasso.get().load(if (user_unique_id == uniqueId) u_profile_pic else r_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_b1))
                    }


                    // A Grand father row only counts from the member's side, where the relative is
                    // the member's grandfather. The reverse side is handled by the Grand son and
                    // Grand daughter branches further down.
                    if (u_r_relation == "Grand father - \u0aa6\u0abe\u0aa6\u0abe") {
                        if (user_unique_id == uniqueId) {


                            // The label is a fixed string, not u_r_relation, though both hold the
                            // same text here.
                            findViewById<TextView>(R.id.name_gf).text = "" + r_first_name + "\nGrand father - \u0aa6\u0abe\u0aa6\u0abe"
                            findViewById<TextView>(R.id.name_gf).gravity = Gravity.CENTER
                            Picasso.get().load("" + r_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_gf))

                            // Overwritten by any later Grand father row for this member, or by a
                            // Grand son or Grand daughter row with a male row user.
                            gf_unique_id = relative_unique_id

                        }
                    } else if (u_r_relation == "Grand mother - \u0aa6\u0abe\u0aa6\u0ac0") {
                        // Mirrors the grandfather branch for the Grand mother label, filling the
                        // gm card.
                        if (user_unique_id == uniqueId) {


                            findViewById<TextView>(R.id.name_gm).text = "" + r_first_name + "\nGrand mother - \u0aa6\u0abe\u0aa6\u0ac0"
                            findViewById<TextView>(R.id.name_gm).gravity = Gravity.CENTER
                            Picasso.get().load("" + r_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_gm))

                            // Overwritten by a later row that also places someone on the gm card.
                            gm_unique_id = relative_unique_id

                        }
                    } else if (u_r_relation == "Son - \u0aaa\u0ac1\u0aa4\u0acd\u0ab0") {



                        // In a Son row the relative is the row user's son. When the member is the
                        // row user, the relative takes the next child card. Otherwise the member
                        // is that son, so the row user is the member's parent and goes to the
                        // father or mother card by gender.
                        if (user_unique_id == uniqueId) {
                            if (user_unique_id == uniqueId) {

                                // each child fills the first free card; the flags mark which card comes next
                                if (parents0) {
                                    parents0 = false
                                    // bb11 and the views g, h and j are made visible only with the
                                    // first child. With no child rows they keep whatever
                                    // visibility the layout gives them.
                                    findViewById<CardView>(R.id.bb11).visibility = View.VISIBLE
                                    findViewById<View>(R.id.g).visibility = View.VISIBLE
                                    findViewById<View>(R.id.h).visibility = View.VISIBLE
                                    findViewById<View>(R.id.j).visibility = View.VISIBLE

                                    // The label reuses u_r_relation, so the card shows the Son
                                    // label exactly as the server sent it.
                                    findViewById<TextView>(R.id.name_bb11).text = "" + r_first_name + "\n" + u_r_relation
                                    findViewById<TextView>(R.id.name_bb11).gravity = Gravity.CENTER
                                    Picasso.get().load("" + r_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_bb11))

                                    // Leaves b2w1 as the next child card. It was already true from
                                    // its start value, so the cursor moves by clearing parents0
                                    // above.
                                    parents1 = true
                                    bb11_unique_id = relative_unique_id
                                } else if (parents1) {

                                    parents1 = false
                                    // Second child: only reached once parents0 has been cleared by
                                    // an earlier child row.
                                    findViewById<CardView>(R.id.b2w1).visibility = View.VISIBLE


                                    findViewById<TextView>(R.id.name_b2w1).text = "" + r_first_name + "\n" + u_r_relation
                                    findViewById<TextView>(R.id.name_b2w1).gravity = Gravity.CENTER
                                    Picasso.get().load("" + r_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_b2w1))

                                    // parents2 is true from the start as well. The chain works
                                    // because each earlier flag is now false.
                                    parents2 = true
                                    b2w1_unique_id = relative_unique_id
                                } else if (parents2) {

                                    parents2 = false


                                    // Third child. For example, with rows son, son, son, the third
                                    // one finds parents0 and parents1 false and lands here.
                                    findViewById<CardView>(R.id.b31).visibility = View.VISIBLE


                                    findViewById<TextView>(R.id.name_b31).text = "" + r_first_name + "\n" + u_r_relation
                                    findViewById<TextView>(R.id.name_b31).gravity = Gravity.CENTER
                                    Picasso.get().load("" + r_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_b31))

                                    // Moves the next child to b41, the fourth card.
                                    parents3 = true
                                    b31_unique_id = relative_unique_id
                                } else if (parents3) {

                                    parents3 = false


                                    // Fourth child card, shown only when a fourth child row
                                    // arrives.
                                    findViewById<CardView>(R.id.b41).visibility = View.VISIBLE


                                    findViewById<TextView>(R.id.name_b41).text = "" + r_first_name + "\n" + u_r_relation
                                    findViewById<TextView>(R.id.name_b41).gravity = Gravity.CENTER
                                    Picasso.get().load("" + r_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_b41))

                                    parents4 = true
                                    b41_unique_id = relative_unique_id
                                } else if (parents4) {

                                    parents4 = false


                                    findViewById<CardView>(R.id.b51).visibility = View.VISIBLE


                                    findViewById<TextView>(R.id.name_b51).text = "" + r_first_name + "\n" + u_r_relation
                                    findViewById<TextView>(R.id.name_b51).gravity = Gravity.CENTER
                                    Picasso.get().load("" + r_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_b51))

                                    // Hands on to b61 as the next free card.
                                    parents5 = true
                                    b51_unique_id = relative_unique_id
                                } else if (parents5) {

                                    parents5 = false


                                    findViewById<CardView>(R.id.b61).visibility = View.VISIBLE


                                    findViewById<TextView>(R.id.name_b61).text = "" + r_first_name + "\n" + u_r_relation
                                    findViewById<TextView>(R.id.name_b61).gravity = Gravity.CENTER
                                    Picasso.get().load("" + r_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_b61))

                                    // Hands on to b71, the seventh child card.
                                    parents6 = true
                                    b61_unique_id = relative_unique_id
                                } else if (parents6) {

                                    parents6 = false


                                    findViewById<CardView>(R.id.b71).visibility = View.VISIBLE


                                    findViewById<TextView>(R.id.name_b71).text = "" + r_first_name + "\n" + u_r_relation
                                    findViewById<TextView>(R.id.name_b71).gravity = Gravity.CENTER
                                    Picasso.get().load("" + r_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_b71))

                                    // Hands on to b81.
                                    parents7 = true
                                    b71_unique_id = relative_unique_id
                                } else if (parents7) {

                                    parents7 = false


                                    findViewById<CardView>(R.id.b81).visibility = View.VISIBLE


                                    findViewById<TextView>(R.id.name_b81).text = "" + r_first_name + "\n" + u_r_relation
                                    findViewById<TextView>(R.id.name_b81).gravity = Gravity.CENTER
                                    Picasso.get().load("" + r_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_b81))

                                    // Hands on to b91.
                                    parents8 = true
                                    b81_unique_id = relative_unique_id
                                } else if (parents8) {

                                    parents8 = false


                                    findViewById<CardView>(R.id.b91).visibility = View.VISIBLE


                                    findViewById<TextView>(R.id.name_b91).text = "" + r_first_name + "\n" + u_r_relation
                                    findViewById<TextView>(R.id.name_b91).gravity = Gravity.CENTER
                                    Picasso.get().load("" + r_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_b91))

                                    // Hands on to b101.
                                    parents9 = true
                                    b91_unique_id = relative_unique_id
                                } else if (parents9) {

                                    parents9 = false


                                    findViewById<CardView>(R.id.b101).visibility = View.VISIBLE


                                    findViewById<TextView>(R.id.name_b101).text = "" + r_first_name + "\n" + u_r_relation
                                    findViewById<TextView>(R.id.name_b101).gravity = Gravity.CENTER
                                    Picasso.get().load("" + r_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_b101))

                                    // Hands on to b111.
                                    parents10 = true
                                    b101_unique_id = relative_unique_id
                                } else if (parents10) {

                                    parents10 = false


                                    findViewById<CardView>(R.id.b111).visibility = View.VISIBLE


                                    findViewById<TextView>(R.id.name_b111).text = "" + r_first_name + "\n" + u_r_relation
                                    findViewById<TextView>(R.id.name_b111).gravity = Gravity.CENTER
                                    Picasso.get().load("" + r_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_b111))

                                    // Hands on to b121, the last child card.
                                    parents11 = true
                                    b111_unique_id = relative_unique_id
                                } else if (parents11) {

                                    parents11 = false


                                    // Twelfth child. This branch sets no later flag, so a
                                    // thirteenth child row finds every flag false and is dropped.
                                    findViewById<CardView>(R.id.b121).visibility = View.VISIBLE


                                    findViewById<TextView>(R.id.name_b121).text = "" + r_first_name + "\n" + u_r_relation
                                    findViewById<TextView>(R.id.name_b121).gravity = Gravity.CENTER
                                    Picasso.get().load("" + r_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_b121))

                                    // No flag is changed after this one, because b121 is the last
                                    // card.
                                    b121_unique_id = relative_unique_id
                                }


                            }
                        } else if (u_gender == "Male (\u0aaa\u0ac1\u0ab0\u0ac1\u0ab7)") {
                            // Here the member is the son in the row, so the row user is the
                            // member's parent. A gender equal to the Male string puts them on the
                            // father card, and any other value puts them on the mother card.
                            findViewById<TextView>(R.id.name_f).text = "" + u_first_name + "\nFather - \u0aaa\u0abf\u0aa4\u0abe"
                            findViewById<TextView>(R.id.name_f).gravity = Gravity.CENTER
                            Picasso.get().load("" + u_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_f))

                            // The parent's id comes from user_unique_id, because in this row the
                            // parent is the row user, not the relative.
                            f_unique_id = user_unique_id
                        } else {
                            // Any row-user gender other than the Male string, including an empty
                            // one, lands on the mother card.
                            findViewById<TextView>(R.id.name_m).text = "" + u_first_name + "\nMother - \u0aae\u0abe\u0aa4\u0abe"
                            findViewById<TextView>(R.id.name_m).gravity = Gravity.CENTER
                            Picasso.get().load("" + u_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_m))

                            // Overwritten by a later Mother row, or by another Son or Daughter row
                            // that places someone on the mother card.
                            m_unique_id = user_unique_id

                        }
                    } else if (u_r_relation == "Daughter - \u0aaa\u0ac1\u0aa4\u0acd\u0ab0\u0ac0") {


                        // Same layout as the Son branch for a daughter. The parents* flags are
                        // shared, so sons and daughters interleave on the child cards in row
                        // order: son, daughter, son gives bb11, b2w1, b31.
                        if (user_unique_id == uniqueId) {

                            // First child row of either kind takes bb11 and reveals g, h and j,
                            // just as the Son branch does.
                            if (parents0) {
                                parents0 = false
                                findViewById<CardView>(R.id.bb11).visibility = View.VISIBLE
                                findViewById<View>(R.id.g).visibility = View.VISIBLE
                                findViewById<View>(R.id.h).visibility = View.VISIBLE
                                findViewById<View>(R.id.j).visibility = View.VISIBLE

                                findViewById<TextView>(R.id.name_bb11).text = "" + r_first_name + "\n" + u_r_relation
                                findViewById<TextView>(R.id.name_bb11).gravity = Gravity.CENTER
                                Picasso.get().load("" + r_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_bb11))

                                // Makes b2w1 the next card for any later child row, whether it is
                                // a Son or a Daughter row.
                                parents1 = true
                                bb11_unique_id = relative_unique_id
                            } else if (parents1) {

                                parents1 = false
                                // Second child card. The label here will be the Daughter label
                                // from u_r_relation.
                                findViewById<CardView>(R.id.b2w1).visibility = View.VISIBLE


                                findViewById<TextView>(R.id.name_b2w1).text = "" + r_first_name + "\n" + u_r_relation
                                findViewById<TextView>(R.id.name_b2w1).gravity = Gravity.CENTER
                                Picasso.get().load("" + r_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_b2w1))

                                parents2 = true
                                b2w1_unique_id = relative_unique_id
                            } else if (parents2) {

                                parents2 = false
                                // Third daughter-or-son card, reached once parents2 is the first
                                // flag still true.
                                findViewById<CardView>(R.id.b31).visibility = View.VISIBLE


                                findViewById<TextView>(R.id.name_b31).text = "" + r_first_name + "\n" + u_r_relation
                                findViewById<TextView>(R.id.name_b31).gravity = Gravity.CENTER
                                Picasso.get().load("" + r_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_b31))

                                parents3 = true
                                b31_unique_id = relative_unique_id
                            } else if (parents3) {

                                parents3 = false
                                findViewById<CardView>(R.id.b41).visibility = View.VISIBLE


                                findViewById<TextView>(R.id.name_b41).text = "" + r_first_name + "\n" + u_r_relation
                                findViewById<TextView>(R.id.name_b41).gravity = Gravity.CENTER
                                Picasso.get().load("" + r_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_b41))

                                parents4 = true
                                b41_unique_id = relative_unique_id
                            } else if (parents4) {

                                parents4 = false
                                // Fifth child card, b51.
                                findViewById<CardView>(R.id.b51).visibility = View.VISIBLE


                                findViewById<TextView>(R.id.name_b51).text = "" + r_first_name + "\n" + u_r_relation
                                findViewById<TextView>(R.id.name_b51).gravity = Gravity.CENTER
                                Picasso.get().load("" + r_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_b51))

                                parents5 = true
                                b51_unique_id = relative_unique_id
                            } else if (parents5) {

                                parents5 = false
                                findViewById<CardView>(R.id.b61).visibility = View.VISIBLE


                                findViewById<TextView>(R.id.name_b61).text = "" + r_first_name + "\n" + u_r_relation
                                findViewById<TextView>(R.id.name_b61).gravity = Gravity.CENTER
                                Picasso.get().load("" + r_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_b61))

                                parents6 = true
                                b61_unique_id = relative_unique_id
                            } else if (parents6) {

                                parents6 = false
                                findViewById<CardView>(R.id.b71).visibility = View.VISIBLE


                                findViewById<TextView>(R.id.name_b71).text = "" + r_first_name + "\n" + u_r_relation
                                findViewById<TextView>(R.id.name_b71).gravity = Gravity.CENTER
                                Picasso.get().load("" + r_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_b71))

                                parents7 = true
                                b71_unique_id = relative_unique_id
                            } else if (parents7) {

                                parents7 = false
                                findViewById<CardView>(R.id.b81).visibility = View.VISIBLE


                                findViewById<TextView>(R.id.name_b81).text = "" + r_first_name + "\n" + u_r_relation
                                findViewById<TextView>(R.id.name_b81).gravity = Gravity.CENTER
                                Picasso.get().load("" + r_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_b81))

                                parents8 = true
                                b81_unique_id = relative_unique_id
                            } else if (parents8) {

                                parents8 = false
                                // Ninth child card, b91.
                                findViewById<CardView>(R.id.b91).visibility = View.VISIBLE


                                findViewById<TextView>(R.id.name_b91).text = "" + r_first_name + "\n" + u_r_relation
                                findViewById<TextView>(R.id.name_b91).gravity = Gravity.CENTER
                                Picasso.get().load("" + r_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_b91))

                                parents9 = true
                                b91_unique_id = relative_unique_id
                            } else if (parents9) {

                                parents9 = false
                                findViewById<CardView>(R.id.b101).visibility = View.VISIBLE


                                findViewById<TextView>(R.id.name_b101).text = "" + r_first_name + "\n" + u_r_relation
                                findViewById<TextView>(R.id.name_b101).gravity = Gravity.CENTER
                                Picasso.get().load("" + r_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_b101))

                                parents10 = true
                                b101_unique_id = relative_unique_id
                            } else if (parents10) {

                                parents10 = false
                                findViewById<CardView>(R.id.b111).visibility = View.VISIBLE


                                findViewById<TextView>(R.id.name_b111).text = "" + r_first_name + "\n" + u_r_relation
                                findViewById<TextView>(R.id.name_b111).gravity = Gravity.CENTER
                                Picasso.get().load("" + r_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_b111))

                                parents11 = true
                                b111_unique_id = relative_unique_id
                            } else if (parents11) {

                                parents11 = false


                                // Twelfth and last child card. As in the Son branch, no flag is
                                // set after it.
                                findViewById<CardView>(R.id.b121).visibility = View.VISIBLE


                                findViewById<TextView>(R.id.name_b121).text = "" + r_first_name + "\n" + u_r_relation
                                findViewById<TextView>(R.id.name_b121).gravity = Gravity.CENTER
                                Picasso.get().load("" + r_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_b121))

                                // Last child id. Further child rows have nowhere to go.
                                b121_unique_id = relative_unique_id
                            }


                        } else if (u_gender == "Male (\u0aaa\u0ac1\u0ab0\u0ac1\u0ab7)") {
                            // The member is the row user's daughter, so the row user is placed on
                            // the father card when their gender equals the Male string.
                            findViewById<TextView>(R.id.name_f).text = "" + u_first_name + "\nFather - \u0aaa\u0abf\u0aa4\u0abe"
                            findViewById<TextView>(R.id.name_f).gravity = Gravity.CENTER
                            Picasso.get().load("" + u_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_f))

                            f_unique_id = user_unique_id
                        } else {
                            // Otherwise the row user goes to the mother card.
                            findViewById<TextView>(R.id.name_m).text = "" + u_first_name + "\nMother - \u0aae\u0abe\u0aa4\u0abe"
                            findViewById<TextView>(R.id.name_m).gravity = Gravity.CENTER
                            Picasso.get().load("" + u_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_m))

                            m_unique_id = user_unique_id
                        }
                    } else if (u_r_relation == "Father - \u0aaa\u0abf\u0aa4\u0abe") {
                        // In a Father row the relative is the row user's father. From the member's
                        // side the relative is the member's father. From the other side the member
                        // is the father, so the row user is the member's child and takes the next
                        // child card.
                        if (user_unique_id == uniqueId) {
                            findViewById<TextView>(R.id.name_f).text = "" + r_first_name + "\nFather - \u0aaa\u0abf\u0aa4\u0abe"
                            findViewById<TextView>(R.id.name_f).gravity = Gravity.CENTER
                            Picasso.get().load("" + r_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_f))

                            // Overwritten by a later row that also fills the father card.
                            f_unique_id = relative_unique_id
                        } else if (parents0) {
                            parents0 = false
                            findViewById<CardView>(R.id.bb11).visibility = View.VISIBLE
                            findViewById<View>(R.id.g).visibility = View.VISIBLE
                            findViewById<View>(R.id.h).visibility = View.VISIBLE
                            findViewById<View>(R.id.j).visibility = View.VISIBLE
                            // The row's label says nothing about the child, so the child's own
                            // gender picks the label: the Male string gives the Son label, and
                            // anything else gives the Daughter label.
                            if (u_gender == "Male (\u0aaa\u0ac1\u0ab0\u0ac1\u0ab7)") {
                                findViewById<TextView>(R.id.name_bb11).text = "" + u_first_name + "\nSon - \u0aaa\u0ac1\u0aa4\u0acd\u0ab0"
                                findViewById<TextView>(R.id.name_bb11).gravity = Gravity.CENTER
                                bb11_unique_id = user_unique_id
                            } else {
                                findViewById<TextView>(R.id.name_bb11).text = "" + u_first_name + "\nDaughter - \u0aaa\u0ac1\u0aa4\u0acd\u0ab0\u0ac0"
                                findViewById<TextView>(R.id.name_bb11).gravity = Gravity.CENTER
                                bb11_unique_id = user_unique_id
                            }
                            // The picture comes from the row user's side, since the child is the
                            // row user here.
                            Picasso.get().load("" + u_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_bb11))
                            // Hands on to b2w1 for the next child row of any branch.
                            parents1 = true
                        } else if (parents1) {
                            // Second child card, filled from the row user of a Father row.
                            parents1 = false
                            findViewById<CardView>(R.id.b2w1).visibility = View.VISIBLE
                            if (u_gender == "Male (\u0aaa\u0ac1\u0ab0\u0ac1\u0ab7)") {
                                findViewById<TextView>(R.id.name_b2w1).text = "" + u_first_name + "\nSon - \u0aaa\u0ac1\u0aa4\u0acd\u0ab0"
                                findViewById<TextView>(R.id.name_b2w1).gravity = Gravity.CENTER
                                b2w1_unique_id = user_unique_id
                            } else {
                                findViewById<TextView>(R.id.name_b2w1).text = "" + u_first_name + "\nDaughter - \u0aaa\u0ac1\u0aa4\u0acd\u0ab0\u0ac0"
                                findViewById<TextView>(R.id.name_b2w1).gravity = Gravity.CENTER
                                b2w1_unique_id = user_unique_id
                            }
                            Picasso.get().load("" + u_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_b2w1))
                            parents2 = true
                        } else if (parents2) {
                            // Third child card, b31, from the row user.
                            parents2 = false
                            findViewById<CardView>(R.id.b31).visibility = View.VISIBLE
                            if (u_gender == "Male (\u0aaa\u0ac1\u0ab0\u0ac1\u0ab7)") {
                                findViewById<TextView>(R.id.name_b31).text = "" + u_first_name + "\nSon - \u0aaa\u0ac1\u0aa4\u0acd\u0ab0"
                                findViewById<TextView>(R.id.name_b31).gravity = Gravity.CENTER
                                b31_unique_id = user_unique_id
                            } else {
                                findViewById<TextView>(R.id.name_b31).text = "" + u_first_name + "\nDaughter - \u0aaa\u0ac1\u0aa4\u0acd\u0ab0\u0ac0"
                                findViewById<TextView>(R.id.name_b31).gravity = Gravity.CENTER
                                b31_unique_id = user_unique_id
                            }
                            Picasso.get().load("" + u_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_b31))
                            parents3 = true
                        } else if (parents3) {
                            parents3 = false
                            findViewById<CardView>(R.id.b41).visibility = View.VISIBLE
                            if (u_gender == "Male (\u0aaa\u0ac1\u0ab0\u0ac1\u0ab7)") {
                                findViewById<TextView>(R.id.name_b41).text = "" + u_first_name + "\nSon - \u0aaa\u0ac1\u0aa4\u0acd\u0ab0"
                                findViewById<TextView>(R.id.name_b41).gravity = Gravity.CENTER
                                b41_unique_id = user_unique_id
                            } else {
                                findViewById<TextView>(R.id.name_b41).text = "" + u_first_name + "\nDaughter - \u0aaa\u0ac1\u0aa4\u0acd\u0ab0\u0ac0"
                                findViewById<TextView>(R.id.name_b41).gravity = Gravity.CENTER
                                b41_unique_id = user_unique_id
                            }
                            Picasso.get().load("" + u_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_b41))
                            parents4 = true
                        } else if (parents4) {
                            parents4 = false
                            findViewById<CardView>(R.id.b51).visibility = View.VISIBLE
                            if (u_gender == "Male (\u0aaa\u0ac1\u0ab0\u0ac1\u0ab7)") {
                                findViewById<TextView>(R.id.name_b51).text = "" + u_first_name + "\nSon - \u0aaa\u0ac1\u0aa4\u0acd\u0ab0"
                                findViewById<TextView>(R.id.name_b51).gravity = Gravity.CENTER
                                b51_unique_id = user_unique_id
                            } else {
                                findViewById<TextView>(R.id.name_b51).text = "" + u_first_name + "\nDaughter - \u0aaa\u0ac1\u0aa4\u0acd\u0ab0\u0ac0"
                                findViewById<TextView>(R.id.name_b51).gravity = Gravity.CENTER
                                b51_unique_id = user_unique_id
                            }
                            Picasso.get().load("" + u_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_b51))
                            parents5 = true
                        } else if (parents5) {
                            parents5 = false
                            findViewById<CardView>(R.id.b61).visibility = View.VISIBLE
                            if (u_gender == "Male (\u0aaa\u0ac1\u0ab0\u0ac1\u0ab7)") {
                                findViewById<TextView>(R.id.name_b61).text = "" + u_first_name + "\nSon - \u0aaa\u0ac1\u0aa4\u0acd\u0ab0"
                                findViewById<TextView>(R.id.name_b61).gravity = Gravity.CENTER
                                b61_unique_id = user_unique_id
                            } else {
                                findViewById<TextView>(R.id.name_b61).text = "" + u_first_name + "\nDaughter - \u0aaa\u0ac1\u0aa4\u0acd\u0ab0\u0ac0"
                                findViewById<TextView>(R.id.name_b61).gravity = Gravity.CENTER
                                b61_unique_id = user_unique_id
                            }
                            Picasso.get().load("" + u_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_b61))
                            parents6 = true
                        } else if (parents6) {
                            // Seventh child card, b71, from the row user.
                            parents6 = false
                            findViewById<CardView>(R.id.b71).visibility = View.VISIBLE
                            if (u_gender == "Male (\u0aaa\u0ac1\u0ab0\u0ac1\u0ab7)") {
                                findViewById<TextView>(R.id.name_b71).text = "" + u_first_name + "\nSon - \u0aaa\u0ac1\u0aa4\u0acd\u0ab0"
                                findViewById<TextView>(R.id.name_b71).gravity = Gravity.CENTER
                                b71_unique_id = user_unique_id
                            } else {
                                findViewById<TextView>(R.id.name_b71).text = "" + u_first_name + "\nDaughter - \u0aaa\u0ac1\u0aa4\u0acd\u0ab0\u0ac0"
                                findViewById<TextView>(R.id.name_b71).gravity = Gravity.CENTER
                                b71_unique_id = user_unique_id
                            }
                            Picasso.get().load("" + u_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_b71))
                            parents7 = true
                        } else if (parents7) {
                            parents7 = false
                            findViewById<CardView>(R.id.b81).visibility = View.VISIBLE
                            if (u_gender == "Male (\u0aaa\u0ac1\u0ab0\u0ac1\u0ab7)") {
                                findViewById<TextView>(R.id.name_b81).text = "" + u_first_name + "\nSon - \u0aaa\u0ac1\u0aa4\u0acd\u0ab0"
                                findViewById<TextView>(R.id.name_b81).gravity = Gravity.CENTER
                                b81_unique_id = user_unique_id
                            } else {
                                findViewById<TextView>(R.id.name_b81).text = "" + u_first_name + "\nDaughter - \u0aaa\u0ac1\u0aa4\u0acd\u0ab0\u0ac0"
                                findViewById<TextView>(R.id.name_b81).gravity = Gravity.CENTER
                                b81_unique_id = user_unique_id
                            }
                            Picasso.get().load("" + u_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_b81))
                            parents8 = true
                        } else if (parents8) {
                            parents8 = false
                            findViewById<CardView>(R.id.b91).visibility = View.VISIBLE
                            if (u_gender == "Male (\u0aaa\u0ac1\u0ab0\u0ac1\u0ab7)") {
                                findViewById<TextView>(R.id.name_b91).text = "" + u_first_name + "\nSon - \u0aaa\u0ac1\u0aa4\u0acd\u0ab0"
                                findViewById<TextView>(R.id.name_b91).gravity = Gravity.CENTER
                                b91_unique_id = user_unique_id
                            } else {
                                findViewById<TextView>(R.id.name_b91).text = "" + u_first_name + "\nDaughter - \u0aaa\u0ac1\u0aa4\u0acd\u0ab0\u0ac0"
                                findViewById<TextView>(R.id.name_b91).gravity = Gravity.CENTER
                                b91_unique_id = user_unique_id
                            }
                            Picasso.get().load("" + u_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_b91))
                            parents9 = true
                        } else if (parents9) {
                            parents9 = false
                            findViewById<CardView>(R.id.b101).visibility = View.VISIBLE
                            if (u_gender == "Male (\u0aaa\u0ac1\u0ab0\u0ac1\u0ab7)") {
                                findViewById<TextView>(R.id.name_b101).text = "" + u_first_name + "\nSon - \u0aaa\u0ac1\u0aa4\u0acd\u0ab0"
                                findViewById<TextView>(R.id.name_b101).gravity = Gravity.CENTER
                                b101_unique_id = user_unique_id
                            } else {
                                findViewById<TextView>(R.id.name_b101).text = "" + u_first_name + "\nDaughter - \u0aaa\u0ac1\u0aa4\u0acd\u0ab0\u0ac0"
                                findViewById<TextView>(R.id.name_b101).gravity = Gravity.CENTER
                                b101_unique_id = user_unique_id
                            }
                            Picasso.get().load("" + u_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_b101))
                            parents10 = true
                        } else if (parents10) {
                            parents10 = false
                            findViewById<CardView>(R.id.b111).visibility = View.VISIBLE
                            if (u_gender == "Male (\u0aaa\u0ac1\u0ab0\u0ac1\u0ab7)") {
                                findViewById<TextView>(R.id.name_b111).text = "" + u_first_name + "\nSon - \u0aaa\u0ac1\u0aa4\u0acd\u0ab0"
                                findViewById<TextView>(R.id.name_b111).gravity = Gravity.CENTER
                                b111_unique_id = user_unique_id
                            } else {
                                findViewById<TextView>(R.id.name_b111).text = "" + u_first_name + "\nDaughter - \u0aaa\u0ac1\u0aa4\u0acd\u0ab0\u0ac0"
                                findViewById<TextView>(R.id.name_b111).gravity = Gravity.CENTER
                                b111_unique_id = user_unique_id
                            }
                            Picasso.get().load("" + u_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_b111))
                            parents11 = true
                        } else if (parents11) {
                            // Twelfth child card, b121. No later flag is set.
                            parents11 = false
                            findViewById<CardView>(R.id.b121).visibility = View.VISIBLE
                            if (u_gender == "Male (\u0aaa\u0ac1\u0ab0\u0ac1\u0ab7)") {
                                findViewById<TextView>(R.id.name_b121).text = "" + u_first_name + "\nSon - \u0aaa\u0ac1\u0aa4\u0acd\u0ab0"
                                findViewById<TextView>(R.id.name_b121).gravity = Gravity.CENTER
                                b121_unique_id = user_unique_id
                            } else {
                                findViewById<TextView>(R.id.name_b121).text = "" + u_first_name + "\nDaughter - \u0aaa\u0ac1\u0aa4\u0acd\u0ab0\u0ac0"
                                findViewById<TextView>(R.id.name_b121).gravity = Gravity.CENTER
                                b121_unique_id = user_unique_id
                            }
                            // Last child card from a Father row. No cursor update follows.
                            Picasso.get().load("" + u_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_b121))
                        }
                    } else if (u_r_relation == "Mother - \u0aae\u0abe\u0aa4\u0abe") {
                        // Mirrors the Father branch. From the member's side the relative is the
                        // mother. From the other side the member is the mother, and the row user
                        // becomes a child card.
                        if (user_unique_id == uniqueId) {
                            findViewById<TextView>(R.id.name_m).text = "" + r_first_name + "\nMother - \u0aae\u0abe\u0aa4\u0abe"
                            findViewById<TextView>(R.id.name_m).gravity = Gravity.CENTER
                            Picasso.get().load("" + r_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_m))

                            m_unique_id = relative_unique_id
                        } else if (parents0) {
                            parents0 = false
                            findViewById<CardView>(R.id.bb11).visibility = View.VISIBLE
                            findViewById<View>(R.id.g).visibility = View.VISIBLE
                            findViewById<View>(R.id.h).visibility = View.VISIBLE
                            findViewById<View>(R.id.j).visibility = View.VISIBLE
                            // Label chosen by the child's gender, the row user's, as in the Father
                            // branch.
                            if (u_gender == "Male (\u0aaa\u0ac1\u0ab0\u0ac1\u0ab7)") {
                                findViewById<TextView>(R.id.name_bb11).text = "" + u_first_name + "\nSon - \u0aaa\u0ac1\u0aa4\u0acd\u0ab0"
                                findViewById<TextView>(R.id.name_bb11).gravity = Gravity.CENTER
                                bb11_unique_id = user_unique_id
                            } else {
                                findViewById<TextView>(R.id.name_bb11).text = "" + u_first_name + "\nDaughter - \u0aaa\u0ac1\u0aa4\u0acd\u0ab0\u0ac0"
                                findViewById<TextView>(R.id.name_bb11).gravity = Gravity.CENTER
                                bb11_unique_id = user_unique_id
                            }
                            Picasso.get().load("" + u_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_bb11))
                            parents1 = true
                        } else if (parents1) {
                            parents1 = false
                            findViewById<CardView>(R.id.b2w1).visibility = View.VISIBLE
                            if (u_gender == "Male (\u0aaa\u0ac1\u0ab0\u0ac1\u0ab7)") {
                                findViewById<TextView>(R.id.name_b2w1).text = "" + u_first_name + "\nSon - \u0aaa\u0ac1\u0aa4\u0acd\u0ab0"
                                findViewById<TextView>(R.id.name_b2w1).gravity = Gravity.CENTER
                                b2w1_unique_id = user_unique_id
                            } else {
                                findViewById<TextView>(R.id.name_b2w1).text = "" + u_first_name + "\nDaughter - \u0aaa\u0ac1\u0aa4\u0acd\u0ab0\u0ac0"
                                findViewById<TextView>(R.id.name_b2w1).gravity = Gravity.CENTER
                                b2w1_unique_id = user_unique_id
                            }
                            Picasso.get().load("" + u_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_b2w1))
                            parents2 = true
                        } else if (parents2) {
                            parents2 = false
                            findViewById<CardView>(R.id.b31).visibility = View.VISIBLE
                            if (u_gender == "Male (\u0aaa\u0ac1\u0ab0\u0ac1\u0ab7)") {
                                findViewById<TextView>(R.id.name_b31).text = "" + u_first_name + "\nSon - \u0aaa\u0ac1\u0aa4\u0acd\u0ab0"
                                findViewById<TextView>(R.id.name_b31).gravity = Gravity.CENTER
                                b31_unique_id = user_unique_id
                            } else {
                                findViewById<TextView>(R.id.name_b31).text = "" + u_first_name + "\nDaughter - \u0aaa\u0ac1\u0aa4\u0acd\u0ab0\u0ac0"
                                findViewById<TextView>(R.id.name_b31).gravity = Gravity.CENTER
                                b31_unique_id = user_unique_id
                            }
                            Picasso.get().load("" + u_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_b31))
                            parents3 = true
                        } else if (parents3) {
                            parents3 = false
                            findViewById<CardView>(R.id.b41).visibility = View.VISIBLE
                            if (u_gender == "Male (\u0aaa\u0ac1\u0ab0\u0ac1\u0ab7)") {
                                findViewById<TextView>(R.id.name_b41).text = "" + u_first_name + "\nSon - \u0aaa\u0ac1\u0aa4\u0acd\u0ab0"
                                findViewById<TextView>(R.id.name_b41).gravity = Gravity.CENTER
                                b41_unique_id = user_unique_id
                            } else {
                                findViewById<TextView>(R.id.name_b41).text = "" + u_first_name + "\nDaughter - \u0aaa\u0ac1\u0aa4\u0acd\u0ab0\u0ac0"
                                findViewById<TextView>(R.id.name_b41).gravity = Gravity.CENTER
                                b41_unique_id = user_unique_id
                            }
                            Picasso.get().load("" + u_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_b41))
                            parents4 = true
                        } else if (parents4) {
                            parents4 = false
                            findViewById<CardView>(R.id.b51).visibility = View.VISIBLE
                            if (u_gender == "Male (\u0aaa\u0ac1\u0ab0\u0ac1\u0ab7)") {
                                findViewById<TextView>(R.id.name_b51).text = "" + u_first_name + "\nSon - \u0aaa\u0ac1\u0aa4\u0acd\u0ab0"
                                findViewById<TextView>(R.id.name_b51).gravity = Gravity.CENTER
                                b51_unique_id = user_unique_id
                            } else {
                                findViewById<TextView>(R.id.name_b51).text = "" + u_first_name + "\nDaughter - \u0aaa\u0ac1\u0aa4\u0acd\u0ab0\u0ac0"
                                findViewById<TextView>(R.id.name_b51).gravity = Gravity.CENTER
                                b51_unique_id = user_unique_id
                            }
                            Picasso.get().load("" + u_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_b51))
                            parents5 = true
                        } else if (parents5) {
                            parents5 = false
                            findViewById<CardView>(R.id.b61).visibility = View.VISIBLE
                            if (u_gender == "Male (\u0aaa\u0ac1\u0ab0\u0ac1\u0ab7)") {
                                findViewById<TextView>(R.id.name_b61).text = "" + u_first_name + "\nSon - \u0aaa\u0ac1\u0aa4\u0acd\u0ab0"
                                findViewById<TextView>(R.id.name_b61).gravity = Gravity.CENTER
                                b61_unique_id = user_unique_id
                            } else {
                                findViewById<TextView>(R.id.name_b61).text = "" + u_first_name + "\nDaughter - \u0aaa\u0ac1\u0aa4\u0acd\u0ab0\u0ac0"
                                findViewById<TextView>(R.id.name_b61).gravity = Gravity.CENTER
                                b61_unique_id = user_unique_id
                            }
                            Picasso.get().load("" + u_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_b61))
                            parents6 = true
                        } else if (parents6) {
                            parents6 = false
                            findViewById<CardView>(R.id.b71).visibility = View.VISIBLE
                            if (u_gender == "Male (\u0aaa\u0ac1\u0ab0\u0ac1\u0ab7)") {
                                findViewById<TextView>(R.id.name_b71).text = "" + u_first_name + "\nSon - \u0aaa\u0ac1\u0aa4\u0acd\u0ab0"
                                findViewById<TextView>(R.id.name_b71).gravity = Gravity.CENTER
                                b71_unique_id = user_unique_id
                            } else {
                                findViewById<TextView>(R.id.name_b71).text = "" + u_first_name + "\nDaughter - \u0aaa\u0ac1\u0aa4\u0acd\u0ab0\u0ac0"
                                findViewById<TextView>(R.id.name_b71).gravity = Gravity.CENTER
                                b71_unique_id = user_unique_id
                            }
                            Picasso.get().load("" + u_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_b71))
                            parents7 = true
                        } else if (parents7) {
                            parents7 = false
                            findViewById<CardView>(R.id.b81).visibility = View.VISIBLE
                            if (u_gender == "Male (\u0aaa\u0ac1\u0ab0\u0ac1\u0ab7)") {
                                findViewById<TextView>(R.id.name_b81).text = "" + u_first_name + "\nSon - \u0aaa\u0ac1\u0aa4\u0acd\u0ab0"
                                findViewById<TextView>(R.id.name_b81).gravity = Gravity.CENTER
                                b81_unique_id = user_unique_id
                            } else {
                                findViewById<TextView>(R.id.name_b81).text = "" + u_first_name + "\nDaughter - \u0aaa\u0ac1\u0aa4\u0acd\u0ab0\u0ac0"
                                findViewById<TextView>(R.id.name_b81).gravity = Gravity.CENTER
                                b81_unique_id = user_unique_id
                            }
                            Picasso.get().load("" + u_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_b81))
                            parents8 = true
                        } else if (parents8) {
                            parents8 = false
                            findViewById<CardView>(R.id.b91).visibility = View.VISIBLE
                            if (u_gender == "Male (\u0aaa\u0ac1\u0ab0\u0ac1\u0ab7)") {
                                findViewById<TextView>(R.id.name_b91).text = "" + u_first_name + "\nSon - \u0aaa\u0ac1\u0aa4\u0acd\u0ab0"
                                findViewById<TextView>(R.id.name_b91).gravity = Gravity.CENTER
                                b91_unique_id = user_unique_id
                            } else {
                                findViewById<TextView>(R.id.name_b91).text = "" + u_first_name + "\nDaughter - \u0aaa\u0ac1\u0aa4\u0acd\u0ab0\u0ac0"
                                findViewById<TextView>(R.id.name_b91).gravity = Gravity.CENTER
                                b91_unique_id = user_unique_id
                            }
                            Picasso.get().load("" + u_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_b91))
                            parents9 = true
                        } else if (parents9) {
                            parents9 = false
                            findViewById<CardView>(R.id.b101).visibility = View.VISIBLE
                            if (u_gender == "Male (\u0aaa\u0ac1\u0ab0\u0ac1\u0ab7)") {
                                findViewById<TextView>(R.id.name_b101).text = "" + u_first_name + "\nSon - \u0aaa\u0ac1\u0aa4\u0acd\u0ab0"
                                findViewById<TextView>(R.id.name_b101).gravity = Gravity.CENTER
                                b101_unique_id = user_unique_id
                            } else {
                                findViewById<TextView>(R.id.name_b101).text = "" + u_first_name + "\nDaughter - \u0aaa\u0ac1\u0aa4\u0acd\u0ab0\u0ac0"
                                findViewById<TextView>(R.id.name_b101).gravity = Gravity.CENTER
                                b101_unique_id = user_unique_id
                            }
                            Picasso.get().load("" + u_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_b101))
                            parents10 = true
                        } else if (parents10) {
                            parents10 = false
                            findViewById<CardView>(R.id.b111).visibility = View.VISIBLE
                            if (u_gender == "Male (\u0aaa\u0ac1\u0ab0\u0ac1\u0ab7)") {
                                findViewById<TextView>(R.id.name_b111).text = "" + u_first_name + "\nSon - \u0aaa\u0ac1\u0aa4\u0acd\u0ab0"
                                findViewById<TextView>(R.id.name_b111).gravity = Gravity.CENTER
                                b111_unique_id = user_unique_id
                            } else {
                                findViewById<TextView>(R.id.name_b111).text = "" + u_first_name + "\nDaughter - \u0aaa\u0ac1\u0aa4\u0acd\u0ab0\u0ac0"
                                findViewById<TextView>(R.id.name_b111).gravity = Gravity.CENTER
                                b111_unique_id = user_unique_id
                            }
                            Picasso.get().load("" + u_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_b111))
                            parents11 = true
                        } else if (parents11) {
                            // Twelfth child card from a Mother row.
                            parents11 = false
                            findViewById<CardView>(R.id.b121).visibility = View.VISIBLE
                            if (u_gender == "Male (\u0aaa\u0ac1\u0ab0\u0ac1\u0ab7)") {
                                findViewById<TextView>(R.id.name_b121).text = "" + u_first_name + "\nSon - \u0aaa\u0ac1\u0aa4\u0acd\u0ab0"
                                findViewById<TextView>(R.id.name_b121).gravity = Gravity.CENTER
                                b121_unique_id = user_unique_id
                            } else {
                                findViewById<TextView>(R.id.name_b121).text = "" + u_first_name + "\nDaughter - \u0aaa\u0ac1\u0aa4\u0acd\u0ab0\u0ac0"
                                findViewById<TextView>(R.id.name_b121).gravity = Gravity.CENTER
                                b121_unique_id = user_unique_id
                            }
                            Picasso.get().load("" + u_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_b121))
                        }
                    } else if (u_r_relation == "Wife - \u0aaa\u0aa4\u0acd\u0aa8\u0ac0") {
                        // In a Wife row the relative is the row user's wife. From the member's
                        // side the relative is shown as Wife. From the other side the member is
                        // the wife, so the row user is shown as Husband.
                        if (user_unique_id == uniqueId) {
                            findViewById<TextView>(R.id.name_b2w).text = "" + r_first_name + "\nWife - \u0aaa\u0aa4\u0acd\u0aa8\u0ac0"
                            findViewById<TextView>(R.id.name_b2w).gravity = Gravity.CENTER
                            Picasso.get().load("" + r_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_b2w))

                            // The same card is written by Husband rows too, so the last Wife or
                            // Husband row wins.
                            b2w_unique_id = relative_unique_id
                        } else {
                            // This branch does not change the b2w card's visibility. The Husband
                            // branch below sets it to VISIBLE.
                            findViewById<TextView>(R.id.name_b2w).text = "" + u_first_name + "\nHusband - \u0aaa\u0aa4\u0abf"
                            findViewById<TextView>(R.id.name_b2w).gravity = Gravity.CENTER
                            Picasso.get().load("" + u_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_b2w))

                            b2w_unique_id = user_unique_id
                        }
                    } else if (u_r_relation == "Grand son - (\u0aa6\u0abe\u0aa6\u0abe/\u0aa6\u0abe\u0aa6\u0ac0)\u0aa8\u0acb \u0aaa\u0acc\u0aa4\u0acd\u0ab0") {
                        // The relative is the row user's grandson, so only the other side is used:
                        // the member is the grandson, and the row user goes to the grandfather or
                        // grandmother card. Rows in which the member is the grandparent are not
                        // shown.
                        if (user_unique_id != uniqueId) {
                            // The grandparent's own gender picks the card: the Male string gives
                            // gf, and anything else gives gm.
                            if (u_gender == "Male (\u0aaa\u0ac1\u0ab0\u0ac1\u0ab7)") {
                                findViewById<TextView>(R.id.name_gf).text = "" + u_first_name + "\nGrand father - \u0aa6\u0abe\u0aa6\u0abe"
                                findViewById<TextView>(R.id.name_gf).gravity = Gravity.CENTER
                                Picasso.get().load("" + u_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_gf))

                                // Overwrites any id a Grand father row set earlier, so the last
                                // row for the gf card decides.
                                gf_unique_id = user_unique_id
                            } else {
                                findViewById<TextView>(R.id.name_gm).text = "" + u_first_name + "\nGrand mother - \u0aa6\u0abe\u0aa6\u0ac0"
                                findViewById<TextView>(R.id.name_gm).gravity = Gravity.CENTER
                                Picasso.get().load("" + u_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_gm))

                                gm_unique_id = user_unique_id
                            }
                        }
                    } else if (u_r_relation == "Grand daughter - (\u0aa6\u0abe\u0aa6\u0abe/\u0aa6\u0abe\u0aa6\u0ac0)\u0aa8\u0ac0 \u0aaa\u0acc\u0aa4\u0acd\u0ab0\u0ac0") {
                        // Same as the Grand son branch for a granddaughter. Only the
                        // member-as-relative side places the row user on a grandparent card.
                        if (user_unique_id != uniqueId) {
                            if (u_gender == "Male (\u0aaa\u0ac1\u0ab0\u0ac1\u0ab7)") {
                                findViewById<TextView>(R.id.name_gf).text = "" + u_first_name + "\nGrand father - \u0aa6\u0abe\u0aa6\u0abe"
                                findViewById<TextView>(R.id.name_gf).gravity = Gravity.CENTER
                                Picasso.get().load("" + u_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_gf))

                                gf_unique_id = user_unique_id
                            } else {
                                findViewById<TextView>(R.id.name_gm).text = "" + u_first_name + "\nGrand mother - \u0aa6\u0abe\u0aa6\u0ac0"
                                findViewById<TextView>(R.id.name_gm).gravity = Gravity.CENTER
                                Picasso.get().load("" + u_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_gm))

                                gm_unique_id = user_unique_id
                            }
                        }
                    } else if (u_r_relation == "Husband - \u0aaa\u0aa4\u0abf") {
                        // Mirror of the Wife branch. From the member's side the relative is shown
                        // as Husband, and from the other side the row user is shown as Wife.
                        if (user_unique_id == uniqueId) {
                            // This branch sets the b2w card to VISIBLE on both sides, unlike the
                            // Wife branch.
                            findViewById<CardView>(R.id.b2w).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.name_b2w).text = "" + r_first_name + "\nHusband - \u0aaa\u0aa4\u0abf"
                            findViewById<TextView>(R.id.name_b2w).gravity = Gravity.CENTER
                            Picasso.get().load("" + r_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_b2w))

                            b2w_unique_id = relative_unique_id
                        } else {
                            // The member is the husband here, so the row user is shown as Wife,
                            // with their own name and picture.
                            findViewById<CardView>(R.id.b2w).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.name_b2w).text = "" + u_first_name + "\nWife - \u0aaa\u0aa4\u0acd\u0aa8\u0ac0"
                            findViewById<TextView>(R.id.name_b2w).gravity = Gravity.CENTER
                            Picasso.get().load("" + u_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_b2w))

                            b2w_unique_id = user_unique_id
                        }
                    } else if (u_r_relation == "Brother - \u0aad\u0abe\u0a88" || u_r_relation == "Sister - \u0aac\u0ab9\u0ac7\u0aa8") {
                        // each sibling fills the first free card; the flags mark which card comes next
                        if (sis0) {
                            // Clears sis0 so the next sibling row moves on. The sis1 flag is set
                            // only after this card is filled.
                            sis0 = false
                            findViewById<CardView>(R.id.b3).visibility = View.VISIBLE
                            // From the member's side the label is taken from u_r_relation, which
                            // already names the relative as Brother or Sister. From the other side
                            // that label describes the member, so the row user's gender picks the
                            // label.
                            if (user_unique_id == uniqueId) {
                                findViewById<TextView>(R.id.name_b3).text = "" + r_first_name + "\n" + u_r_relation
                                findViewById<TextView>(R.id.name_b3).gravity = Gravity.CENTER
                                // View e is revealed only with the first sibling, on both sides of
                                // the row. With no siblings it keeps its layout visibility.
                                findViewById<View>(R.id.e).visibility = View.VISIBLE
                                Picasso.get().load("" + r_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_b3))

                                b3_unique_id = relative_unique_id
                            } else {
                                // Male string gives the Brother label, and any other gender value
                                // gives the Sister label. The row user's id is stored either way.
                                if (u_gender == "Male (\u0aaa\u0ac1\u0ab0\u0ac1\u0ab7)") {
                                    findViewById<TextView>(R.id.name_b3).text = "" + u_first_name + "\nBrother - \u0aad\u0abe\u0a88"
                                    findViewById<TextView>(R.id.name_b3).gravity = Gravity.CENTER
                                    findViewById<View>(R.id.e).visibility = View.VISIBLE
                                    b3_unique_id = user_unique_id
                                } else {
                                    findViewById<TextView>(R.id.name_b3).text = "" + u_first_name + "\nSister - \u0aac\u0ab9\u0ac7\u0aa8"
                                    findViewById<TextView>(R.id.name_b3).gravity = Gravity.CENTER
                                    findViewById<View>(R.id.e).visibility = View.VISIBLE
                                    b3_unique_id = user_unique_id
                                }
                                Picasso.get().load("" + u_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_b3))
                            }
                            // Hands the next sibling row to b4. Until this runs, sis1 is false and
                            // no other sibling branch can match.
                            sis1 = true
                        } else if (sis1) {
                            // Second sibling. Unlike b3, no extra view is revealed here.
                            sis1 = false
                            findViewById<CardView>(R.id.b4).visibility = View.VISIBLE
                            // The same side test as b3. The label and picture follow whichever
                            // person is not the member.
                            if (user_unique_id == uniqueId) {
                                findViewById<TextView>(R.id.name_b4).text = "" + r_first_name + "\n" + u_r_relation
                                findViewById<TextView>(R.id.name_b4).gravity = Gravity.CENTER
                                Picasso.get().load("" + r_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_b4))

                                b4_unique_id = relative_unique_id
                            } else {
                                // Gender decides the label because this row's own label describes
                                // the member.
                                if (u_gender == "Male (\u0aaa\u0ac1\u0ab0\u0ac1\u0ab7)") {
                                    findViewById<TextView>(R.id.name_b4).text = "" + u_first_name + "\nBrother - \u0aad\u0abe\u0a88"
                                    findViewById<TextView>(R.id.name_b4).gravity = Gravity.CENTER
                                    b4_unique_id = user_unique_id
                                } else {
                                    findViewById<TextView>(R.id.name_b4).text = "" + u_first_name + "\nSister - \u0aac\u0ab9\u0ac7\u0aa8"
                                    findViewById<TextView>(R.id.name_b4).gravity = Gravity.CENTER
                                    b4_unique_id = user_unique_id
                                }
                                Picasso.get().load("" + u_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_b4))
                            }
                            // Hands on to b5.
                            sis2 = true
                        } else if (sis2) {
                            sis2 = false
                            findViewById<CardView>(R.id.b5).visibility = View.VISIBLE
                            if (user_unique_id == uniqueId) {
                                findViewById<TextView>(R.id.name_b5).text = "" + r_first_name + "\n" + u_r_relation
                                findViewById<TextView>(R.id.name_b5).gravity = Gravity.CENTER
                                Picasso.get().load("" + r_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_b5))

                                b5_unique_id = relative_unique_id
                            } else {
                                if (u_gender == "Male (\u0aaa\u0ac1\u0ab0\u0ac1\u0ab7)") {
                                    findViewById<TextView>(R.id.name_b5).text = "" + u_first_name + "\nBrother - \u0aad\u0abe\u0a88"
                                    findViewById<TextView>(R.id.name_b5).gravity = Gravity.CENTER
                                    b5_unique_id = user_unique_id
                                } else {
                                    findViewById<TextView>(R.id.name_b5).text = "" + u_first_name + "\nSister - \u0aac\u0ab9\u0ac7\u0aa8"
                                    findViewById<TextView>(R.id.name_b5).gravity = Gravity.CENTER
                                    b5_unique_id = user_unique_id
                                }
                                Picasso.get().load("" + u_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_b5))
                            }
                            sis3 = true
                        } else if (sis3) {
                            // Fourth sibling card. It is reached only if sis3 was set by the third
                            // sibling.
                            sis3 = false
                            findViewById<CardView>(R.id.b6).visibility = View.VISIBLE
                            if (user_unique_id == uniqueId) {
                                findViewById<TextView>(R.id.name_b6).text = "" + r_first_name + "\n" + u_r_relation
                                findViewById<TextView>(R.id.name_b6).gravity = Gravity.CENTER
                                Picasso.get().load("" + r_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_b6))

                                b6_unique_id = relative_unique_id
                            } else {
                                if (u_gender == "Male (\u0aaa\u0ac1\u0ab0\u0ac1\u0ab7)") {
                                    findViewById<TextView>(R.id.name_b6).text = "" + u_first_name + "\nBrother - \u0aad\u0abe\u0a88"
                                    findViewById<TextView>(R.id.name_b6).gravity = Gravity.CENTER
                                    b6_unique_id = user_unique_id
                                } else {
                                    findViewById<TextView>(R.id.name_b6).text = "" + u_first_name + "\nSister - \u0aac\u0ab9\u0ac7\u0aa8"
                                    findViewById<TextView>(R.id.name_b6).gravity = Gravity.CENTER
                                    b6_unique_id = user_unique_id
                                }
                                Picasso.get().load("" + u_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_b6))
                            }
                            sis4 = true
                        } else if (sis4) {
                            sis4 = false
                            findViewById<CardView>(R.id.b7).visibility = View.VISIBLE
                            if (user_unique_id == uniqueId) {
                                findViewById<TextView>(R.id.name_b7).text = "" + r_first_name + "\n" + u_r_relation
                                findViewById<TextView>(R.id.name_b7).gravity = Gravity.CENTER
                                Picasso.get().load("" + r_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_b7))

                                b7_unique_id = relative_unique_id
                            } else {
                                if (u_gender == "Male (\u0aaa\u0ac1\u0ab0\u0ac1\u0ab7)") {
                                    findViewById<TextView>(R.id.name_b7).text = "" + u_first_name + "\nBrother - \u0aad\u0abe\u0a88"
                                    findViewById<TextView>(R.id.name_b7).gravity = Gravity.CENTER
                                    b7_unique_id = user_unique_id
                                } else {
                                    findViewById<TextView>(R.id.name_b7).text = "" + u_first_name + "\nSister - \u0aac\u0ab9\u0ac7\u0aa8"
                                    findViewById<TextView>(R.id.name_b7).gravity = Gravity.CENTER
                                    b7_unique_id = user_unique_id
                                }
                                Picasso.get().load("" + u_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_b7))
                            }
                            sis5 = true
                        } else if (sis5) {
                            // Sixth sibling card, b8.
                            sis5 = false
                            findViewById<CardView>(R.id.b8).visibility = View.VISIBLE
                            if (user_unique_id == uniqueId) {
                                findViewById<TextView>(R.id.name_b8).text = "" + r_first_name + "\n" + u_r_relation
                                findViewById<TextView>(R.id.name_b8).gravity = Gravity.CENTER
                                Picasso.get().load("" + r_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_b8))

                                b8_unique_id = relative_unique_id
                            } else {
                                if (u_gender == "Male (\u0aaa\u0ac1\u0ab0\u0ac1\u0ab7)") {
                                    findViewById<TextView>(R.id.name_b8).text = "" + u_first_name + "\nBrother - \u0aad\u0abe\u0a88"
                                    findViewById<TextView>(R.id.name_b8).gravity = Gravity.CENTER
                                    b8_unique_id = user_unique_id
                                } else {
                                    findViewById<TextView>(R.id.name_b8).text = "" + u_first_name + "\nSister - \u0aac\u0ab9\u0ac7\u0aa8"
                                    findViewById<TextView>(R.id.name_b8).gravity = Gravity.CENTER
                                    b8_unique_id = user_unique_id
                                }
                                Picasso.get().load("" + u_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_b8))
                            }
                            sis6 = true
                        } else if (sis6) {
                            sis6 = false
                            findViewById<CardView>(R.id.b9).visibility = View.VISIBLE
                            if (user_unique_id == uniqueId) {
                                findViewById<TextView>(R.id.name_b9).text = "" + r_first_name + "\n" + u_r_relation
                                findViewById<TextView>(R.id.name_b9).gravity = Gravity.CENTER
                                Picasso.get().load("" + r_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_b9))

                                b9_unique_id = relative_unique_id
                            } else {
                                if (u_gender == "Male (\u0aaa\u0ac1\u0ab0\u0ac1\u0ab7)") {
                                    findViewById<TextView>(R.id.name_b9).text = "" + u_first_name + "\nBrother - \u0aad\u0abe\u0a88"
                                    findViewById<TextView>(R.id.name_b9).gravity = Gravity.CENTER
                                    b9_unique_id = user_unique_id
                                } else {
                                    findViewById<TextView>(R.id.name_b9).text = "" + u_first_name + "\nSister - \u0aac\u0ab9\u0ac7\u0aa8"
                                    findViewById<TextView>(R.id.name_b9).gravity = Gravity.CENTER
                                    b9_unique_id = user_unique_id
                                }
                                Picasso.get().load("" + u_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_b9))
                            }
                            sis7 = true
                        } else if (sis7) {
                            // Eighth sibling card, b10.
                            sis7 = false
                            findViewById<CardView>(R.id.b10).visibility = View.VISIBLE
                            if (user_unique_id == uniqueId) {
                                findViewById<TextView>(R.id.name_b10).text = "" + r_first_name + "\n" + u_r_relation
                                findViewById<TextView>(R.id.name_b10).gravity = Gravity.CENTER
                                Picasso.get().load("" + r_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_b10))

                                b10_unique_id = relative_unique_id
                            } else {
                                if (u_gender == "Male (\u0aaa\u0ac1\u0ab0\u0ac1\u0ab7)") {
                                    findViewById<TextView>(R.id.name_b10).text = "" + u_first_name + "\nBrother - \u0aad\u0abe\u0a88"
                                    findViewById<TextView>(R.id.name_b10).gravity = Gravity.CENTER
                                    b10_unique_id = user_unique_id
                                } else {
                                    findViewById<TextView>(R.id.name_b10).text = "" + u_first_name + "\nSister - \u0aac\u0ab9\u0ac7\u0aa8"
                                    findViewById<TextView>(R.id.name_b10).gravity = Gravity.CENTER
                                    b10_unique_id = user_unique_id
                                }
                                Picasso.get().load("" + u_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_b10))
                            }
                            sis8 = true
                        } else if (sis8) {
                            sis8 = false
                            findViewById<CardView>(R.id.b11).visibility = View.VISIBLE
                            if (user_unique_id == uniqueId) {
                                findViewById<TextView>(R.id.name_b11).text = "" + r_first_name + "\n" + u_r_relation
                                findViewById<TextView>(R.id.name_b11).gravity = Gravity.CENTER
                                Picasso.get().load("" + r_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_b11))

                                b11_unique_id = relative_unique_id
                            } else {
                                if (u_gender == "Male (\u0aaa\u0ac1\u0ab0\u0ac1\u0ab7)") {
                                    findViewById<TextView>(R.id.name_b11).text = "" + u_first_name + "\nBrother - \u0aad\u0abe\u0a88"
                                    findViewById<TextView>(R.id.name_b11).gravity = Gravity.CENTER
                                    b11_unique_id = user_unique_id
                                } else {
                                    findViewById<TextView>(R.id.name_b11).text = "" + u_first_name + "\nSister - \u0aac\u0ab9\u0ac7\u0aa8"
                                    findViewById<TextView>(R.id.name_b11).gravity = Gravity.CENTER
                                    b11_unique_id = user_unique_id
                                }
                                Picasso.get().load("" + u_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_b11))
                            }
                            sis9 = true
                        } else if (sis9) {
                            // Tenth sibling: the last card. Nothing sets a later flag, so more
                            // sibling rows are dropped.
                            sis9 = false
                            // With this card filled, every sis flag is false.
                            findViewById<CardView>(R.id.b12).visibility = View.VISIBLE
                            if (user_unique_id == uniqueId) {
                                findViewById<TextView>(R.id.name_b12).text = "" + r_first_name + "\n" + u_r_relation
                                findViewById<TextView>(R.id.name_b12).gravity = Gravity.CENTER
                                Picasso.get().load("" + r_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_b12))

                                b12_unique_id = relative_unique_id
                            } else {
                                if (u_gender == "Male (\u0aaa\u0ac1\u0ab0\u0ac1\u0ab7)") {
                                    findViewById<TextView>(R.id.name_b12).text = "" + u_first_name + "\nBrother - \u0aad\u0abe\u0a88"
                                    findViewById<TextView>(R.id.name_b12).gravity = Gravity.CENTER
                                    b12_unique_id = user_unique_id
                                } else {
                                    findViewById<TextView>(R.id.name_b12).text = "" + u_first_name + "\nSister - \u0aac\u0ab9\u0ac7\u0aa8"
                                    findViewById<TextView>(R.id.name_b12).gravity = Gravity.CENTER
                                    b12_unique_id = user_unique_id
                                }
                                Picasso.get().load("" + u_profile_pic).placeholder(R.mipmap.error_profile).error(R.mipmap.error_profile).into(findViewById<CircularImageView>(R.id.image_b12))
                            }
                        }
                    }

                }



                // Dismissed only after every row has been placed, so the spinner stays until the
                // cards are filled.
                dialog.dismiss()
            } else {

                // Reached when "available" is anything but "1". No card is changed, and b1 keeps
                // the id set before the request.
                Toast.makeText(this@FamilyTree, "No relatives found", Toast.LENGTH_SHORT).show()
                dialog.dismiss()
            }


            /* end of parsing*/
        }

        // Runs once the single attempt set below times out, or on any other request failure. The dialog is dismissed so the screen is usable again.
        val errorListener = Response.ErrorListener { error ->
            Toast.makeText(this@FamilyTree, "Error getting relatives!! Please try again", Toast.LENGTH_SHORT).show()
            // Without this dismiss the spinner would stay up after a failed request.
            dialog.dismiss()
        }


        // Anonymous StringRequest subclass, so the body and headers can be supplied. The listeners
        // above capture uniqueId, so they compare rows against the same id that is sent.
        val stringRequest = object : StringRequest(Request.Method.POST, GET_RELATIVES, listener, errorListener) {
            // Volley calls this when it builds the body, and form-encodes the map as key=value
            // pairs.
            override fun getParams(): Map<String, String> {
                val params = HashMap<String, String>()
                // The server receives the same stored id that each row's user_unique_id is
                // compared against above, so both must be the same id.
                params["unique_id"] = uniqueId.toString()


                // One field only: unique_id.
                return params
            }

            // Adds headers to this request only.
            override fun getHeaders(): Map<String, String> {
                val headers = HashMap<String, String>()
                // Declares the body as form-encoded, matching how getParams is sent.
                headers["Content-Type"] = "application/x-www-form-urlencoded"

                // Returns this header map to Volley.
                return headers
            }
        }
        // One attempt of at most 100 s: a timed-out POST is not sent again, and the error listener
        // then dismisses the dialog.
        stringRequest.setRetryPolicy(DefaultRetryPolicy(100000, 0, 1.0f))
        // Adding the request sends it. The listener or error listener runs later on the main
        // thread, after getRelatives has returned.
        requestQueue.add(stringRequest)
    }
    /*end of to get logged in user relatives*/
}
