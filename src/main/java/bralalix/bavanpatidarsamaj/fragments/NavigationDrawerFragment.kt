/*
 * Fills the app's navigation drawer with the signed-in user's name, photo and a count, and opens
 * an activity for each drawer row that is tapped. Each onStart shows a progress dialog and posts a
 * request; every outcome (good reply, unreadable reply or network error) ends by building the rows
 * from a string array and an icon table, so the list appears only once the request has answered.
 * The hosting activity calls setUp to link its DrawerLayout and toolbar; until then mDrawerLayout
 * is null, and a tap only starts the activity. The count from the reply is shared state: the
 * relatives row shows it as a badge and MyRelatives receives it as an extra.
 */
package bralalix.bavanpatidarsamaj.fragments

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Typeface
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.mikhaellopez.circularimageview.CircularImageView
import com.squareup.picasso.Picasso

import dmax.dialog.SpotsDialog

import bralalix.bavanpatidarsamaj.R
import bralalix.bavanpatidarsamaj.activities.Advertisement
import bralalix.bavanpatidarsamaj.activities.Announcements
import bralalix.bavanpatidarsamaj.activities.Blog
import bralalix.bavanpatidarsamaj.activities.CommitteeMember
import bralalix.bavanpatidarsamaj.activities.EducationJob
import bralalix.bavanpatidarsamaj.activities.FamilyTree
import bralalix.bavanpatidarsamaj.activities.MainActivity
import bralalix.bavanpatidarsamaj.activities.MyRelatives
import bralalix.bavanpatidarsamaj.activities.Profile
import bralalix.bavanpatidarsamaj.activities.Settings
import bralalix.bavanpatidarsamaj.model.AllPrefereces
import bralalix.bavanpatidarsamaj.model.Apis
import bralalix.bavanpatidarsamaj.model.DrawerInformation
import bralalix.bavanpatidarsamaj.volley.VolleySingleton

import org.json.JSONException
import org.json.JSONObject

class NavigationDrawerFragment : Fragment() {
    val TAG = NavigationDrawerFragment::class.java.simpleName
    /**
     * These five fields are set in onStart, which runs after onCreateView and before any row is
     * bound, so the adapter can read allPrefereces.
     */
    lateinit var volleySingleton: VolleySingleton
    lateinit var requestQueue: RequestQueue
    lateinit var allPrefereces: AllPrefereces
    lateinit var apis: Apis
    lateinit var dialog: AlertDialog

    override fun onStart() {
        super.onStart()
        volleySingleton = VolleySingleton.getInstance()
        requestQueue = volleySingleton.requestQueue
        allPrefereces = AllPrefereces(activity!!)
        apis = Apis()

        // A new dialog is built on every start; getDrawerInformation captures this instance for
        // its own request.
        dialog = SpotsDialog.Builder().setTheme(R.style.Custom).setContext(context).build()
        getDrawerInformation()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A drawer request still pending when the host screen goes is not answered any more.
        VolleySingleton.getInstance().requestQueue.cancelAll(this)
    }

    lateinit var profilePic: CircularImageView
    lateinit var name: TextView
    /**
     * Held as the reply's string, not a number; it stays "0" until a reply brings a count, and the
     * tap listener reads it at tap time, so it passes the latest value.
     */
    var count = "0"
    lateinit var bottom: RelativeLayout
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layout = inflater.inflate(R.layout.fragment_navigation_drawer, container, false)
        profilePic = layout.findViewById<CircularImageView>(R.id.profile_pic)
        name = layout.findViewById<TextView>(R.id.name)
        recyclerView = layout.findViewById<RecyclerView>(R.id.drawer_List)
        bottom = layout.findViewById<RelativeLayout>(R.id.bottom)


        // The cast throws ClassCastException unless the bottom view's background is an
        // AnimationDrawable; frames fade in over 1000 ms and out over 2000 ms.
        var animationDrawable = bottom.background as AnimationDrawable
        animationDrawable.setEnterFadeDuration(1000)
        animationDrawable.setExitFadeDuration(2000)
        animationDrawable.start()

        return layout
    }

    /**
     * Null until the first initializeDrawer call, and that null is how the first call is
     * recognised.
     */
    private var drawerAdapter: DrawerAdapter? = null
    private fun initializeDrawer() {
        // onStart comes here on every return to MainActivity; the tap listener is added only once.
        val firstTime = drawerAdapter == null
        // Each call builds a fresh adapter over fresh data and replaces the old one, so the
        // relatives badge is redrawn with the newest count.
        drawerAdapter = DrawerAdapter(activity!!, getData())
        recyclerView!!.adapter = drawerAdapter
        recyclerView!!.layoutManager = LinearLayoutManager(activity)
        drawerPreference = activity!!.getSharedPreferences("drawerpref", Context.MODE_PRIVATE)

        drawerEditor = drawerPreference!!.edit()

        if (firstTime) recyclerView!!.addOnItemTouchListener(RecyclerTouchListener(activity!!, object : RecyclerTouchListener.ClickListener {
            override fun onClick(view: View, position: Int) {

                // Positions follow the order of getData, that is the index into the title array
                // and icon table; a position above 9 starts nothing.
                if (position == 0) {

                    if (mDrawerLayout != null) {
                        // Closing without animation shuts the drawer at once, so it is already
                        // closed when the user comes back.
                        mDrawerLayout!!.closeDrawer(Gravity.LEFT, false)
                    }
                    startActivity(Intent(activity, MainActivity::class.java))
                }

                if (position == 1) {

                    if (mDrawerLayout != null) {
                        mDrawerLayout!!.closeDrawer(Gravity.LEFT, false)
                    }
                    startActivity(Intent(activity, Profile::class.java))
                }

                if (position == 2) {

                    if (mDrawerLayout != null) {
                        mDrawerLayout!!.closeDrawer(Gravity.LEFT, false)
                    }
                    val intent = Intent(activity, MyRelatives::class.java)
                    // Passed as a string under the key "count", for example "3" after a reply
                    // whose count was "3".
                    intent.putExtra("count",count)
                    startActivity(intent)
                }


                if (position == 3) {

                    if (mDrawerLayout != null) {
                        mDrawerLayout!!.closeDrawer(Gravity.LEFT, false)
                    }
                    startActivity(Intent(activity, CommitteeMember::class.java))
                }


                if (position == 4) {

                    if (mDrawerLayout != null) {
                        mDrawerLayout!!.closeDrawer(Gravity.LEFT, false)
                    }
                    startActivity(Intent(activity, Blog::class.java))
                }

                if (position == 5) {

                    if (mDrawerLayout != null) {
                        mDrawerLayout!!.closeDrawer(Gravity.LEFT, false)
                    }
                    startActivity(Intent(activity, EducationJob::class.java))
                }


                if (position == 6) {

                    if (mDrawerLayout != null) {
                        mDrawerLayout!!.closeDrawer(Gravity.LEFT, false)
                    }
                    startActivity(Intent(activity, Advertisement::class.java))
                }


                if (position == 7) {

                    if (mDrawerLayout != null) {
                        mDrawerLayout!!.closeDrawer(Gravity.LEFT, false)
                    }
                    startActivity(Intent(activity, Announcements::class.java))
                }

                if (position == 8) {

                    if (mDrawerLayout != null) {
                        mDrawerLayout!!.closeDrawer(Gravity.LEFT, false)
                    }
                    startActivity(Intent(activity, FamilyTree::class.java))

                }





                if (position == 9) {

                    if (mDrawerLayout != null) {
                        mDrawerLayout!!.closeDrawer(Gravity.LEFT, false)
                    }
                    startActivity(Intent(activity, Settings::class.java))

                }
            }
        }))
    }


    /**
     * A nested class, not inner, so it holds no reference to the fragment; it only reports single
     * taps on rows to its ClickListener.
     */
    class RecyclerTouchListener(context: Context, private val clickListener: ClickListener?) : RecyclerView.OnItemTouchListener {

        interface ClickListener {
            fun onClick(view: View, position: Int)
        }

        private val gestureDetector: GestureDetector

        init {

            // Only onSingleTapUp returns true, so the detector reports true on the finger-up of a
            // tap and false for downs, scrolls and flings.
            gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {

                override fun onSingleTapUp(e: MotionEvent): Boolean {
                    return true
                }
            })
        }

        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {

            val child = rv.findChildViewUnder(e.x, e.y)

            // The child is looked up under the touch point first; a touch between rows or below
            // the last row reports nothing.
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child))
            }

            // Returning false lets the RecyclerView keep every event, so scrolling still works
            // while this listener just watches.
            return false
        }

        /**
         * Left empty because onInterceptTouchEvent never returns true, so the RecyclerView does
         * not send events here.
         */
        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {

        }
    }

    // <<---- DrawerAdapter ----- >>
    inner class DrawerAdapter(var context: Context, var data: List<DrawerInformation>) : RecyclerView.Adapter<DrawerAdapter.DrawerViewHolder>() {
        private val inflater: LayoutInflater

        init {
            this.inflater = LayoutInflater.from(context)
        }

        inner class DrawerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var text: TextView
            var font: Typeface? = null
            var image: ImageView
            val number: TextView

            init {
                text = itemView.findViewById<TextView>(R.id.drawerText)
                image = itemView.findViewById<ImageView>(R.id.drawerImage)
                number=itemView.findViewById(R.id.count)
            }
        }


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DrawerViewHolder {
            val view = inflater.inflate(R.layout.drawer_custom_row, parent, false)
            val holder = DrawerViewHolder(view)
            return holder
        }

        override fun onBindViewHolder(holder: DrawerViewHolder, position: Int) {
            val current = data[position]
            holder.text.text = current.title
            holder.image.setImageResource(current.iconId)
           // The relatives row is found by its title, so the array entry must equal
           // R.string.my_relatives exactly for the badge to show.
           if(current.title==resources.getString(R.string.my_relatives))
            {
                allPrefereces.language=count
                // With a count of "0" the badge's visibility is left as the row layout set it; any
                // other value is shown as text, for example "5".
                if(!count.equals("0"))
                {
                    holder.number.visibility=View.VISIBLE
                    holder.number.setText(count)
                }
            }
           else
           {
               // INVISIBLE rather than GONE, so the badge keeps its space and every row lines up.
               holder.number.visibility=View.INVISIBLE
           }
        }

        override fun getItemCount(): Int {
            return data.size
        }
    }

    // <<--- DrawerAdapter ----- >>


    // <<------ variables ------ >>
    private var recyclerView: RecyclerView? = null
    private var mDrawerToggle: ActionBarDrawerToggle? = null
    /**
     * Null until setUp runs; the tap handler checks it before closing the drawer.
     */
    private var mDrawerLayout: DrawerLayout? = null
    private var drawerPreference: SharedPreferences? = null
    private var drawerEditor: SharedPreferences.Editor? = null

    var adapter: ArrayAdapter<String>? = null


    // <<------ variables ------ >>


    fun getDrawerInformation() {
        // Each request dismisses the dialog it showed, even when onStart has built a newer one
        // meanwhile.
        val dialog = this.dialog
        // Shown on the main thread before the request is queued; each listener path below
        // dismisses it.
        dialog.show()
        val request = object : StringRequest(Request.Method.POST, apis.GET_DRAWER_INFO,
                Response.Listener { response ->

                    try {
                        // A reply that is not JSON, or getString on a missing key, throws
                        // JSONException and lands in the catch below.
                        val jsonObject = JSONObject(response)
                        val name = jsonObject.getString("name")
                        val profPic = jsonObject.getString("profPic")
                        count=jsonObject.getString("count")
                        // Name and photo are saved to preferences before the views are filled, so
                        // other screens can read them.
                        allPrefereces.profilePic = profPic
                        allPrefereces.userName = name
                        this.name.text = name
                        // An empty path (no photo) would make Picasso throw.
                        if (profPic.isNotEmpty()) Picasso.get()
                                .load(profPic)
                                .error(R.mipmap.error_profile)
                                .placeholder(R.mipmap.error_profile)
                                .into(profilePic)
                        else profilePic.setImageResource(R.mipmap.error_profile)
                        // The rows are built only after count is set, so the relatives badge shows
                        // the new value.
                        initializeDrawer()
                        dialog.dismiss()
                    } catch (e: JSONException) {
                        // A reply without the drawer's keys is handled like a failed request.
                        initializeDrawer()
                        dialog.dismiss()
                    }
                }, Response.ErrorListener { error ->

            initializeDrawer()
            dialog.dismiss()
        }) {
            override fun getParams(): MutableMap<String, String> {
                val params = HashMap<String, String>()
                // Sent as a form field, which the Content-Type header below declares.
                params.put("unique_id", allPrefereces.uniqueId.toString())

                return params
            }

            override fun getHeaders(): MutableMap<String, String> {
                val headers = HashMap<String, String>()
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers
            }
        }

        // One attempt of at most 100000 ms before the error listener fires; nothing is sent again.
        request.retryPolicy = DefaultRetryPolicy(100000, 0, 1f)
        // Tagged so that onDestroy cancels it if it is still pending.
        request.tag = this
        // Volley delivers the listeners on the main thread, so they may touch views directly.
        requestQueue.add(request)
    }

    /**
     * Must be called by the host once the drawer layout exists; without it the toggle icon is
     * missing and taps cannot close the drawer.
     */
    fun setUp(fragmentId: Int, drawerLayout: DrawerLayout, toolbar: Toolbar) {

        this.mDrawerLayout = drawerLayout

        mDrawerToggle = object : ActionBarDrawerToggle(activity, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {

            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
                // Invalidating on open and close lets the host rebuild its options menu for the
                // drawer's new state.
                activity!!.invalidateOptionsMenu() // calls onPrepareOptionsMenu()
            }

            override fun onDrawerClosed(drawerView: View) {
                super.onDrawerClosed(drawerView)
                activity!!.invalidateOptionsMenu() // calls onPrepareOptionsMenu()
            }
        }

        // setDrawerListener keeps a single listener, so calling setUp again replaces the earlier
        // toggle.
        mDrawerLayout!!.setDrawerListener(mDrawerToggle)
        // Posted so syncState runs after the layout has settled, and the toolbar icon then matches
        // whether the drawer is open.
        mDrawerLayout!!.post { mDrawerToggle!!.syncState() }


    }

    /**
     * Pairs each title with the icon at the same index; click positions depend on this order.
     */
    private fun getData(): List<DrawerInformation> {
        val data = ArrayList<DrawerInformation>()


        var titles = resources.getStringArray(R.array.drawer_items)


        val adapter = ArrayAdapter<String>(activity!!, android.R.layout.simple_expandable_list_item_1, titles)

        // Ten icons in the same order as the click handler: home, profile, relatives, committee,
        // blog, education, advertisements, announcements, family tree, settings.
        val icons = intArrayOf(R.drawable.home, R.drawable.profile, R.drawable.relatives, R.drawable.committee, R.drawable.blog, R.drawable.education, R.drawable.advertisements, R.drawable.announcement, R.drawable.reports,R.drawable.ic_settings_black_24dp)

        // preparing navigation drawer items
        var i = 0
        // Stops at the shorter of the two, so with 11 titles and these 10 icons only 10 rows are
        // built.
        while (i < titles.size && i < icons.size) {
            val current = DrawerInformation()

            current.iconId = icons[i]
            current.title = titles[i].toString()
            data.add(current)
            i++
        }
        return data
    }

}
