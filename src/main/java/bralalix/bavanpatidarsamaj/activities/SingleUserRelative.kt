/*
 * Shows the relatives of one user as a list. The screen reads the user's name and unique_id from
 * the launching intent, posts unique_id to the relatives endpoint through the shared Volley queue,
 * and turns each JSON row into a RelativeInformation. Rows are ranked by their stored relation so
 * that closer kin come first, then handed to the inner RelativeAdapter. Each row holds two people:
 * when the user side matches the viewed id the adapter shows the relative side, and otherwise it
 * shows the user side and rewrites the relation label to its counterpart using that person's
 * gender. A spinner dialog is shown before the request and dismissed on every listener path, and
 * tapping a row opens ShowSingleUser for the person shown.
 */
package bralalix.bavanpatidarsamaj.activities

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.DefaultRetryPolicy
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.mikhaellopez.circularimageview.CircularImageView
import com.squareup.picasso.Picasso
import dmax.dialog.SpotsDialog
import bralalix.bavanpatidarsamaj.R
import bralalix.bavanpatidarsamaj.model.AllPrefereces
import bralalix.bavanpatidarsamaj.model.Apis
import bralalix.bavanpatidarsamaj.model.RelativeInformation
import bralalix.bavanpatidarsamaj.volley.VolleySingleton
import org.json.JSONException
import org.json.JSONObject
import unnamed.MyContextWrapper

/**
 * Activity for one user's relatives; its lateinit fields are all set in onCreate before
 * getRelatives runs, and the inner adapter reads uniqueId and starts activities through this
 * instance.
 */
class SingleUserRelative : AppCompatActivity() {

    lateinit var app_bar: Toolbar
    /**
     * Spinner built in onCreate; getRelatives shows it and each success, empty, parse-error and
     * network-error path dismisses it.
     */
    lateinit var dialog: AlertDialog
    /**
     * Taken from the process-wide VolleySingleton so that every screen shares one queue.
     */
    lateinit var requestQueue: RequestQueue
    lateinit var volleySingleton: VolleySingleton
    lateinit var apis: Apis
    /**
     * Id of the user whose relatives are listed; it is sent as the request parameter and compared
     * again in onBindViewHolder to decide which side of a row to show.
     */
    lateinit var uniqueId: String
    /**
     * Toggled against the not_found text view: the listeners make exactly one of the two visible.
     */
    lateinit var relativeList: RecyclerView

    /**
     * Wraps the base context with a locale before any resources load, so the layout and strings
     * come out in that language. Only a stored lang of "gu" picks Gujarati, and any other value
     * falls back to "en".
     */
    override fun attachBaseContext(newBase: Context) {
        val prefereces = AllPrefereces(newBase)
        if (prefereces.lang == "gu") {
            super.attachBaseContext(MyContextWrapper.wrap(newBase, "gu"))
        } else {
            super.attachBaseContext(MyContextWrapper.wrap(newBase, "en"))
        }
    }

    /**
     * The order of steps matters: the views, dialog, queue and uniqueId must all be assigned
     * before getRelatives is called on the last line, because reading an unassigned lateinit field
     * throws UninitializedPropertyAccessException.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_single_user_relative)

        app_bar = findViewById(R.id.app_bar)
        setSupportActionBar(app_bar)
        // The !! is safe to rely on here only because setSupportActionBar has just installed the
        // toolbar as the action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // The toolbar's up arrow acts like the system back button, so the activity closes instead
        // of navigating to a declared parent.
        app_bar.setNavigationOnClickListener { onBackPressed() }

        // If the launcher leaves out "name", the string template prints null, giving a title of
        // "null's relatives".
        val name = intent.getStringExtra("name")
        title = "$name's relatives"

        apis = Apis()

        // Built once per activity and reused by getRelatives; the Custom style supplies the
        // spinner's look.
        dialog = SpotsDialog.Builder()
                .setTheme(R.style.Custom)
                .setContext(this)
                .build()

        volleySingleton = VolleySingleton.getInstance()
        requestQueue = volleySingleton.requestQueue

        // toString() turns a missing extra into the text "null", which is then sent as unique_id
        // and compared in onBindViewHolder.
        uniqueId = intent.getStringExtra("unique_id").toString()

        relativeList = findViewById(R.id.relative_list)
        // A vertical linear layout; the adapter is attached only after a response arrives with at
        // least one row.
        relativeList.layoutManager = LinearLayoutManager(this)

        // Starts the single network load; nothing reloads the list later while this activity stays
        // open.
        getRelatives()
    }

    /**
     * Posts uniqueId to the relatives endpoint, parses the JSON reply into RelativeInformation
     * rows, ranks them and binds a new RelativeAdapter. The dialog is shown first and each outcome
     * branch dismisses it and chooses between the list and the not-found text.
     */
    private fun getRelatives() {
        dialog.show()
        // A new list is built on each call and becomes the adapter's backing list, so no rows are
        // shared with an earlier load.
        val relativeLists: ArrayList<RelativeInformation?> = ArrayList()

        val getRelativesUrl: String = apis.GET_RELATIVES

        // Volley runs this on the main thread, which allows the direct view and Toast calls
        // inside. Any JSONException thrown while reading the body or a row drops every row,
        // including those already parsed.
        val responseListener = Response.Listener<String?> { s ->
            try {
                val jsonObject = JSONObject(s)

                // The flag is compared as a string, so only "1" counts as found; "0", or any other
                // value, goes to the toast branch at the end.
                val available = jsonObject.getString("available")

                if (available == "1") {
                    // The list is revealed before rows are parsed; if "data" turns out empty, the
                    // else branch below hides it again.
                    findViewById<TextView>(R.id.not_found).visibility = View.GONE
                    relativeList.visibility = View.VISIBLE

                    // getJSONArray throws JSONException when "data" is missing or is not an array,
                    // which ends in the catch block.
                    val jsonArray = jsonObject.getJSONArray("data")

                    for (i in 0 until jsonArray.length()) {

                        val jObject = jsonArray.getJSONObject(i)

                        // Each key is read with getString, which throws for a missing key; all
                        // eighteen keys must be present in every row or the whole response is
                        // treated as an error.
                        val id = jObject.getString("id")
                        val userUniqueId = jObject.getString("user_unique_id")
                        val uUserId = jObject.getString("u_user_id")
                        val uFirstName = jObject.getString("u_first_name")
                        val uSurName = jObject.getString("u_sur_name")
                        val uGender = jObject.getString("u_gender")
                        val uVillageName = jObject.getString("u_village_name")
                        val uProfilePic = jObject.getString("u_profile_pic")
                        val uHint = jObject.getString("u_hint")
                        val rUniqueId = jObject.getString("relative_unique_id")
                        val rUserId = jObject.getString("r_user_id")
                        val rFirstName = jObject.getString("r_first_name")
                        val rSurName = jObject.getString("r_sur_name")
                        val rGender = jObject.getString("r_gender")
                        val rVillageName = jObject.getString("r_village_name")
                        val rProfilePic = jObject.getString("r_profile_pic")
                        val rHint = jObject.getString("r_hint")
                        val urRelation = jObject.getString("u_r_relation")

                        // Copies the u_* fields (the user side) and the r_* fields (the relative
                        // side) one to one; the priority field is left for the ranking loop below.
                        val relativeInformation = RelativeInformation()
                        relativeInformation.id = id
                        relativeInformation.uUniqueId = userUniqueId
                        relativeInformation.uUserId = uUserId
                        relativeInformation.uFirstName = uFirstName
                        relativeInformation.uSurName = uSurName
                        relativeInformation.uGender = uGender
                        relativeInformation.uVillageName = uVillageName
                        relativeInformation.uProfilePic = uProfilePic
                        relativeInformation.uHint = uHint
                        relativeInformation.rUniqueId = rUniqueId
                        relativeInformation.rUserId = rUserId
                        relativeInformation.rFirstName = rFirstName
                        relativeInformation.rSurName = rSurName
                        relativeInformation.rGender = rGender
                        relativeInformation.rVillageName = rVillageName
                        relativeInformation.rProfilePic = rProfilePic
                        relativeInformation.rHint = rHint
                        relativeInformation.urRelation = urRelation

                        relativeLists.add(relativeInformation)
                    }
                    // Sorting and binding happen only when the response actually produced rows;
                    // an empty "data" shows the not-found text instead.
                    if (relativeLists.isNotEmpty()) {

                        // Closer relations get a lower priority so they are listed first
                        for (relatives in relativeLists) {
                            // Ranks are assigned from the stored relation label, in pairs: spouses
                            // 0, parents 1, children 2, siblings 3, the two grandchild label pairs
                            // 4 and 5, the two grandparent label pairs 6 and 7, children-in-law 8
                            // and parents-in-law 9. Any other label gets 99, while the generic
                            // relative label alone gets 100, so it lands after even unranked
                            // relations.
                            if (relatives!!.urRelation == "Wife - પત્ની" || relatives.urRelation == "Husband - પતિ") {
                                relatives.priority = 0
                            } else if (relatives.urRelation == "Father - પિતા" || relatives.urRelation == "Mother - માતા") {
                                relatives.priority = 1
                            } else if (relatives.urRelation == "Son - પુત્ર" || relatives.urRelation == "Daughter - પુત્રી") {
                                relatives.priority = 2
                            } else if (relatives.urRelation == "Brother - ભાઈ" || relatives.urRelation == "Sister - બહેન") {
                                relatives.priority = 3
                            } else if (relatives.urRelation == "Grand son - (દાદા/દાદી)નો પૌત્ર" || relatives.urRelation == "Grand daughter - (દાદા/દાદી)ની પૌત્રી") {
                                relatives.priority = 4
                            } else if (relatives.urRelation == "Grand son - (નાના/નાની)નો પૌત્ર" || relatives.urRelation == "Grand daughter - (નાના/નાની)ની પૌત્રી") {
                                relatives.priority = 5
                            } else if (relatives.urRelation == "Grand father - દાદા" || relatives.urRelation == "Grand mother - દાદી") {
                                relatives.priority = 6
                            } else if (relatives.urRelation == "Grand father - નાના" || relatives.urRelation == "Grand mother - નાની") {
                                relatives.priority = 7
                            } else if (relatives.urRelation == "Son in law - જમાઈ" || relatives.urRelation == "Daughter in law - પુત્રવધૂ") {
                                relatives.priority = 8
                            } else if (relatives.urRelation == "Father in law - સસરા" || relatives.urRelation == "Mother in law - સાસુ") {
                                relatives.priority = 9
                            } else if (relatives.urRelation == "Relative - સંબંધી") {
                                // Example: rows labelled Relative, Uncle and Wife get 100, 99 and
                                // 0, and after sorting they display as Wife, Uncle, Relative.
                                relatives.priority = 100
                            } else {
                                relatives.priority = 99
                            }

                        }

                        // sortedBy returns a new stable-sorted list, so rows with equal priority
                        // keep the order the server sent them in. Ranking uses the stored label,
                        // before the adapter swaps labels, so a row shown from the other side is
                        // still placed by its stored relation.
                        val relativeListss: List<RelativeInformation?> = relativeLists.sortedBy { it!!.priority }

                        // Refills the same list object instead of passing the sorted copy straight
                        // to the adapter, so relativeLists ends up holding the ranked order.
                        relativeLists.clear()
                        relativeLists.addAll(relativeListss)

                        // A fresh adapter replaces any earlier one; it keeps a reference to
                        // relativeLists and does not copy it.
                        val adapter = RelativeAdapter(relativeLists)
                        relativeList.adapter = adapter

                        dialog.dismiss()
                    } else {
                        dialog.dismiss()
                        findViewById<TextView>(R.id.not_found).visibility = View.VISIBLE
                        relativeList.visibility = View.GONE
                    }
                } else {
                    // This branch covers any "available" value other than "1"; it shows a toast in
                    // addition to the not-found text, which the empty-data branch above does not.
                    Toast.makeText(this@SingleUserRelative, "No relatives found", Toast.LENGTH_SHORT).show()
                    dialog.dismiss()
                    findViewById<TextView>(R.id.not_found).visibility = View.VISIBLE
                    relativeList.visibility = View.GONE
                }
            } catch (e: JSONException) {
                // Parse failures get the same message and layout as a network failure, so the two
                // cannot be told apart on screen.
                Toast.makeText(this@SingleUserRelative, "Error getting relatives!! Please try again", Toast.LENGTH_SHORT).show()
                dialog.dismiss()
                findViewById<TextView>(R.id.not_found).visibility = View.VISIBLE
                relativeList.visibility = View.GONE
            }
        }

        // Called for timeouts, connection failures and non-2xx responses; since the retry policy
        // allows no retries, the first failure lands here.
        val errorLitener = Response.ErrorListener {
            Toast.makeText(this@SingleUserRelative, "Error getting relatives!! Please try again", Toast.LENGTH_SHORT).show()
            dialog.dismiss()
            findViewById<TextView>(R.id.not_found).visibility = View.VISIBLE
            relativeList.visibility = View.GONE
        }

        // An anonymous StringRequest subclass, so that the form parameters and headers can be
        // supplied by overriding Volley's hooks.
        val request = object : StringRequest(Method.POST, getRelativesUrl, responseListener, errorLitener) {
            // Volley calls this when it builds the POST body and form-encodes the map, giving a
            // body like unique_id=<id>.
            override fun getParams(): Map<String, String> {
                val params = HashMap<String, String>()
                // The only parameter the endpoint receives; the server decides which rows come
                // back for this id.
                params["unique_id"] = uniqueId
                return params
            }

            // Replaces Volley's default headers with a single Content-Type entry describing the
            // form body.
            override fun getHeaders(): Map<String, String> {
                val headers = HashMap<String, String>()
                headers["Content-Type"] = "application/x-www-form-urlencoded"
                return headers
            }
        }

        // One attempt of at most 100000 ms; a timed-out request is not sent again. The spinner
        // stays up until a listener runs.
        request.retryPolicy = DefaultRetryPolicy(100000, 0, 1.0f)
        // Queues the request and returns at once; the result comes back later through one of the
        // two listeners above.
        requestQueue.add(request)
    }

    /**
     * Binds the ranked RelativeInformation rows to custom_relative_list items. As an inner class
     * it reads the activity's uniqueId and uses the activity as the context for inflating and for
     * starting ShowSingleUser.
     */
    inner class RelativeAdapter(var relativeLists: ArrayList<RelativeInformation?>) : RecyclerView.Adapter<RelativeAdapter.RelativeViewHolder>() {

        /**
         * Created once per adapter and reused for every view holder it makes.
         */
        val inflater: LayoutInflater = LayoutInflater.from(this@SingleUserRelative)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RelativeViewHolder {
            // attachToRoot is false because RecyclerView adds the item view to the parent on its
            // own; passing parent still lets the layout params from the XML apply.
            val view = inflater.inflate(R.layout.custom_relative_list, parent, false)
            return RelativeViewHolder(view)
        }

        /**
         * Follows the current size of the shared list; the adapter is never told when that list
         * changes.
         */
        override fun getItemCount(): Int {
            return relativeLists.size
        }

        /**
         * Each row stores two people. If the user side equals the viewed uniqueId, the relative
         * side is shown with its stored relation. Otherwise the user side is shown, and the
         * relation label is replaced by its counterpart chosen from that person's gender.
         */
        override fun onBindViewHolder(holder: RelativeViewHolder, position: Int) {
            // The list type allows nulls, but getRelatives only adds non-null objects, which the
            // !! on the next line depends on.
            val relativeInformation = relativeLists[position]

            // Decides which half of the row belongs to the person being viewed; every field shown
            // below comes from the other half.
            if ((relativeInformation!!.uUniqueId == uniqueId)) {

                // The picture and the row body both open the relative's profile, so either tap
                // target leads to the same screen.
                holder.profilePic.setOnClickListener {
                    val intent = Intent(this@SingleUserRelative, ShowSingleUser::class.java)
                    // ShowSingleUser receives the relative's unique_id under the same extra key
                    // this activity reads in onCreate.
                    intent.putExtra("unique_id", relativeInformation.rUniqueId)
                    startActivity(intent)
                }

                holder.relative_layout.setOnClickListener {
                    val intent = Intent(this@SingleUserRelative, ShowSingleUser::class.java)
                    intent.putExtra("unique_id", relativeInformation.rUniqueId)
                    startActivity(intent)
                }

                // Picasso uses the same drawable while loading and on failure, so a missing or
                // broken picture looks the same as one still loading; an empty path shows it at once.
                val profilePic = relativeInformation.rProfilePic

                // Only an empty path skips the network; any non-empty string, valid URL or not, is
                // handed to Picasso.
                if (profilePic.isNotEmpty()) Picasso.get().load(profilePic)
                        .placeholder(R.mipmap.error_profile)
                        .error(R.mipmap.error_profile)
                        .into(holder.profilePic)
                else holder.profilePic.setImageResource(R.mipmap.error_profile)
                // First name and surname are joined with one space; an empty surname leaves a
                // trailing space.
                holder.name.text = relativeInformation.rFirstName + " " + relativeInformation.rSurName

                val urRelation = relativeInformation.urRelation

                // In this branch the stored label is shown unchanged, because it already describes
                // the relative as seen from the viewed user.
                holder.relation.text = urRelation
                // The hint shown here is taken from the user side of the row, even though the name
                // and village come from the relative side.
                holder.hint.text = "hint: " + relativeInformation.uHint
                holder.villageName.text = relativeInformation.rVillageName
            } else {
                // In this branch the person shown is the user side, so both tap targets open that
                // person's profile.
                holder.profilePic.setOnClickListener {
                    val intent = Intent(this@SingleUserRelative, ShowSingleUser::class.java)
                    intent.putExtra("unique_id", relativeInformation.uUniqueId)
                    startActivity(intent)
                }

                holder.relative_layout.setOnClickListener {
                    val intent = Intent(this@SingleUserRelative, ShowSingleUser::class.java)
                    intent.putExtra("unique_id", relativeInformation.uUniqueId)
                    startActivity(intent)
                }
                // The stored relation is seen from the other user's side, so show its counterpart
                if ((relativeInformation.urRelation == "Grand father - દાદા")) {
                    // Only the exact value "Male (પુરુષ)" counts as male; any other gender value,
                    // including an empty one, picks the female counterpart. Each of the checks
                    // below compares the same field with a different literal, so at most one of
                    // them sets the label.
                    if (relativeInformation.uGender == "Male (પુરુષ)") {
                        holder.relation.text = "Grand son - પૌત્ર"
                    } else {
                        holder.relation.text = "Grand daughter - પૌત્રી"
                    }
                }
                if ((relativeInformation.urRelation == "Grand mother - દાદી")) {
                    if (relativeInformation.uGender == "Male (પુરુષ)") {
                        holder.relation.text = "Grand son - પૌત્ર"
                    } else {
                        holder.relation.text = "Grand daughter - પૌત્રી"
                    }
                }
                if ((relativeInformation.urRelation == "Grand father - નાના")) {
                    if (relativeInformation.uGender == "Male (પુરુષ)") {
                        holder.relation.text = "Grand son - પૌત્ર"
                    } else {
                        holder.relation.text = "Grand daughter - પૌત્રી"
                    }
                }
                if ((relativeInformation.urRelation == "Grand mother - નાની")) {
                    if (relativeInformation.uGender == "Male (પુરુષ)") {
                        holder.relation.text = "Grand son - પૌત્ર"
                    } else {
                        holder.relation.text = "Grand daughter - પૌત્રી"
                    }
                }
                // A grandchild label becomes the matching grandparent label, keeping the same side
                // of the family; the gender test picks grandfather or grandmother.
                if ((relativeInformation.urRelation == "Grand son - (દાદા/દાદી)નો પૌત્ર")) {
                    if (relativeInformation.uGender == "Male (પુરુષ)") {
                        holder.relation.text = "Grand father - દાદા"
                    } else {
                        holder.relation.text = "Grand mother - દાદી"
                    }
                }
                if ((relativeInformation.urRelation == "Grand son - (નાના/નાની)નો પૌત્ર")) {
                    if (relativeInformation.uGender == "Male (પુરુષ)") {
                        holder.relation.text = "Grand father - નાના"
                    } else {
                        holder.relation.text = "Grand mother - નાની"
                    }
                }

                if ((relativeInformation.urRelation == "Grand daughter - (દાદા/દાદી)ની પૌત્રી")) {
                    if (relativeInformation.uGender == "Male (પુરુષ)") {
                        holder.relation.text = "Grand father - દાદા"
                    } else {
                        holder.relation.text = "Grand mother - દાદી"
                    }
                }

                if ((relativeInformation.urRelation == "Grand daughter - (નાના/નાની)ની પૌત્રી")) {
                    if (relativeInformation.uGender == "Male (પુરુષ)") {
                        holder.relation.text = "Grand father - નાના"
                    } else {
                        holder.relation.text = "Grand mother - નાની"
                    }
                }

                // Example: the stored label says the relative side is the shown person's Father,
                // so the shown person is that user's child; a male shown person gets "Son -
                // પુત્ર", anyone else gets "Daughter - પુત્રી".
                if ((relativeInformation.urRelation) == "Father - પિતા") {
                    if (relativeInformation.uGender == "Male (પુરુષ)") {
                        holder.relation.text = "Son - પુત્ર"
                    } else {
                        holder.relation.text = "Daughter - પુત્રી"
                    }
                }
                if ((relativeInformation.urRelation) == "Mother - માતા") {
                    if (relativeInformation.uGender == "Male (પુરુષ)") {
                        holder.relation.text = "Son - પુત્ર"
                    } else {
                        holder.relation.text = "Daughter - પુત્રી"
                    }
                }
                // A sibling label keeps its meaning across sides, so only the gender of the shown
                // person decides between the brother and sister labels.
                if ((relativeInformation.urRelation) == "Brother - ભાઈ") {
                    if (relativeInformation.uGender == "Male (પુરુષ)") {
                        holder.relation.text = "Brother - ભાઈ"
                    } else {
                        holder.relation.text = "Sister - બહેન"
                    }
                }
                if ((relativeInformation.urRelation) == "Sister - બહેન") {
                    if (relativeInformation.uGender == "Male (પુરુષ)") {
                        holder.relation.text = "Brother - ભાઈ"
                    } else {
                        holder.relation.text = "Sister - બહેન"
                    }
                }
                // Spouse labels swap without a gender check, since the counterpart of a husband is
                // always shown as wife and the reverse.
                if ((relativeInformation.urRelation) == "Husband - પતિ") {
                    holder.relation.text = "Wife - પત્ની"
                }
                if ((relativeInformation.urRelation) == "Wife - પત્ની") {
                    holder.relation.text = "Husband - પતિ"
                }
                // A child label becomes a parent label, with father or mother chosen by the shown
                // person's gender.
                if ((relativeInformation.urRelation) == "Son - પુત્ર") {
                    if (relativeInformation.uGender == "Male (પુરુષ)") {
                        holder.relation.text = "Father - પિતા"
                    } else {
                        holder.relation.text = "Mother - માતા"
                    }
                }
                if ((relativeInformation.urRelation) == "Daughter - પુત્રી") {
                    if (relativeInformation.uGender == "Male (પુરુષ)") {
                        holder.relation.text = "Father - પિતા"
                    } else {
                        holder.relation.text = "Mother - માતા"
                    }
                }
                // A parent-in-law label becomes a child-in-law label, again chosen by the shown
                // person's gender.
                if ((relativeInformation.urRelation) == "Father in law - સસરા") {
                    if (relativeInformation.uGender == "Male (પુરુષ)") {
                        holder.relation.text = "Son in law - જમાઈ"
                    } else {
                        holder.relation.text = "Daughter in law - પુત્રવધૂ"
                    }
                }
                if ((relativeInformation.urRelation) == "Mother in law - સાસુ") {
                    if (relativeInformation.uGender == "Male (પુરુષ)") {
                        holder.relation.text = "Son in law - જમાઈ"
                    } else {
                        holder.relation.text = "Daughter in law - પુત્રવધૂ"
                    }
                }
                // From here the in-law labels map one to one through fixed pairs, and only some of
                // them also check gender.
                if ((relativeInformation.urRelation) == "Sister in law - ભાભી") {
                    if (relativeInformation.uGender == "Male (પુરુષ)") {
                        holder.relation.text = "Brother in law - દિયર/જેઠ"
                    } else {
                        holder.relation.text = "Sister in law - નણંદ"
                    }
                }
                if ((relativeInformation.urRelation) == "Sister in law - નણંદ") {
                    holder.relation.text = "Sister in law - ભાભી"
                }
                if ((relativeInformation.urRelation) == "Sister in law - સાળી") {
                    holder.relation.text = "Brother in law - બનેવી"
                }
                // This label maps to itself, so the text ends up the same as the stored value.
                if ((relativeInformation.urRelation) == "Sister in law - જેઠાણી/દેરાણી") {
                    holder.relation.text = "Sister in law - જેઠાણી/દેરાણી"
                }
                if ((relativeInformation.urRelation) == "Sister in law - સાળાની પત્ની") {
                    holder.relation.text = "Brother in law - નણદોઈ"
                }
                if ((relativeInformation.urRelation) == "Brother in law - બનેવી") {
                    if (relativeInformation.uGender == "Male (પુરુષ)") {
                        holder.relation.text = "Brother in law - સાળો"
                    } else {
                        holder.relation.text = "Sister in law - સાળી"
                    }
                }
                if ((relativeInformation.urRelation) == "Brother in law - દિયર/જેઠ") {
                    holder.relation.text = "Sister in law - ભાભી"
                }
                if ((relativeInformation.urRelation) == "Brother in law - સાળો") {
                    holder.relation.text = "Brother in law - બનેવી"
                }
                if ((relativeInformation.urRelation) == "Brother in law - નણદોઈ") {
                    holder.relation.text = "Sister in law - સાળાની પત્ની"
                }
                if ((relativeInformation.urRelation) == "Son in law - જમાઈ") {
                    if (relativeInformation.uGender == "Male (પુરુષ)") {
                        holder.relation.text = "Father in law - સસરા"
                    } else {
                        holder.relation.text = "Mother in law - સાસુ"
                    }
                }
                if ((relativeInformation.urRelation) == "Daughter in law - પુત્રવધૂ") {
                    if (relativeInformation.uGender == "Male (પુરુષ)") {
                        holder.relation.text = "Father in law - સસરા"
                    } else {
                        holder.relation.text = "Mother in law - સાસુ"
                    }
                }
                // Uncle and aunty labels map to the nephew or niece label for the same side of the
                // family, and the gender test picks which of the two.
                if ((relativeInformation.urRelation) == "Uncle - કાકા") {
                    if (relativeInformation.uGender == "Male (પુરુષ)") {
                        holder.relation.text = "Nephew - (કાકા/કાકીનો) ભત્રીજો"
                    } else {
                        holder.relation.text = "Niece - (કાકા/કાકીની) ભત્રીજી"
                    }
                }
                if ((relativeInformation.urRelation) == "Uncle - ફુઆ") {
                    if (relativeInformation.uGender == "Male (પુરુષ)") {
                        holder.relation.text = "Nephew - (ફુઆ/ફોઈનો) ભત્રીજો"
                    } else {
                        holder.relation.text = "Niece - (ફુઆ/ફોઈની) ભત્રીજી"
                    }
                }
                if ((relativeInformation.urRelation) == "Aunty - કાકી") {
                    if (relativeInformation.uGender == "Male (પુરુષ)") {
                        holder.relation.text = "Nephew - (કાકા/કાકીનો) ભત્રીજો"
                    } else {
                        holder.relation.text = "Niece - (કાકા/કાકીની) ભત્રીજી"
                    }
                }
                if ((relativeInformation.urRelation) == "Aunty - ફોઈ") {
                    if (relativeInformation.uGender == "Male (પુરુષ)") {
                        holder.relation.text = "Nephew - (ફુઆ/ફોઈનો) ભત્રીજો"
                    } else {
                        holder.relation.text = "Niece - (ફુઆ/ફોઈની) ભત્રીજી"
                    }
                }
                if ((relativeInformation.urRelation) == "Uncle - માસા") {
                    if (relativeInformation.uGender == "Male (પુરુષ)") {
                        holder.relation.text = "Nephew - (માસા/માસીનો) ભાણો"
                    } else {
                        holder.relation.text = "Niece - (માસા/માસીની) ભાણી"
                    }
                }
                if ((relativeInformation.urRelation) == "Uncle - મામા") {
                    if (relativeInformation.uGender == "Male (પુરુષ)") {
                        holder.relation.text = "Nephew - (મામા/મામીનો) ભાણો"
                    } else {
                        holder.relation.text = "Niece - (મામા/મામીની) ભાણી"
                    }
                }
                if ((relativeInformation.urRelation) == "Aunty - માસી") {
                    if (relativeInformation.uGender == "Male (પુરુષ)") {
                        holder.relation.text = "Nephew - (માસા/માસીનો) ભાણો"
                    } else {
                        holder.relation.text = "Niece - (માસા/માસીની) ભાણી"
                    }
                }
                if ((relativeInformation.urRelation) == "Aunty - મામી") {
                    if (relativeInformation.uGender == "Male (પુરુષ)") {
                        holder.relation.text = "Nephew - (મામા/મામીનો) ભાણો"
                    } else {
                        holder.relation.text = "Niece - (મામા/મામીની) ભાણી"
                    }
                }
                // The reverse direction: nephew and niece labels map back to the matching uncle or
                // aunty label for that side of the family.
                if ((relativeInformation.urRelation) == "Nephew - (ફુઆ/ફોઈનો) ભત્રીજો") {
                    if (relativeInformation.uGender == "Male (પુરુષ)") {
                        holder.relation.text = "Uncle - ફુઆ"
                    } else {
                        holder.relation.text = "Aunty - ફોઈ"
                    }
                }
                if ((relativeInformation.urRelation) == "Nephew - (કાકા/કાકીનો) ભત્રીજો") {
                    if (relativeInformation.uGender == "Male (પુરુષ)") {
                        holder.relation.text = "Uncle - કાકા"
                    } else {
                        holder.relation.text = "Aunty - કાકી"
                    }
                }
                if ((relativeInformation.urRelation) == "Nephew - (ફુઆ/ફોઈની) ભત્રીજી") {
                    if (relativeInformation.uGender == "Male (પુરુષ)") {
                        holder.relation.text = "Uncle - ફુઆ"
                    } else {
                        holder.relation.text = "Aunty - ફોઈ"
                    }
                }
                if ((relativeInformation.urRelation) == "Nephew - (કાકા/કાકીની) ભત્રીજી") {
                    if (relativeInformation.uGender == "Male (પુરુષ)") {
                        holder.relation.text = "Uncle - કાકા"
                    } else {
                        holder.relation.text = "Aunty - કાકી"
                    }
                }
                if ((relativeInformation.urRelation) == "Nephew - (મામા/મામીનો) ભાણો") {
                    if (relativeInformation.uGender == "Male (પુરુષ)") {
                        holder.relation.text = "Uncle - મામા"
                    } else {
                        holder.relation.text = "Aunty - મામી"
                    }
                }
                if ((relativeInformation.urRelation) == "Nephew - (મામા/મામીની) ભાણી") {
                    if (relativeInformation.uGender == "Male (પુરુષ)") {
                        holder.relation.text = "Uncle - મામા"
                    } else {
                        holder.relation.text = "Aunty - મામી"
                    }
                }
                if ((relativeInformation.urRelation) == "Nephew - (માસા/માસીનો) ભાણો") {
                    if (relativeInformation.uGender == "Male (પુરુષ)") {
                        holder.relation.text = "Uncle - માસા"
                    } else {
                        holder.relation.text = "Aunty - માસી"
                    }
                }
                if ((relativeInformation.urRelation) == "Nephew - (માસા/માસીની) ભાણી") {
                    if (relativeInformation.uGender == "Male (પુરુષ)") {
                        holder.relation.text = "Uncle - માસા"
                    } else {
                        holder.relation.text = "Aunty - માસી"
                    }
                }
                // Cousin labels on the same side of the family keep their side, while the two
                // cross sides swap, and the gender test then picks the brother or sister form.
                if ((relativeInformation.urRelation) == "Cousin brother - માસીનો દીકરો") {
                    if (relativeInformation.uGender == "Male (પુરુષ)") {
                        holder.relation.text = "Cousin brother - માસીનો દીકરો"
                    } else {
                        holder.relation.text = "Cousin sister - માસીની દીકરી"
                    }
                }
                if ((relativeInformation.urRelation) == "Cousin brother - કાકાનો દીકરો") {
                    if (relativeInformation.uGender == "Male (પુરુષ)") {
                        holder.relation.text = "Cousin brother - કાકાનો દીકરો"
                    } else {
                        holder.relation.text = "Cousin sister - કાકાની દીકરી"
                    }
                }
                if ((relativeInformation.urRelation) == "Cousin brother - ફોઇનો દીકરો") {
                    if (relativeInformation.uGender == "Male (પુરુષ)") {
                        holder.relation.text = "Cousin brother - મામાનો દીકરો"
                    } else {
                        holder.relation.text = "Cousin sister - મામાની દીકરી"
                    }
                }
                if ((relativeInformation.urRelation) == "Cousin brother - મામાનો દીકરો") {
                    if (relativeInformation.uGender == "Male (પુરુષ)") {
                        holder.relation.text = "Cousin brother - ફોઇનો દીકરો"
                    } else {
                        holder.relation.text = "Cousin sister - ફોઇની દીકરી"
                    }
                }
                if ((relativeInformation.urRelation) == "Cousin sister - મામાની દીકરી") {
                    if (relativeInformation.uGender == "Male (પુરુષ)") {
                        holder.relation.text = "Cousin brother - ફોઇનો દીકરો"
                    } else {
                        holder.relation.text = "Cousin sister - ફોઇની દીકરી"
                    }
                }
                if ((relativeInformation.urRelation) == "Cousin sister - કાકાની દીકરી") {
                    if (relativeInformation.uGender == "Male (પુરુષ)") {
                        holder.relation.text = "Cousin brother - કાકાનો દીકરો"
                    } else {
                        holder.relation.text = "Cousin sister - કાકાની દીકરી"
                    }
                }
                if ((relativeInformation.urRelation) == "Cousin sister - ફોઇની દીકરી") {
                    if (relativeInformation.uGender == "Male (પુરુષ)") {
                        holder.relation.text = "Cousin brother - મામાનો દીકરો"
                    } else {
                        holder.relation.text = "Cousin sister - મામાની દીકરી"
                    }
                }
                if ((relativeInformation.urRelation) == "Cousin sister - માસીની દીકરી") {
                    if (relativeInformation.uGender == "Male (પુરુષ)") {
                        holder.relation.text = "Cousin brother - માસીનો દીકરો"
                    } else {
                        holder.relation.text = "Cousin sister - માસીની દીકરી"
                    }
                }
                // The generic label maps to itself, matching its placement at the end of the
                // ranking.
                if ((relativeInformation.urRelation) == "Relative - સંબંધી") {
                    holder.relation.text = "Relative - સંબંધી"
                }

                // Same loading rule as the other branch, but the picture, name and village now
                // come from the user side of the row.
                val profilePic = relativeInformation.uProfilePic

                if (profilePic.isNotEmpty()) Picasso.get().load(profilePic)
                        .placeholder(R.mipmap.error_profile)
                        .error(R.mipmap.error_profile)
                        .into(holder.profilePic)
                else holder.profilePic.setImageResource(R.mipmap.error_profile)
                holder.name.text = relativeInformation.uFirstName + " " + relativeInformation.uSurName
                // Here the hint comes from the relative side, the reverse of the other branch.
                holder.hint.text = "hint: " + relativeInformation.rHint
                holder.villageName.text = relativeInformation.uVillageName
            }
        }

        /**
         * Looks up the item's child views once, when the holder is created, so binding does not
         * search the view tree again; the hint text goes into the view whose id is unique_id, and
         * the row body is the view with id center.
         */
        inner class RelativeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val profilePic: CircularImageView = itemView.findViewById(R.id.profile_pic)
            val name: TextView = itemView.findViewById(R.id.name)
            val relation: TextView = itemView.findViewById(R.id.relation)
            val hint: TextView = itemView.findViewById(R.id.unique_id)
            val villageName: TextView = itemView.findViewById(R.id.village_name)
            val menu: ImageView = itemView.findViewById(R.id.menu)
            val relative_layout: RelativeLayout = itemView.findViewById(R.id.center)

            /**
             * The menu icon is hidden with INVISIBLE rather than GONE, so it keeps its space and
             * the row layout does not shift.
             */
            init {
                menu.visibility = View.INVISIBLE
            }
        }
    }
}
