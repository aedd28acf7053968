/*
 * Shows the signed-in user's relatives, fetched from a server and sorted by closeness. It also
 * offers an add dialog that opens with a circular reveal from the floating button, and row menus
 * for removing or editing a relation. onCreate only sets the layout. onStart looks up the views
 * and builds the helpers. onResume then calls getRelatives, which posts the user's unique id,
 * turns each returned row into a RelativeInformation, ranks and sorts the rows, and hands the list
 * to RelativeAdapter. For every row the adapter decides which side to show: the other person as
 * stored, or the stored person with the relation label reversed. The progress dialog and request
 * queue are shared by the fetch and by the adapter's delete, and the count extra read in onResume
 * drives the badge in the options menu.
 */
package bralalix.bavanpatidarsamaj.activities

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.InputFilter
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.RetryPolicy
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.mikhaellopez.circularimageview.CircularImageView
import com.squareup.picasso.Picasso

import dmax.dialog.SpotsDialog

import org.json.JSONException
import org.json.JSONObject

import bralalix.bavanpatidarsamaj.R
import bralalix.bavanpatidarsamaj.model.AllPrefereces
import bralalix.bavanpatidarsamaj.model.Apis
import bralalix.bavanpatidarsamaj.model.Relations
import bralalix.bavanpatidarsamaj.model.RelativeInformation
import bralalix.bavanpatidarsamaj.volley.VolleySingleton

import unnamed.MyContextWrapper

/**
 * Its fields are lateinit and filled in across onStart and onResume, so nothing that reads them
 * may run before those callbacks.
 */
class MyRelatives : AppCompatActivity() {

    lateinit var volleySingleton: VolleySingleton
    /**
     * A single queue, taken from the shared singleton, carries both the list fetch and the delete
     * requests sent by the adapter.
     */
    lateinit var requestQueue: RequestQueue
    lateinit var allPrefereces: AllPrefereces
    lateinit var fab: ImageView
    lateinit var apis: Apis
    /**
     * The progress spinner shown while a request is pending; getRelatives and
     * RelativeAdapter.deleteRelative both show this same instance.
     */
    lateinit var dialog: AlertDialog
    lateinit var relativeList: RecyclerView
    var matchFound: Boolean = false
    lateinit var app_bar: Toolbar
    /**
     * Set when a relation is picked in the add dialog; because it is lateinit, reading it before
     * any pick throws UninitializedPropertyAccessException.
     */
    lateinit var selectedRelation: String
    /**
     * The pending request count as text; onCreateOptionsMenu compares it with "0" to hide the
     * badge or block opening the requests screen.
     */
    lateinit var count: String

    /**
     * Wraps the base context before any resource is loaded, so strings and layouts come out in the
     * chosen language; a stored value of "gu" selects Gujarati and any other value selects
     * English.
     */
    override fun attachBaseContext(newBase: Context) {
        if (AllPrefereces(newBase).lang.equals("gu")) {
            super.attachBaseContext(MyContextWrapper.wrap(newBase, "gu"))
        } else {
            super.attachBaseContext(MyContextWrapper.wrap(newBase, "en"))
        }
    }

    /**
     * Runs after onCreate has set the layout, so every findViewById here finds its view. It runs
     * again each time the screen returns to the foreground, so the spinner, preferences and fab
     * listener are rebuilt on each start.
     */
    override fun onStart() {
        super.onStart()
        app_bar = findViewById(R.id.app_bar) as Toolbar
        setSupportActionBar(app_bar)
        // setSupportActionBar was called on the line above, so the action bar is present when it
        // is dereferenced here.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = resources.getString(R.string.my_relatives)
        apis = Apis()
        // The spinner is bound to this activity, so it has to be rebuilt if the activity is
        // recreated rather than reused.
        dialog = SpotsDialog.Builder().setTheme(R.style.Custom).setContext(this@MyRelatives).build()
        volleySingleton = VolleySingleton.getInstance()
        requestQueue = volleySingleton.requestQueue
        allPrefereces = AllPrefereces(this@MyRelatives)
        relativeList = findViewById(R.id.relativeList) as RecyclerView
        relativeList.layoutManager = LinearLayoutManager(this@MyRelatives)
        fab = findViewById(R.id.fab) as ImageView
        // The fab only opens the add dialog; the reveal animation starts from the dialog's own
        // show listener.
        fab.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                showDialog()
            }

        })
    }

    /**
     * onResume comes after onStart, so apis, dialog, allPrefereces and requestQueue are all set
     * before getRelatives uses them.
     */
    override fun onResume() {
        super.onResume()
        // The template turns a missing extra, which getStringExtra returns as null, into the text
        // "null". That value is not "0", so the badge then shows it.
        count = "${intent.getStringExtra("count")}"
        // Reloading on every resume means the list is fetched again when the user comes back from
        // another screen, such as the requests screen.
        getRelatives()
    }

    /**
     * Only the layout is set here; view lookups and wiring are done in onStart.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_relatives)
    }

    /**
     * Sends one form POST with the user's unique id and rebuilds the list from the reply. The
     * spinner is shown first, and the success, parse-error and network-error paths each dismiss
     * it.
     */
    fun getRelatives() {
        dialog.show()

        // A new list is built on each call and is later handed to RelativeAdapter as its own list,
        // so the adapter's removals change this same object.
        var relativeLists: ArrayList<RelativeInformation> = ArrayList()

        val responseListener = object : Response.Listener<String> {
            // Volley calls this on the main thread, so the Toasts and the adapter assignment below
            // run on the UI thread.
            override fun onResponse(response: String?) {
                try {
                    // Any malformed body or missing key throws JSONException. That skips the
                    // adapter assignment, so the rows already on screen stay and only the error
                    // Toast is shown.
                    val jsonObject = JSONObject(response!!)
                    // The flag is compared as the string "1". Any other value, including a number
                    // other than 1, is treated as no relatives.
                    if (jsonObject.getString("available").equals("1")) {

                        val jsonArray = jsonObject.getJSONArray("data")
                        var i = 0
                        // Walks indexes 0 to length-1; for an empty data array the bound is -1 and
                        // the loop does not run, leaving an empty list.
                        while (i <= jsonArray.length() - 1) {
                            val jsonObj = jsonArray.getJSONObject(i)

                            // Every field is read with getString, which throws when a key is
                            // absent, so one incomplete row makes the whole batch fail in the
                            // catch below.
                            val id = jsonObj.getString("id")
                            val uUniqueId = jsonObj.getString("user_unique_id")
                            val uUserId = jsonObj.getString("u_user_id")
                            val uFirstName = jsonObj.getString("u_first_name")
                            val uSurName = jsonObj.getString("u_sur_name")
                            val uGender = jsonObj.getString("u_gender")
                            val uVillageName = jsonObj.getString("u_village_name")
                            val uProfilePic = jsonObj.getString("u_profile_pic")
                            val uHint = jsonObj.getString("u_hint")
                            val rUniqueId = jsonObj.getString("relative_unique_id")
                            val rUserId = jsonObj.getString("r_user_id")
                            val rFirstName = jsonObj.getString("r_first_name")
                            val rSurName = jsonObj.getString("r_sur_name")
                            val rGender = jsonObj.getString("r_gender")
                            val rVillageName = jsonObj.getString("r_village_name")
                            val rProfilePic = jsonObj.getString("r_profile_pic")
                            val rHint = jsonObj.getString("r_hint")
                            val urRelation = jsonObj.getString("u_r_relation")

                            // Each row gets a fresh object, copying the user side (u*), the
                            // relative side (r*) and the relation label between them.
                            var relativeInformation = RelativeInformation()
                            relativeInformation.id = id
                            relativeInformation.uUniqueId = uUniqueId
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

                            i++
                        }
                    } else {
                        // Execution continues after this Toast, so an empty adapter is still
                        // assigned below and the old rows are cleared.
                        Toast.makeText(this@MyRelatives, "No relatives found", Toast.LENGTH_SHORT).show()
                        dialog.dismiss()
                    }
                    // Ranking only runs when rows exist; an empty list skips straight to the
                    // adapter assignment.
                    if (relativeLists.size != 0) {
                        for (relativeInformation in relativeLists) {
                            // Ranks by exact match on the full bilingual label, so spouse comes
                            // first and parents, children, siblings and grandchildren follow. For
                            // example, rows labelled Brother (3), Wife (0), an unlisted Uncle (99)
                            // and Relative (100) sort to Wife, Brother, Uncle, Relative.
                            // sortedWith is stable, so rows of equal rank keep the server's order.
                            if (relativeInformation.urRelation.equals("Wife - પત્ની") || relativeInformation.urRelation.equals("Husband - પતિ")) {
                                relativeInformation.priority = 0
                            } else if (relativeInformation.urRelation.equals("Father - પિતા") || relativeInformation.urRelation.equals("Mother - માતા")) {
                                relativeInformation.priority = 1
                            } else if (relativeInformation.urRelation.equals("Son - પુત્ર") || relativeInformation.urRelation.equals("Daughter - પુત્રી")) {
                                relativeInformation.priority = 2
                            } else if (relativeInformation.urRelation.equals("Brother - ભાઈ") || relativeInformation.urRelation.equals("Sister - બહેન")) {
                                relativeInformation.priority = 3
                            } else if (relativeInformation.urRelation.equals("Grand son - (દાદા/દાદી)નો પૌત્ર") || relativeInformation.urRelation.equals("Grand daughter - (દાદા/દાદી)ની પૌત્રી")) {
                                relativeInformation.priority = 4
                            } else if (relativeInformation.urRelation.equals("Grand son - (નાના/નાની)નો પૌત્ર") || relativeInformation.urRelation.equals("Grand daughter - (નાના/નાની)ની પૌત્રી")) {
                                relativeInformation.priority = 5
                            } else if (relativeInformation.urRelation.equals("Grand father - દાદા") || relativeInformation.urRelation.equals("Grand mother - દાદી")) {
                                relativeInformation.priority = 6
                            } else if (relativeInformation.urRelation.equals("Grand father - નાના") || relativeInformation.urRelation.equals("Grand mother - નાની")) {
                                relativeInformation.priority = 7
                            } else if (relativeInformation.urRelation.equals("Son in law - જમાઈ") || relativeInformation.urRelation.equals("Daughter in law - પુત્રવધૂ")) {
                                relativeInformation.priority = 8
                            } else if (relativeInformation.urRelation.equals("Father in law - સસરા") || relativeInformation.urRelation.equals("Mother in law - સાસુ")) {
                                relativeInformation.priority = 9
                            } else if (relativeInformation.urRelation.equals("Relative - સંબંધી")) {
                                // Relative gets 100 and any unlisted label gets 99, so plain
                                // Relative rows sort after every other row.
                                relativeInformation.priority = 100
                            } else {
                                relativeInformation.priority = 99
                            }

                        }

                        //sorting
                        val sortedList: List<RelativeInformation> = relativeLists.sortedWith(compareBy { it.priority })
                        //remove all items from main list
                        relativeLists.clear()
                        //add all items of sorted ascending order.
                        relativeLists.addAll(sortedList)
                    }
                    // With no rows collected, an empty adapter replaces the one on screen.
                    relativeList.adapter = RelativeAdapter(relativeLists)
                    // The spinner is dismissed only after the adapter is set, so the list and
                    // spinner change together.
                    dialog.dismiss()
                } catch (e: JSONException) {
                    // Only JSON failures land here; the Toast text matches the network error path,
                    // so the user cannot tell the two apart.
                    Toast.makeText(this@MyRelatives, "Error getting relatives!! Please try again", Toast.LENGTH_SHORT).show()
                    dialog.dismiss()
                }
            }
        }
        // Fires on timeouts, connection failures and HTTP error statuses; the list on screen is
        // left as it was.
        val errorListener = object : Response.ErrorListener {
            override fun onErrorResponse(error: VolleyError?) {
                Toast.makeText(this@MyRelatives, "Error getting relatives!! Please try again", Toast.LENGTH_SHORT).show()
                dialog.dismiss()
            }

        }

        // POST to the relatives endpoint; the string body is handed to responseListener, and
        // failures go to errorListener.
        val httpRequest = object : StringRequest(Request.Method.POST, apis.GET_RELATIVES, responseListener, errorListener) {
            // Volley form-encodes this map as the request body; unique_id is the only parameter
            // sent.
            override fun getParams(): MutableMap<String, String> {
                val hashMap: HashMap<String, String> = HashMap()
                hashMap.put("unique_id", "${allPrefereces.uniqueId}")
                return hashMap
            }

            // The header declares the body as URL-encoded form data, which matches how Volley
            // encodes the params from getParams.
            override fun getHeaders(): MutableMap<String, String> {
                val hashMap: HashMap<String, String> = HashMap()
                hashMap.put("Content-Type", "application/x-www-form-urlencoded")
                return hashMap
            }

        }
        // One attempt of at most 100 s; a timed-out POST is not sent again. The spinner stays up
        // until it answers or fails.
        val retryPolicy: RetryPolicy = DefaultRetryPolicy(100000, 0, 1.0f)
        // The policy has to be set before the request is queued, because the queue applies it when
        // it sends.
        httpRequest.retryPolicy = retryPolicy
        requestQueue.add(httpRequest)
    }

    /**
     * Builds a fresh add-relative dialog each time the fab is tapped. The show listener runs the
     * opening reveal, and the back key runs the closing one.
     */
    private fun showDialog() {
        val dialogView = View.inflate(this@MyRelatives, R.layout.custom_add_relative_dialog, null)
        val dialog = Dialog(this@MyRelatives, R.style.MyAlertDialogStyle)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(dialogView)
        // The reveal starts on show rather than right after dialog.show(), so the dialog's window
        // exists when the animation is created.
        dialog.setOnShowListener(object : DialogInterface.OnShowListener {
            override fun onShow(dialogInterface: DialogInterface?) {
                revealDialog(dialogView, true, dialog)
            }

        })
        // Returning true for the back key stops the dialog's default cancel. Closing is then left
        // to the exit reveal, whose listener receives the dialog. Other keys return false and keep
        // their normal handling.
        dialog.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialogInterface: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    revealDialog(dialogView, false, dialog)
                    return true
                }
                return false
            }

        })
        val window = dialog.window
        // A transparent window background means only the revealed layout is seen, not a dialog
        // frame around it.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // This show call fires the OnShowListener set above.
        dialog.show()
    }

    /**
     * Called both to open and to close the add dialog. Each call looks up the form views again,
     * re-attaches the relation suggestions and the save listener, and then runs a 700 ms circular
     * reveal or hide centred near the fab.
     */
    private fun revealDialog(dialogView: View, isEntering: Boolean, dialog: Dialog) {
        val dialogLayout = dialogView.findViewById(R.id.dialog) as View
        var uniqueId = dialogLayout.findViewById(R.id.unique_id) as EditText
        // Adds an upper-casing filter to any the layout already set; since this runs on both the
        // opening and closing reveal, one more filter is appended on each call.
        uniqueId.filters += InputFilter.AllCaps()
        val relation = dialogLayout.findViewById(R.id.relation) as AutoCompleteTextView
        var hint = dialogLayout.findViewById(R.id.hint) as EditText
        val save_btn = dialogLayout.findViewById(R.id.save) as Button

        // Suggestions come from Relations.RelationNames(), shown in a plain one-line list item.
        val adapter: ArrayAdapter<String> = ArrayAdapter(this@MyRelatives, android.R.layout.simple_list_item_1, Relations.RelationNames())
        relation.setAdapter(adapter)
        relation.threshold = 0
        // Only a tap on a suggestion sets selectedRelation here.
        relation.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Set when a suggestion is picked from the list; RevealDialogClickListener also
                // sets it from typed text that matches a name.
                selectedRelation = parent!!.getItemAtPosition(position).toString()
            }

        }

        // Width and height are read from the laid-out dialog layout; before layout both are 0,
        // which makes the radius 0 as well.
        val cx = dialogLayout.width
        val cy = dialogLayout.height
        // The diagonal of the layout is the largest distance between two of its points, so a
        // circle of that radius drawn from any point inside covers it all. For example, a 600 by
        // 800 layout gives hypot 1000.
        val dialogRadius = Math.hypot(cx.toDouble(), cy.toDouble()).toInt()
        val startRadius = 0
        val endRadius = dialogRadius
        // the reveal is centred horizontally on the fab, just below it
        val fabX = fab.x + fab.width / 2
        // fab.x and fab.y are relative to the fab's parent on the activity, but they are used here
        // as coordinates inside dialogLayout. For example, a fab at x 900 and 168 wide gives
        // centerX 984.
        var centerX = fabX.toInt()
        val fabY = fab.y
        // The 56 is added in raw pixels, not dp. For example, a fab at y 1500 and 168 tall gives
        // centerY 1500 + 168 + 56 = 1724.
        var centerY = fabY.toInt() + fab.height + 56

        // The save listener gets the form fields plus the reveal centre, radius and dialog, so it
        // can run its own closing animation from the same point.
        save_btn.setOnClickListener(RevealDialogClickListener(this@MyRelatives, uniqueId, relation, dialogLayout, centerX, centerY, endRadius, dialog, hint))

        // Entering grows the circle from 0 to the full radius; the layout is made visible only
        // after the animator is created, so it first appears as the circle starts.
        if (isEntering) {
            val anim = ViewAnimationUtils.createCircularReveal(dialogLayout, centerX, centerY, startRadius.toFloat(), endRadius.toFloat())
            dialogLayout.visibility = View.VISIBLE
            anim.duration = 700
            anim.start()
        } else {
            // Exiting shrinks from the full radius to 0. The listener is given the dialog and the
            // layout, so it can act once the circle has closed.
            val anim = ViewAnimationUtils.createCircularReveal(dialogLayout, centerX, centerY, endRadius.toFloat(), startRadius.toFloat())
            anim.addListener(RevealDismissListener(dialog, dialogLayout))
            anim.duration = 700
            anim.start()
        }

    }

    /**
     * Binds each RelativeInformation row to custom_relative_list. As an inner class it uses the
     * activity's preferences, spinner, queue and apis directly.
     */
    inner class RelativeAdapter(relativeList: ArrayList<RelativeInformation>) : RecyclerView.Adapter<RelativeAdapter.RelativeViewHolder>() {

        val inflater = LayoutInflater.from(this@MyRelatives)
        /**
         * After init this holds the list passed in, not a copy, so removeItem changes the same
         * list getRelatives built.
         */
        var relativeLists: ArrayList<RelativeInformation> = ArrayList()
        // The enclosing screen, for the listener classes.
        val activity: MyRelatives get() = this@MyRelatives


        /**
         * The constructor parameter shadows the activity's RecyclerView field named relativeList;
         * here it refers to the data list.
         */
        init {
            this.relativeLists = relativeList
        }

        /**
         * Rows are inflated with the parent but not attached (false); RecyclerView attaches them
         * itself.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RelativeViewHolder {
            val view = inflater.inflate(R.layout.custom_relative_list, parent, false)
            return RelativeViewHolder(view)
        }

        /**
         * The row count follows relativeLists, so any change to that list must be followed by a
         * notify call, as removeItem does.
         */
        override fun getItemCount(): Int {
            return relativeLists.size
        }

        /**
         * Each row is stored from one side: u is one person, r is the other, and urRelation is
         * what r is to u.
         */
        override fun onBindViewHolder(holder: RelativeViewHolder, position: Int) {
            var relativeInformation = relativeLists.get(position)

            // When the signed-in user is the u side, the row shows r with the label as stored.
            // Otherwise the signed-in user is taken to be r, so the row shows u and a label
            // reversed from u's point of view.
            if (relativeInformation.uUniqueId.equals(allPrefereces.uniqueId)) {

                // Tapping the picture or the name opens ShowSingleUser for the relative on the r
                // side.
                holder.profilePic.setOnClickListener(
                        object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                startActivity(Intent(this@MyRelatives, ShowSingleUser::class.java)
                                        .putExtra("unique_id", relativeInformation.rUniqueId))
                            }

                        }
                )

                holder.name.setOnClickListener(
                        object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                startActivity(Intent(this@MyRelatives, ShowSingleUser::class.java)
                                        .putExtra("unique_id", relativeInformation.rUniqueId))
                            }

                        }
                )

                //Profile pic
                val profilePic = relativeInformation.rProfilePic
                // Picasso rejects an empty path, so empty values go straight to the default image;
                // the same image is used as the placeholder and on load failure.
                if (profilePic.isNotEmpty()) Picasso.get().load(profilePic).placeholder(R.mipmap.error_profile)
                        .error(R.mipmap.error_profile)
                        .into(holder.profilePic)
                else holder.profilePic.setImageResource(R.mipmap.error_profile)

                // First name and surname are joined with one space; empty parts still leave the
                // space.
                holder.name.text = "${relativeInformation.rFirstName} ${relativeInformation.rSurName}"
                var relation: String? = relativeInformation.urRelation

                holder.relation.text = relation
                // The hint shown is the signed-in user's own side (uHint here, rHint in the other
                // branch).
                holder.hint.text = "${resources.getString(R.string.hint)}: ${relativeInformation.uHint}"
                holder.villageName.text = relativeInformation.rVillageName

                // In this branch the overflow icon uses RelativeMenuClickListener; rows seen from
                // the other side use MenuClickListener. Both get the adapter, holder, row and
                // bound position.
                holder.menu.setOnClickListener(RelativeMenuClickListener(this, holder, relativeInformation, position))

                // The label opens a popup whose only handled item is delete. The delete request is
                // sent for the row's id, but the row stays in relativeLists and on screen.
                holder.relation.setOnClickListener(
                        object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                val popup = PopupMenu(this@MyRelatives, holder.relation)

                                popup.menuInflater.inflate(R.menu.relative_menu, popup.menu)

                                popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
                                    override fun onMenuItemClick(item: MenuItem?): Boolean {
                                        when (item!!.itemId) {
                                            R.id.delete -> {
                                                // position is captured when the row is bound; after
                                                // removeItem, notifyItemRangeChanged rebinds the
                                                // later rows so their captured positions are brought
                                                // up to date.
                                                deleteRelative(relativeLists.get(position).id)
                                                // This Toast appears as soon as the request is
                                                // queued, before the server has answered.
                                                Toast.makeText(this@MyRelatives, "Removed from your Family Tree", Toast.LENGTH_SHORT).show()
                                            }
                                        }
                                        return true
                                    }

                                })
                                popup.show()
                            }
                        })

            } else {
                // The same delete popup as in the first branch; the server-side row id is the same
                // whichever side the user is on.
                holder.relation.setOnClickListener(
                        object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                val popup = PopupMenu(this@MyRelatives, holder.relation)

                                popup.menuInflater.inflate(R.menu.relative_menu, popup.menu)

                                popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
                                    override fun onMenuItemClick(item: MenuItem?): Boolean {
                                        when (item!!.itemId) {
                                            R.id.delete -> {
                                                deleteRelative(relativeLists.get(position).id)
                                                Toast.makeText(this@MyRelatives, "Removed from your Family Tree", Toast.LENGTH_SHORT).show()
                                            }
                                        }
                                        return true
                                    }

                                })
                                popup.show()
                            }
                        })

                //menu
                holder.menu.setOnClickListener(MenuClickListener(this, holder, relativeInformation, position))


                // Show request received view
                holder.profilePic.setOnClickListener(
                        object : View.OnClickListener {
                            // Here the person shown is u, so the picture and name open
                            // ShowSingleUser for uUniqueId.
                            override fun onClick(v: View?) {
                                startActivity(Intent(this@MyRelatives, ShowSingleUser::class.java)
                                        .putExtra("unique_id", relativeInformation.uUniqueId))
                            }
                        }
                )

                holder.name.setOnClickListener(
                        object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                startActivity(Intent(this@MyRelatives, ShowSingleUser::class.java)
                                        .putExtra("unique_id", relativeInformation.uUniqueId))
                            }
                        }
                )

                // This chain of independent ifs picks the reverse label from urRelation and u's
                // gender. Each label is matched exactly, Gujarati part included. For example, a
                // stored "Father - પિતા" with uGender "Male (પુરુષ)" means r is u's father, so u
                // is shown to r as "Son - પુત્ર"; with any other gender it shows "Daughter -
                // પુત્રી".
                if (relativeInformation.urRelation.equals("Grand father - દાદા")) {
                    // Only the exact text "Male (પુરુષ)" picks the first option; any other value,
                    // empty included, picks the second.
                    if (relativeInformation.uGender.equals("Male (પુરુષ)")) {
                        holder.relation.setText("Grand son - પૌત્ર")
                    } else {
                        holder.relation.setText("Grand daughter - પૌત્રી")
                    }
                }

                if (relativeInformation.urRelation.equals("Grand mother - દાદી")) {
                    if (relativeInformation.uGender.equals("Male (પુરુષ)")) {
                        holder.relation.setText("Grand son - પૌત્ર")
                    } else {
                        holder.relation.setText("Grand daughter - પૌત્રી")
                    }
                }

                if (relativeInformation.urRelation.equals("Grand father - નાના")) {
                    if (relativeInformation.uGender.equals("Male (પુરુષ)")) {
                        holder.relation.setText("Grand son - પૌત્ર")
                    } else {
                        holder.relation.setText("Grand daughter - પૌત્રી")
                    }
                }

                if (relativeInformation.urRelation.equals("Grand mother - નાની")) {
                    if (relativeInformation.uGender.equals("Male (પુરુષ)")) {
                        holder.relation.setText("Grand son - પૌત્ર")
                    } else {
                        holder.relation.setText("Grand daughter - પૌત્રી")
                    }
                }

                if (relativeInformation.urRelation.equals("Grand son - (દાદા/દાદી)નો પૌત્ર")) {
                    if (relativeInformation.uGender.equals("Male (પુરુષ)")) {
                        holder.relation.setText("Grand father - દાદા")
                    } else {
                        holder.relation.setText("Grand mother - દાદી")
                    }
                }

                if (relativeInformation.urRelation.equals("Grand son - (નાના/નાની)નો પૌત્ર")) {
                    if (relativeInformation.uGender.equals("Male (પુરુષ)")) {
                        holder.relation.setText("Grand father - નાના")
                    } else {
                        holder.relation.setText("Grand mother - નાની")
                    }
                }

                if (relativeInformation.urRelation.equals("Grand daughter - (દાદા/દાદી)ની પૌત્રી")) {
                    if (relativeInformation.uGender.equals("Male (પુરુષ)")) {
                        holder.relation.setText("Grand father - દાદા")
                    } else {
                        holder.relation.setText("Grand mother - દાદી")
                    }
                }

                if (relativeInformation.urRelation.equals("Grand daughter - (નાના/નાની)ની પૌત્રી")) {
                    if (relativeInformation.uGender.equals("Male (પુરુષ)")) {
                        holder.relation.setText("Grand father - નાના")
                    } else {
                        holder.relation.setText("Grand mother - નાની")
                    }
                }

                if (relativeInformation.urRelation.equals("Father - પિતા")) {

                    if (relativeInformation.uGender.equals("Male (પુરુષ)")) {
                        holder.relation.setText("Son - પુત્ર")
                    } else {
                        holder.relation.setText("Daughter - પુત્રી")
                    }
                }

                if (relativeInformation.urRelation.equals("Mother - માતા")) {

                    if (relativeInformation.uGender.equals("Male (પુરુષ)")) {
                        holder.relation.setText("Son - પુત્ર")
                    } else {
                        holder.relation.setText("Daughter - પુત્રી")
                    }
                }

                if (relativeInformation.urRelation.equals("Brother - ભાઈ")) {

                    if (relativeInformation.uGender.equals("Male (પુરુષ)")) {
                        holder.relation.setText("Brother - ભાઈ")
                    } else {
                        holder.relation.setText("Sister - બહેન")
                    }
                }

                if (relativeInformation.urRelation.equals("Sister - બહેન")) {

                    if (relativeInformation.uGender.equals("Male (પુરુષ)")) {
                        holder.relation.setText("Brother - ભાઈ")
                    } else {
                        holder.relation.setText("Sister - બહેન")
                    }
                }

                // Spouse labels swap without checking gender.
                if (relativeInformation.urRelation.equals("Husband - પતિ")) {
                    holder.relation.setText("Wife - પત્ની")
                }

                if (relativeInformation.urRelation.equals("Wife - પત્ની")) {
                    holder.relation.setText("Husband - પતિ")
                }

                if (relativeInformation.urRelation.equals("Son - પુત્ર")) {
                    if (relativeInformation.uGender.equals("Male (પુરુષ)")) {
                        holder.relation.setText("Father - પિતા")
                    } else {
                        holder.relation.setText("Mother - માતા")
                    }
                }

                if (relativeInformation.urRelation.equals("Daughter - પુત્રી")) {
                    if (relativeInformation.uGender.equals("Male (પુરુષ)")) {
                        holder.relation.setText("Father - પિતા")
                    } else {
                        holder.relation.setText("Mother - માતા")
                    }
                }

                if (relativeInformation.urRelation.equals("Father in law - સસરા")) {
                    if (relativeInformation.uGender.equals("Male (પુરુષ)")) {
                        holder.relation.setText("Son in law - જમાઈ")
                    } else {
                        holder.relation.setText("Daughter in law - પુત્રવધૂ")
                    }
                }

                if (relativeInformation.urRelation.equals("Mother in law - સાસુ")) {
                    if (relativeInformation.uGender.equals("Male (પુરુષ)")) {
                        holder.relation.setText("Son in law - જમાઈ")
                    } else {
                        holder.relation.setText("Daughter in law - પુત્રવધૂ")
                    }
                }

                // This label reverses by gender; the related sister-in-law and brother-in-law
                // labels that follow map to one fixed label each.
                if (relativeInformation.urRelation.equals("Sister in law - ભાભી")) {
                    if (relativeInformation.uGender.equals("Male (પુરુષ)")) {
                        holder.relation.setText("Brother in law - દિયર/જેઠ")
                    } else {
                        holder.relation.setText("Sister in law - નણંદ")
                    }
                }

                if (relativeInformation.urRelation.equals("Sister in law - નણંદ")) {
                    holder.relation.setText("Sister in law - ભાભી")
                }

                if (relativeInformation.urRelation.equals("Sister in law - સાળી")) {
                    holder.relation.setText("Brother in law - બનેવી")
                }

                // This label maps to itself.
                if (relativeInformation.urRelation.equals("Sister in law - જેઠાણી/દેરાણી")) {
                    holder.relation.setText("Sister in law - જેઠાણી/દેરાણી")
                }

                if (relativeInformation.urRelation.equals("Sister in law - સાળાની પત્ની")) {
                    holder.relation.setText("Brother in law - નણદોઈ")
                }

                if (relativeInformation.urRelation.equals("Brother in law - બનેવી")) {
                    if (relativeInformation.uGender.equals("Male (પુરુષ)")) {
                        holder.relation.setText("Brother in law - સાળો")
                    } else {
                        holder.relation.setText("Sister in law - સાળી")
                    }
                }

                if (relativeInformation.urRelation.equals("Brother in law - દિયર/જેઠ")) {
                    holder.relation.setText("Sister in law - ભાભી")
                }

                if (relativeInformation.urRelation.equals("Brother in law - સાળો")) {
                    holder.relation.setText("Brother in law - બનેવી")
                }

                if (relativeInformation.urRelation.equals("Brother in law - નણદોઈ")) {
                    holder.relation.setText("Sister in law - સાળાની પત્ની")
                }

                if (relativeInformation.urRelation.equals("Son in law - જમાઈ")) {
                    if (relativeInformation.uGender.equals("Male (પુરુષ)")) {
                        holder.relation.setText("Father in law - સસરા")
                    } else {
                        holder.relation.setText("Mother in law - સાસુ")
                    }
                }

                if (relativeInformation.urRelation.equals("Daughter in law - પુત્રવધૂ")) {
                    if (relativeInformation.uGender.equals("Male (પુરુષ)")) {
                        holder.relation.setText("Father in law - સસરા")
                    } else {
                        holder.relation.setText("Mother in law - સાસુ")
                    }
                }

                if (relativeInformation.urRelation.equals("Uncle - કાકા")) {
                    if (relativeInformation.uGender.equals("Male (પુરુષ)")) {
                        holder.relation.setText("Nephew - (કાકા/કાકીનો) ભત્રીજો")
                    } else {
                        holder.relation.setText("Niece - (કાકા/કાકીની) ભત્રીજી")
                    }
                }

                if (relativeInformation.urRelation.equals("Uncle - ફુઆ")) {
                    if (relativeInformation.uGender.equals("Male (પુરુષ)")) {
                        holder.relation.setText("Nephew - (ફુઆ/ફોઈનો) ભત્રીજો")
                    } else {
                        holder.relation.setText("Niece - (ફુઆ/ફોઈની) ભત્રીજી")
                    }
                }

                if (relativeInformation.urRelation.equals("Aunty - કાકી")) {
                    if (relativeInformation.uGender.equals("Male (પુરુષ)")) {
                        holder.relation.setText("Nephew - (કાકા/કાકીનો) ભત્રીજો")
                    } else {
                        holder.relation.setText("Niece - (કાકા/કાકીની) ભત્રીજી")
                    }
                }

                if (relativeInformation.urRelation.equals("Aunty - ફોઈ")) {
                    if (relativeInformation.uGender.equals("Male (પુરુષ)")) {
                        holder.relation.setText("Nephew - (ફુઆ/ફોઈનો) ભત્રીજો")
                    } else {
                        holder.relation.setText("Niece - (ફુઆ/ફોઈની) ભત્રીજી")
                    }
                }

                if (relativeInformation.urRelation.equals("Uncle - માસા")) {
                    if (relativeInformation.uGender.equals("Male (પુરુષ)")) {
                        holder.relation.setText("Nephew - (માસા/માસીનો) ભાણો")
                    } else {
                        holder.relation.setText("Niece - (માસા/માસીની) ભાણી")
                    }
                }

                if (relativeInformation.urRelation.equals("Uncle - મામા")) {
                    if (relativeInformation.uGender.equals("Male (પુરુષ)")) {
                        holder.relation.setText("Nephew - (મામા/મામીનો) ભાણો")
                    } else {
                        holder.relation.setText("Niece - (મામા/મામીની) ભાણી")
                    }
                }

                if (relativeInformation.urRelation.equals("Aunty - માસી")) {
                    if (relativeInformation.uGender.equals("Male (પુરુષ)")) {
                        holder.relation.setText("Nephew - (માસા/માસીનો) ભાણો")
                    } else {
                        holder.relation.setText("Niece - (માસા/માસીની) ભાણી")
                    }
                }

                if (relativeInformation.urRelation.equals("Aunty - મામી")) {
                    if (relativeInformation.uGender.equals("Male (પુરુષ)")) {
                        holder.relation.setText("Nephew - (મામા/મામીનો) ભાણો")
                    } else {
                        holder.relation.setText("Niece - (મામા/મામીની) ભાણી")
                    }
                }

                if (relativeInformation.urRelation.equals("Nephew - (ફુઆ/ફોઈનો) ભત્રીજો")) {
                    if (relativeInformation.uGender.equals("Male (પુરુષ)")) {
                        holder.relation.setText("Uncle - ફુઆ")
                    } else {
                        holder.relation.setText("Aunty - ફોઈ")
                    }
                }

                if (relativeInformation.urRelation.equals("Nephew - (કાકા/કાકીનો) ભત્રીજો")) {
                    if (relativeInformation.uGender.equals("Male (પુરુષ)")) {
                        holder.relation.setText("Uncle - કાકા")
                    } else {
                        holder.relation.setText("Aunty - કાકી")
                    }
                }

                if (relativeInformation.urRelation.equals("Nephew - (ફુઆ/ફોઈની) ભત્રીજી")) {
                    if (relativeInformation.uGender.equals("Male (પુરુષ)")) {
                        holder.relation.setText("Uncle - ફુઆ")
                    } else {
                        holder.relation.setText("Aunty - ફોઈ")
                    }
                }

                if (relativeInformation.urRelation.equals("Nephew - (કાકા/કાકીની) ભત્રીજી")) {
                    if (relativeInformation.uGender.equals("Male (પુરુષ)")) {
                        holder.relation.setText("Uncle - કાકા")
                    } else {
                        holder.relation.setText("Aunty - કાકી")
                    }
                }

                if (relativeInformation.urRelation.equals("Nephew - (મામા/મામીનો) ભાણો")) {
                    if (relativeInformation.uGender.equals("Male (પુરુષ)")) {
                        holder.relation.setText("Uncle - મામા")
                    } else {
                        holder.relation.setText("Aunty - મામી")
                    }
                }

                if (relativeInformation.urRelation.equals("Nephew - (મામા/મામીની) ભાણી")) {
                    if (relativeInformation.uGender.equals("Male (પુરુષ)")) {
                        holder.relation.setText("Uncle - મામા")
                    } else {
                        holder.relation.setText("Aunty - મામી")
                    }
                }

                if (relativeInformation.urRelation.equals("Nephew - (માસા/માસીનો) ભાણો")) {
                    if (relativeInformation.uGender.equals("Male (પુરુષ)")) {
                        holder.relation.setText("Uncle - માસા")
                    } else {
                        holder.relation.setText("Aunty - માસી")
                    }
                }

                if (relativeInformation.urRelation.equals("Nephew - (માસા/માસીની) ભાણી")) {
                    if (relativeInformation.uGender.equals("Male (પુરુષ)")) {
                        holder.relation.setText("Uncle - માસા")
                    } else {
                        holder.relation.setText("Aunty - માસી")
                    }
                }

                // Cousins through a mother's sister keep the same label and only change brother or
                // sister by gender.
                if (relativeInformation.urRelation.equals("Cousin brother - માસીનો દીકરો")) {
                    if (relativeInformation.uGender.equals("Male (પુરુષ)")) {
                        holder.relation.setText("Cousin brother - માસીનો દીકરો")
                    } else {
                        holder.relation.setText("Cousin sister - માસીની દીકરી")
                    }
                }

                if (relativeInformation.urRelation.equals("Cousin brother - કાકાનો દીકરો")) {
                    if (relativeInformation.uGender.equals("Male (પુરુષ)")) {
                        holder.relation.setText("Cousin brother - કાકાનો દીકરો")
                    } else {
                        holder.relation.setText("Cousin sister - કાકાની દીકરી")
                    }
                }

                // Cousins through the father's sister and the mother's brother swap with each
                // other, since each is the other's cousin from the opposite side.
                if (relativeInformation.urRelation.equals("Cousin brother - ફોઇનો દીકરો")) {
                    if (relativeInformation.uGender.equals("Male (પુરુષ)")) {
                        holder.relation.setText("Cousin brother - મામાનો દીકરો")
                    } else {
                        holder.relation.setText("Cousin sister - મામાની દીકરી")
                    }
                }

                if (relativeInformation.urRelation.equals("Cousin brother - મામાનો દીકરો")) {
                    if (relativeInformation.uGender.equals("Male (પુરુષ)")) {
                        holder.relation.setText("Cousin brother - ફોઇનો દીકરો")
                    } else {
                        holder.relation.setText("Cousin sister - ફોઇની દીકરી")
                    }
                }

                if (relativeInformation.urRelation.equals("Cousin sister - મામાની દીકરી")) {
                    if (relativeInformation.uGender.equals("Male (પુરુષ)")) {
                        holder.relation.setText("Cousin brother - ફોઇનો દીકરો")
                    } else {
                        holder.relation.setText("Cousin sister - ફોઇની દીકરી")
                    }
                }

                if (relativeInformation.urRelation.equals("Cousin sister - કાકાની દીકરી")) {
                    if (relativeInformation.uGender.equals("Male (પુરુષ)")) {
                        holder.relation.setText("Cousin brother - કાકાનો દીકરો")
                    } else {
                        holder.relation.setText("Cousin sister - કાકાની દીકરી")
                    }
                }

                if (relativeInformation.urRelation.equals("Cousin sister - ફોઇની દીકરી")) {
                    if (relativeInformation.uGender.equals("Male (પુરુષ)")) {
                        holder.relation.setText("Cousin brother - મામાનો દીકરો")
                    } else {
                        holder.relation.setText("Cousin sister - મામાની દીકરી")
                    }
                }

                if (relativeInformation.urRelation.equals("Cousin sister - માસીની દીકરી")) {
                    if (relativeInformation.uGender.equals("Male (પુરુષ)")) {
                        holder.relation.setText("Cousin brother - માસીનો દીકરો")
                    } else {
                        holder.relation.setText("Cousin sister - માસીની દીકરી")
                    }
                }

                // Relative maps to itself.
                if (relativeInformation.urRelation.equals("Relative - સંબંધી")) {
                    holder.relation.setText("Relative - સંબંધી")
                }

                // In this branch the picture, name and village are u's, and the hint is the
                // signed-in user's (r) side.
                if (relativeInformation.uProfilePic.isNotEmpty()) Picasso.get().load(relativeInformation.uProfilePic).placeholder(R.mipmap.error_profile)
                        .error(R.mipmap.error_profile)
                        .into(holder.profilePic)
                else holder.profilePic.setImageResource(R.mipmap.error_profile)
                holder.name.text = "${relativeInformation.uFirstName} ${relativeInformation.uSurName}"
                holder.hint.text = "${resources.getString(R.string.hint)}: ${relativeInformation.rHint}"
                holder.villageName.text = relativeInformation.uVillageName
            }
        }

        /**
         * Reuses the activity's spinner and queue, with the same single attempt as getRelatives.
         */
        fun deleteRelative(id: String) {
            // dialog here is the activity's shared spinner; the adapter declares no field of that
            // name, so it resolves to the outer one.
            dialog.show()
            // The adapter itself is passed to the request and to both listeners, which gives them
            // access to its list and to the activity.
            val httpRequest = object : DeleteRelativeRequest(this, id, Request.Method.POST, apis.DELETE_RELATION, DeleteRelativeResponseListener(this), DeleteRelativeErrorListener(this)) {}
            val retryPolicy: RetryPolicy = DefaultRetryPolicy(100000, 0, 1.0f)
            httpRequest.retryPolicy = retryPolicy
            requestQueue.add(httpRequest)
        }

        /**
         * Deletes the relation on the server and drops its row at once, as RelativeDeleteConfirmListener does.
         */
        fun removeItem(position: Int, id: String) {
            // The request is sent before the row is removed, and the row is removed whether or not
            // the request later succeeds.
            deleteRelative(id)
            // position must be between 0 and size-1, or removeAt throws IndexOutOfBoundsException.
            relativeLists.removeAt(position)
            notifyItemRemoved(position)
            // Rebinds the rows that moved up. For example, removing position 1 from five rows
            // calls notifyItemRemoved(1), then notifyItemRangeChanged(1, 4), so the rows now at 1
            // to 4 capture their new positions.
            notifyItemRangeChanged(position, relativeLists.size)
        }

        /**
         * An edit dialog prefilled with hi. It opens without a reveal, and saving is handled by
         * EditRelationClickListener.
         */
        fun showDialog(hi: String, post_id: String, type: String) {
            // A plain edit form with one text field and a save button; the caller supplies the
            // initial text, the id passed on as post_id, and a type value that is handed on
            // unchanged.
            val dialogView = View.inflate(this@MyRelatives, R.layout.custom_edit_relation_layout, null)
            // This local dialog shadows the activity's spinner inside this method, so the listener
            // below receives the edit dialog, not the spinner.
            val dialog = Dialog(this@MyRelatives, R.style.MyAlertDialogStyle)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(dialogView)
            val dialogLayout = dialogView.findViewById(R.id.dialog) as View
            var uniqueId = dialogLayout.findViewById(R.id.unique_id) as EditText
            val save_btn = dialogLayout.findViewById(R.id.save) as Button

            // Prefills the field with hi; the field's text at save time is what the listener reads
            // through the view passed to it.
            uniqueId.setText(hi)

            // The listener gets the dialog, so it can close it once saving is done.
            save_btn.setOnClickListener(EditRelationClickListener(this, dialog, post_id, uniqueId, type))

            val window = dialog.window
            // Transparent background, as in the add dialog, so only the custom layout is seen.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.show()
        }

        /**
         * Looks up each row's views once, when the holder is created, so onBindViewHolder only
         * sets text, images and listeners.
         */
        inner class RelativeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            val profilePic: CircularImageView
            val name: TextView
            val relation: TextView
            val hint: TextView
            val villageName: TextView
            val menu: ImageView

            init {
                profilePic = itemView.findViewById(R.id.profile_pic)
                name = itemView.findViewById(R.id.name)
                relation = itemView.findViewById(R.id.relation)
                // The hint line is shown in the view with the id unique_id.
                hint = itemView.findViewById(R.id.unique_id)
                villageName = itemView.findViewById(R.id.village_name)
                menu = itemView.findViewById(R.id.menu)
            }
        }
    }

    /**
     * Builds the toolbar menu with a pending-requests item whose custom action view holds the
     * badge. count must already be set by onResume; reading the lateinit earlier throws.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.relation_menu, menu)
        // The !! assumes the framework passes a menu; findItem returns the item with the custom
        // view that relation_menu declares.
        val item: MenuItem = menu!!.findItem(R.id.pending_count)
        val actionView = item.actionView

        val badge_count = actionView.findViewById(R.id.badge_count) as TextView

        // Exactly "0" hides the badge; any other text, including "null", is shown as it stands.
        if (count.equals("0")) {
            badge_count.visibility = View.GONE
        } else {
            badge_count.text = count
        }

        // A menu item with a custom action view does not route taps to onOptionsItemSelected, so
        // the click is handled on the view itself.
        actionView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // With a count of "0" the requests screen is not opened and only a Toast is shown.
                if (count.equals("0")) {
                    Toast.makeText(this@MyRelatives, "Request not available", Toast.LENGTH_SHORT).show()
                } else {
                    startActivity(Intent(this@MyRelatives, RelationRequests::class.java))
                }
            }

        })
        return true
    }

    /**
     * super.onBackPressed finishes this screen, and MainActivity is then started explicitly, so
     * back always lands on the main screen whatever was below in the stack.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
