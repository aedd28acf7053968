package bralalix.bavanpatidarsamaj.activities

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import com.android.volley.RequestQueue

import dmax.dialog.SpotsDialog

import bralalix.bavanpatidarsamaj.R
import bralalix.bavanpatidarsamaj.model.AllPrefereces
import bralalix.bavanpatidarsamaj.model.Apis
import bralalix.bavanpatidarsamaj.volley.VolleySingleton

/**
 * Screen of relative cards. A card opens ShowSingleUser only once the id in its matching field is
 * non-empty.
 */
class FamilyTree : AppCompatActivity() {

    lateinit var dialog: AlertDialog
    lateinit var volleySingleton: VolleySingleton
    lateinit var requestQueue: RequestQueue
    private lateinit var drawerPreference: SharedPreferences
    lateinit var allPrefereces:AllPrefereces

    lateinit var apis : Apis

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_family_tree)

        apis = Apis()

        // Built with this activity as context rather than applicationContext, since a dialog needs
        // an activity window to show in.
        dialog = SpotsDialog.Builder().setTheme(R.style.Custom).setContext(this).build()
        volleySingleton = VolleySingleton.getInstance()
        requestQueue = volleySingleton.requestQueue
        allPrefereces= AllPrefereces(this)
        // Uses the application context, so this reads the same "drawerpref" file as every other
        // screen in the app. MODE_PRIVATE keeps it readable only by this app.
        val shared = applicationContext
        drawerPreference = shared.getSharedPreferences("drawerpref", Context.MODE_PRIVATE)
        // Called only after every lateinit field above is assigned. Reading a lateinit field
        // before assignment throws UninitializedPropertyAccessException, so keep this call below
        // them.
        getRelatives()

        // Each card opens the profile of the relative shown on it, once that relative is known
        findViewById<CardView>(R.id.gf).setOnClickListener {
            // An empty id means no relative is known for this card. The tap is then ignored
            // instead of opening a profile with an empty "unique_id".
            if(gf_unique_id.isNotEmpty()){val gfINtent = Intent(this@FamilyTree,ShowSingleUser::class.java)
                // Every card sends its id under the key "unique_id", the same key
                // startOtherUserFamilyTree uses. Change the key in all places together.
                gfINtent.putExtra("unique_id",gf_unique_id)
                startActivity(gfINtent)}
        }

        findViewById<CardView>(R.id.gm).setOnClickListener {
            if(gm_unique_id.isNotEmpty()){val gmINtent = Intent(this@FamilyTree,ShowSingleUser::class.java)
                gmINtent.putExtra("unique_id",gm_unique_id)
                startActivity(gmINtent)}
        }

        findViewById<CardView>(R.id.f).setOnClickListener {
            if(f_unique_id.isNotEmpty()){val fINtent = Intent(this@FamilyTree,ShowSingleUser::class.java)
                fINtent.putExtra("unique_id",f_unique_id)
                startActivity(fINtent)}
        }

        findViewById<CardView>(R.id.m).setOnClickListener {
            if(m_unique_id.isNotEmpty()){val mINtent = Intent(this@FamilyTree,ShowSingleUser::class.java)
                mINtent.putExtra("unique_id",m_unique_id)
                startActivity(mINtent)}
        }

        // Each card id is paired by name with the field of the same prefix (b1 with b1_unique_id).
        // Renaming one side alone makes a card open the wrong relative or none.
        findViewById<CardView>(R.id.b1).setOnClickListener {
            if(b1_unique_id.isNotEmpty()){val b1INtent = Intent(this@FamilyTree,ShowSingleUser::class.java)
                b1INtent.putExtra("unique_id",b1_unique_id)
                startActivity(b1INtent)}
        }

        findViewById<CardView>(R.id.b2w).setOnClickListener {
            if(b2w_unique_id.isNotEmpty()){val b2wINtent = Intent(this@FamilyTree,ShowSingleUser::class.java)
                b2wINtent.putExtra("unique_id",b2w_unique_id)
                startActivity(b2wINtent)}
        }

        findViewById<CardView>(R.id.b3).setOnClickListener {
            if(b3_unique_id.isNotEmpty()){val b3INtent = Intent(this@FamilyTree,ShowSingleUser::class.java)
                b3INtent.putExtra("unique_id",b3_unique_id)
                startActivity(b3INtent)}
        }

        findViewById<CardView>(R.id.b4).setOnClickListener {
            if(b4_unique_id.isNotEmpty()){val b4INtent = Intent(this@FamilyTree,ShowSingleUser::class.java)
                b4INtent.putExtra("unique_id",b4_unique_id)
                startActivity(b4INtent)}
        }

        findViewById<CardView>(R.id.b5).setOnClickListener {
            if(b5_unique_id.isNotEmpty()){val b5INtent = Intent(this@FamilyTree,ShowSingleUser::class.java)
                b5INtent.putExtra("unique_id",b5_unique_id)
                startActivity(b5INtent)}
        }

        findViewById<CardView>(R.id.b6).setOnClickListener {
            if(b6_unique_id.isNotEmpty()){val b6INtent = Intent(this@FamilyTree,ShowSingleUser::class.java)
                b6INtent.putExtra("unique_id",b6_unique_id)
                startActivity(b6INtent)}
        }

        findViewById<CardView>(R.id.b7).setOnClickListener {
            if(b7_unique_id.isNotEmpty()){val b7INtent = Intent(this@FamilyTree,ShowSingleUser::class.java)
                b7INtent.putExtra("unique_id",b7_unique_id)
                startActivity(b7INtent)}
        }

        findViewById<CardView>(R.id.b8).setOnClickListener {
            if(b8_unique_id.isNotEmpty()){val b8INtent = Intent(this@FamilyTree,ShowSingleUser::class.java)
                b8INtent.putExtra("unique_id",b8_unique_id)
                startActivity(b8INtent)}
        }

        findViewById<CardView>(R.id.b9).setOnClickListener {
            if(b9_unique_id.isNotEmpty()){val b9INtent = Intent(this@FamilyTree,ShowSingleUser::class.java)
                b9INtent.putExtra("unique_id",b9_unique_id)
                startActivity(b9INtent)}
        }

        findViewById<CardView>(R.id.b10).setOnClickListener {
            if(b10_unique_id.isNotEmpty()){val b10INtent = Intent(this@FamilyTree,ShowSingleUser::class.java)
                b10INtent.putExtra("unique_id",b10_unique_id)
                startActivity(b10INtent)}
        }

        findViewById<CardView>(R.id.b11).setOnClickListener {
            if(b11_unique_id.isNotEmpty()){val b11INtent = Intent(this@FamilyTree,ShowSingleUser::class.java)
                b11INtent.putExtra("unique_id",b11_unique_id)
                startActivity(b11INtent)}
        }

        findViewById<CardView>(R.id.b12).setOnClickListener {
            if(b12_unique_id.isNotEmpty()){val b12INtent = Intent(this@FamilyTree,ShowSingleUser::class.java)
                b12INtent.putExtra("unique_id",b12_unique_id)
                startActivity(b12INtent)}
        }

        // Second set of cards. Each id is a first-set id with 1 appended (b3 → b31, b12 → b121).
        // The first one is bb11 instead, because b11 is already the card set up above.
        findViewById<CardView>(R.id.bb11).setOnClickListener {
            if(bb11_unique_id.isNotEmpty()){val bb11INtent = Intent(this@FamilyTree,ShowSingleUser::class.java)
                bb11INtent.putExtra("unique_id",bb11_unique_id)
                startActivity(bb11INtent)}
        }

        findViewById<CardView>(R.id.b2w1).setOnClickListener {
            if(b2w1_unique_id.isNotEmpty()){val b2w1INtent = Intent(this@FamilyTree,ShowSingleUser::class.java)
                b2w1INtent.putExtra("unique_id",b2w1_unique_id)
                startActivity(b2w1INtent)}
        }

        findViewById<CardView>(R.id.b31).setOnClickListener {
            if(b31_unique_id.isNotEmpty()){val b31INtent = Intent(this@FamilyTree,ShowSingleUser::class.java)
                b31INtent.putExtra("unique_id",b31_unique_id)
                startActivity(b31INtent)}
        }

        findViewById<CardView>(R.id.b41).setOnClickListener {
            if(b41_unique_id.isNotEmpty()){val b41INtent = Intent(this@FamilyTree,ShowSingleUser::class.java)
                b41INtent.putExtra("unique_id",b41_unique_id)
                startActivity(b41INtent)}
        }

        findViewById<CardView>(R.id.b51).setOnClickListener {
            if(b51_unique_id.isNotEmpty()){val b51INtent = Intent(this@FamilyTree,ShowSingleUser::class.java)
                b51INtent.putExtra("unique_id",b51_unique_id)
                startActivity(b51INtent)}
        }

        findViewById<CardView>(R.id.b61).setOnClickListener {
            if(b61_unique_id.isNotEmpty()){val b61INtent = Intent(this@FamilyTree,ShowSingleUser::class.java)
                b61INtent.putExtra("unique_id",b61_unique_id)
                startActivity(b61INtent)}
        }

        findViewById<CardView>(R.id.b71).setOnClickListener {
            if(b71_unique_id.isNotEmpty()){val b71INtent = Intent(this@FamilyTree,ShowSingleUser::class.java)
                b71INtent.putExtra("unique_id",b71_unique_id)
                startActivity(b71INtent)}
        }

        findViewById<CardView>(R.id.b81).setOnClickListener {
            if(b81_unique_id.isNotEmpty()){val b81INtent = Intent(this@FamilyTree,ShowSingleUser::class.java)
                b81INtent.putExtra("unique_id",b81_unique_id)
                startActivity(b81INtent)}
        }

        findViewById<CardView>(R.id.b91).setOnClickListener {
            if(b91_unique_id.isNotEmpty()){val b91INtent = Intent(this@FamilyTree,ShowSingleUser::class.java)
                b91INtent.putExtra("unique_id",b91_unique_id)
                startActivity(b91INtent)}
        }

        findViewById<CardView>(R.id.b101).setOnClickListener {
            if(b101_unique_id.isNotEmpty()){val b101INtent = Intent(this@FamilyTree,ShowSingleUser::class.java)
                b101INtent.putExtra("unique_id",b101_unique_id)
                startActivity(b101INtent)}
        }

        findViewById<CardView>(R.id.b111).setOnClickListener {
            if(b111_unique_id.isNotEmpty()){val b111INtent = Intent(this@FamilyTree,ShowSingleUser::class.java)
                b111INtent.putExtra("unique_id",b111_unique_id)
                startActivity(b111INtent)}
        }

        findViewById<CardView>(R.id.b121).setOnClickListener {
            if(b121_unique_id.isNotEmpty()){val b121INtent = Intent(this@FamilyTree,ShowSingleUser::class.java)
                b121INtent.putExtra("unique_id",b121_unique_id)
                startActivity(b121INtent)}
        }

    }

    /**
     * Opens OtherUserFamilyTree for the given user. Unlike the card listeners, this does not check
     * for an empty id, so callers must pass a non-empty one.
     */
    private fun startOtherUserFamilyTree(uId:String){
        val i = Intent(this, OtherUserFamilyTree::class.java)
        i.putExtra("unique_id", uId)
        startActivity(i)
    }
}
