package bralalix.bavanpatidarsamaj.activities

import android.app.AlertDialog
import android.content.SharedPreferences
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.RequestQueue
import bralalix.bavanpatidarsamaj.model.AllPrefereces
import bralalix.bavanpatidarsamaj.model.Apis
import bralalix.bavanpatidarsamaj.volley.VolleySingleton

// Holds the shared preference handle, the network and view fields,
// and the flags and unique-id strings for the family relatives.
class FamilyTree : AppCompatActivity() {
    /**
     * Each lateinit field here must be assigned before its first read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var drawerPreference: SharedPreferences
    lateinit var relativeList: RecyclerView
    lateinit var dialog: AlertDialog
    lateinit var requestQueue: RequestQueue
    lateinit var volleySingleton: VolleySingleton
    lateinit var apis: Apis
    lateinit var allPrefereces: AllPrefereces

    /**
     * Only sis0 starts true; sis1 through sis9 start false.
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
    var sis0: Boolean = true

    /**
     * All thirteen flags, parents0 through parents12, start true.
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
     * These ids are non-nullable Strings that start empty, so a read before assignment yields an
     * empty string rather than null.
     */
    var gf_unique_id: String = ""
    var gm_unique_id: String = ""
    var f_unique_id: String = ""
    var m_unique_id: String = ""
    var b2w_unique_id: String = ""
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

}
