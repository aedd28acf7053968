/*
 * Shows news items of one chosen kind (government job, private job or education) in a scrolling
 * list, with a spinner to pick the kind and a progress dialog during loading. Each pick, and the
 * first screen, calls getEduJobUpdate, which posts the kind to the server, parses the JSON reply
 * into EducationJobModel objects and puts a fresh BlogAdapter on the RecyclerView. Each row shows
 * an image, title, content and time, and can be expanded to show a YouTube thumbnail and a web
 * link. Each row can also be shared through a Branch share sheet. Requests are tagged with the
 * activity so onDestroy can cancel any still pending.
 */
package bralalix.bavanpatidarsamaj.activities

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.DefaultRetryPolicy
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubeIntents
import com.google.android.youtube.player.YouTubeThumbnailLoader
import com.google.android.youtube.player.YouTubeThumbnailView
import com.squareup.picasso.Picasso

import dmax.dialog.SpotsDialog

import io.branch.indexing.BranchUniversalObject
import io.branch.referral.Branch
import io.branch.referral.BranchError
import io.branch.referral.SharingHelper
import io.branch.referral.util.LinkProperties
import io.branch.referral.util.ShareSheetStyle

import bralalix.bavanpatidarsamaj.R
import bralalix.bavanpatidarsamaj.model.AllPrefereces
import bralalix.bavanpatidarsamaj.model.Apis
import bralalix.bavanpatidarsamaj.model.PlayerConfig
import bralalix.bavanpatidarsamaj.volley.VolleySingleton

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import unnamed.MyContextWrapper

/**
 * Every field below is set in onCreate before the first request, so the lateinit fields are ready
 * by the time a response or spinner callback uses them.
 */
class EducationJob : AppCompatActivity(){
    lateinit var eduStudyType: Spinner
    lateinit var eduStudyAdapter: ArrayAdapter<String>
    /**
     * Spinner position maps straight onto this array, and the chosen string is sent unchanged as
     * the "type" form field, so entries must match the values the server expects.
     */
    var eduStudyTypeItems: Array<String> = arrayOf(
        "Government Job",
        "Private Job",
        "Education"
    )
    /**
     * Only used for the first load in onCreate; later picks pass their value directly and do not
     * update this field.
     */
    var selectedEduStudyType: String = "Government Job"

    lateinit var app_bar : Toolbar
    lateinit var volleySingleton : VolleySingleton
    lateinit var requestQueue: RequestQueue
    lateinit var apis: Apis
    lateinit var dialog: AlertDialog

    lateinit var notFound: TextView
    lateinit var eduStudyList : RecyclerView

    /**
     * Wraps the base context with "gu" when the saved language is "gu" and with "en" for any other
     * value, including an unset one, so strings load in that locale.
     */
    override fun attachBaseContext(newBase: Context) {
        val allPrefereces = AllPrefereces(newBase)
        if(allPrefereces.lang == "gu"){
            super.attachBaseContext(MyContextWrapper.wrap(newBase, "gu"))
        }
        else{
            super.attachBaseContext(MyContextWrapper.wrap(newBase, "en"))
        }
    }


    /**
     * The order matters: the dialog, list and not-found view must all exist before the first
     * getEduJobUpdate call at the end, because its callbacks touch them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_education_job)

        app_bar = findViewById(R.id.app_bar)
        setSupportActionBar(app_bar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true);
        title=resources.getString(R.string.education_job)


        eduStudyType = findViewById(R.id.edu_study_type)

        volleySingleton = VolleySingleton.getInstance()
        requestQueue = volleySingleton.requestQueue
        apis = Apis()
        // One dialog instance is shared by every request; each request shows it, and each of its
        // outcomes dismisses it.
        dialog = SpotsDialog.Builder().setTheme(R.style.Custom).setContext(this).build()

        notFound = findViewById(R.id.not_found)
        eduStudyList = findViewById(R.id.eduStudyList)
        eduStudyList.layoutManager = LinearLayoutManager(this)
        eduStudyAdapter = ArrayAdapter<String>(
            this,
            android.R.layout.simple_list_item_1,
            eduStudyTypeItems
        )
        eduStudyType.adapter = eduStudyAdapter

        // p2 is the picked position, used as an index into eduStudyTypeItems to get the type
        // string for the request.
        eduStudyType.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onItemSelected(
                p0: AdapterView<*>?,
                p1: View?,
                p2: Int,
                p3: Long
            ) {
                getEduJobUpdate(eduStudyTypeItems[p2])
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }
        }

        // Loads the default kind so the list is filled before the user touches the spinner.
        getEduJobUpdate(selectedEduStudyType)


    }
    /**
     * Shows the dialog, then queues one POST whose body carries the given type. The reply is a
     * JSON object: "available" equal to "1" means a "data" array of items follows; any other value
     * shows the not-found text. A parse error shows a toast and leaves the visibilities as they
     * were.
     */
    private fun getEduJobUpdate(eduStudyType: String) {
        dialog.show()
        // A new list is built on each call, so a later response replaces the rows rather than
        // adding to them.
        val  eduStudyJobList = ArrayList<EducationJobModel>()
        val url: String = apis.GET_EDU_JOB
        val stringRequest : StringRequest
        // Volley's method 1 is POST, which is why getParams below is sent as the form body.
        stringRequest = object : StringRequest(1, url,
            Response.Listener { response ->
                try {
                    var jsonObject = JSONObject(response)
                    val available = jsonObject.getString("available")
                    // Compared as a string, so the server must send "1" (or the number 1, which
                    // getString turns into "1").
                    if (available == "1"){

                        eduStudyList.visibility = View.VISIBLE
                        notFound.visibility = View.GONE
                        val jsonArray : JSONArray = jsonObject.getJSONArray("data")
                        // With an empty "data" array the range is empty and the list simply shows
                        // no rows, without showing the not-found text.
                        for(i in 0..jsonArray.length() - 1){
                            // jsonObject is reused for each array item; the outer reply is no
                            // longer needed once "data" has been read.
                            jsonObject = jsonArray.getJSONObject(i)
                            // Any missing key throws JSONException, which skips all rows,
                            // including ones already parsed, and goes to the catch below.
                            val id = jsonObject.getString("id")
                            val type = jsonObject.getString("type")
                            val title = jsonObject.getString("title")
                            val content = jsonObject.getString("content")
                            val image = jsonObject.getString("image")
                            val youtube_link = jsonObject.getString("youtube_link")
                            val web_link = jsonObject.getString("web_link")
                            val time = jsonObject.getString("time")


                            val edu_jobdata = EducationJobModel()
                            edu_jobdata.id = id
                            edu_jobdata.title = title
                            edu_jobdata.type = type
                            edu_jobdata.content = content
                            edu_jobdata.image = image
                            edu_jobdata.youtubeLink = youtube_link
                            edu_jobdata.webLink = web_link
                            edu_jobdata.time = time

                            eduStudyJobList.add(edu_jobdata)


                        }
                        // A new adapter is set on every successful reply instead of updating the
                        // old one.
                        var adapter = BlogAdapter(eduStudyJobList)
                        eduStudyList.adapter = adapter
                        dialog.dismiss()


                    }
                    else{

                        dialog.dismiss()
                        eduStudyList.visibility = View.GONE
                        notFound.visibility = View.VISIBLE
                    }
                } catch (e: JSONException) {
                    // Here the list and not-found views keep the visibility a previous reply gave
                    // them.
                    dialog.dismiss()
                    Toast.makeText(this, "Nothing found", Toast.LENGTH_SHORT).show()
                }
            },
            Response.ErrorListener { error ->

                dialog.dismiss()
                // Reached once the single attempt has failed. The list and not-found visibility are
                // left as the previous response set them.
                val toast: Toast = Toast.makeText(this, "Nothing found", Toast.LENGTH_SHORT)
                toast.show()

            }){
            // Sends a single form field, type, holding the kind passed to getEduJobUpdate; the
            // anonymous class captures that parameter.
            override fun getParams(): MutableMap<String, String?> {
                val hashMap: HashMap<String, String?> = HashMap()
                hashMap["type"] = eduStudyType
                return hashMap
            }

            // Declares the body as URL-encoded form data to match the parameters above.
            override fun getHeaders(): MutableMap<String, String> {
                val hashMap: HashMap<String, String> = HashMap()
                hashMap["Content-Type"] = "application/x-www-form-urlencoded"
                return hashMap
            }
        }
        // One attempt of at most 100000 ms, with no retry, so nothing is sent again. The progress
        // dialog stays up until a response arrives or that attempt fails.
        stringRequest.retryPolicy =
            DefaultRetryPolicy(
                100000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
        // The tag ties the request to this activity so cancelAll in onDestroy can find it.
        stringRequest.tag = this
        requestQueue.add(stringRequest)

    }


    /**
     * After the default back handling, MainActivity is started and this activity is finished, so
     * back always lands on MainActivity.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * Cancels any request still tagged with this activity, so its callbacks do not run against
     * destroyed views.
     */
    override fun onDestroy() {
        super.onDestroy()
        requestQueue.cancelAll(this)
    }

    /**
     * Plain holder for one parsed item; every lateinit field is set in the parse loop, so reading
     * one that was never assigned would throw.
     */
    class EducationJobModel{


        /**
         * youtubeLink is used below both as a thumbnail video id and after "watch?v=", so it holds
         * a bare video id, while webLink is opened as a full URI.
         */
        lateinit var id : String
        lateinit var title: String
        lateinit var type: String
        lateinit var content: String
        lateinit var image: String
        lateinit var youtubeLink: String
        lateinit var webLink: String
        lateinit var time: String


        /**
         * These flags are recomputed from the strings on each bind or expand and only steer the
         * next few lines; they do not carry state between binds.
         */
        var isTitleVisible: Boolean = false
        var isVideoVisible: Boolean = false
        var isWebInfoVisible: Boolean = false

    }


    /**
     * Inner class so row handlers can use the activity's resources and startActivity.
     */
    inner class BlogAdapter(list: ArrayList<EducationJobModel>) :
        RecyclerView.Adapter<BlogAdapter.ViewHolder>() {
        /**
         * One inflater is made from the activity and reused for every row.
         */
        val inflater: LayoutInflater = LayoutInflater.from(this@EducationJob)
        var list: ArrayList<EducationJobModel>



        override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
            val view: View = inflater.inflate(R.layout.custom_edu_job_layout, viewGroup, false)
            return ViewHolder(view)
        }

        /**
         * Fills one row and sets its read-more and share handlers; the expanded parts are only
         * wired up when read more is tapped.
         */
        override fun onBindViewHolder(holder: ViewHolder, i: Int) {
            val model: EducationJobModel = list[i]


            var image = model.image

            // Picasso rejects an empty path, so an empty image string sets the fallback drawable
            // directly; a failed load falls back to the same drawable.
            if(image.isNotEmpty()){
                Picasso.get().load(image).placeholder(R.mipmap.drawer_background).error(R.mipmap.drawer_background).into(holder.image)
            }
            else{
                holder.image.setImageResource(R.mipmap.drawer_background)
            }
            // An empty title hides the title view so it takes no space; otherwise its text is set
            // just below.
            if(model.title.isEmpty() ){
                holder.title.visibility = View.GONE
                model.isTitleVisible = false
            }

            else{
                model.isTitleVisible = true
                holder.title.visibility = View.VISIBLE

            }
            if(model.isTitleVisible){
                holder.title.text = model.title
            }

            holder.content.text = model.content
            // A recycled row starts collapsed, as a new one does.
            holder.readMore.text = resources.getString(R.string.read_more)
            holder.content.maxLines = 3
            holder.webInfo.visibility = View.GONE
            holder.video.visibility = View.GONE
            // Toggles the row; the current label text is the only record of whether the row is
            // expanded.
            holder.readMore.setOnClickListener(object : View.OnClickListener{
                override fun onClick(p0: View?) {
                    // Compares against the localized string, so the label must come from the same
                    // resource for the toggle to work.
                    if (holder.readMore.text == resources.getString(R.string.read_more)){
                        holder.readMore.text = resources.getString(R.string.read_less)
                        holder.content.maxLines = Int.MAX_VALUE

                        // The video area shows only when a YouTube id exists; an empty id keeps it
                        // hidden.
                        if(model.youtubeLink.isEmpty()){
                            holder.video.visibility = View.GONE
                            model.isVideoVisible = false
                        }
                        else{
                            model.isVideoVisible = true
                            holder.video.visibility = View.VISIBLE


                        }
                        if(model.isVideoVisible){
                            // Stored on the holder and replaced on each expand, so the listener
                            // always refers to the model bound now.
                            holder.onInitializedListener =
                                object : YouTubeThumbnailView.OnInitializedListener{
                                    override fun onInitializationSuccess(
                                        youtubeThumbnailView: YouTubeThumbnailView?,
                                        youTubeThumbnailLoader: YouTubeThumbnailLoader?
                                    ) {
                                        // Loads the thumbnail for this id; the loader is released
                                        // once the image loads or fails so it does not stay open.
                                        youTubeThumbnailLoader?.setVideo(model.youtubeLink)
                                        youTubeThumbnailLoader?.setOnThumbnailLoadedListener(object : YouTubeThumbnailLoader.OnThumbnailLoadedListener{
                                            override fun onThumbnailLoaded(
                                                p0: YouTubeThumbnailView?,
                                                p1: String?
                                            ) {
                                                youTubeThumbnailLoader.release()
                                            }

                                            override fun onThumbnailError(
                                                p0: YouTubeThumbnailView?,
                                                p1: YouTubeThumbnailLoader.ErrorReason?
                                            ) {
                                                youTubeThumbnailLoader.release()
                                            }

                                        })
                                    }

                                    // On failure nothing is done, and the thumbnail view keeps
                                    // whatever it already showed.
                                    override fun onInitializationFailure(
                                        youtubeThumbnailView: YouTubeThumbnailView?,
                                        youTubeInitializationResult: YouTubeInitializationResult?) {
                                    }
                                }


                            // Initialization runs again on every expand of a row that has a video.
                            holder.youtubePlayerView.initialize(PlayerConfig.API_KEY, holder.onInitializedListener)
                            holder.youtubePlayerView.setOnClickListener(object : View.OnClickListener{
                                override fun onClick(p0: View?) {
                                    // Plays through the YouTube app in full screen when that
                                    // intent can be handled; otherwise it opens the watch URL
                                    // built from the id, for whatever app handles it.
                                    if (YouTubeIntents.canResolvePlayVideoIntent(this@EducationJob)){
                                        val intent = Intent(YouTubeIntents.createPlayVideoIntent(this@EducationJob, model.youtubeLink))
                                        intent.putExtra("force_fullscreen", true)
                                        startActivity(intent)
                                    }
                                    else{
                                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + model.youtubeLink))
                                        startActivity(intent)
                                    }
                                }

                            })

                        }

                        // The web info area shows only when a link exists, and its click handler
                        // is set only in that case.
                        if(model.webLink.isEmpty()){
                            holder.webInfo.visibility = View.GONE
                            model.isWebInfoVisible = false

                        }
                        else{
                            model.isWebInfoVisible = true
                            holder.webInfo.visibility = View.VISIBLE

                        }
                        if (model.isWebInfoVisible){
                            holder.clickHere.setOnClickListener(object : View.OnClickListener{
                                override fun onClick(p0: View?) {
                                    // Parses the stored string as is; it is not checked or
                                    // completed with a scheme.
                                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(model.webLink))
                                    startActivity(intent)
                                }

                            })

                        }
                    }
                    else{


                        // Collapsing restores the same three-line state that binding sets.
                        holder.readMore.text = resources.getString(R.string.read_more)
                        holder.content.maxLines = 3
                        holder.webInfo.visibility = View.GONE
                        holder.video.visibility = View.GONE
                        // Brings the card above its siblings in the row layout after the expanded
                        // parts are hidden.
                        holder.card.bringToFront()

                    }

                }

            })

            // Each tap builds a new shareable object and link properties for this row; the row's
            // id and the fixed type "edu" go in as control parameters.
            holder.share.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                    // Build a Branch link for this item and share it
                    val buo = BranchUniversalObject()
                        .setCanonicalIdentifier("content/12345") // Object's canonical identifier for simple reference
                        .setTitle("My Content Title") // Title of the object for sharing
                        .setContentDescription("My Content Description") // Description for sharing
                        .setContentImageUrl(image) // Object sharing thumbnail
                        .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                        .setLocalIndexMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)

                    val lp = LinkProperties()
                        .setChannel("android") // Just the name of the sharing channel (Cross-channel identifier)
                        .setFeature("sharing") // Feature of your app that generated this link
                        .setCampaign("Sample Campaign") // Tags and/or campaigns that let you organize your content better
                        .addControlParameter("desktop_url", "http://www.sample-host.example") // Parameter to specify the behavior of your link on desktop
                        // Extra parameters for the app to process later
                        .addControlParameter("custom", "data")
                        .addControlParameter("id",model.id)
                        .addControlParameter("type","edu")


                    // Generate the short link from the link properties
                    buo.generateShortUrl(this@EducationJob, lp,
                        object : Branch.BranchLinkCreateListener {
                            // The generated link is only logged here; the share sheet below
                            // creates and shares its own link.
                            override fun onLinkCreate(url: String?, error: BranchError?) {
                                if (error == null) {
                                    Log.i("BRANCH SDK", "got my Branch link to share: " + url)
                                }
                            }
                        })

                    // Set a custom style for the pop up share sheet
                    val ss = ShareSheetStyle(this@EducationJob, "Check this out!", "This stuff is awesome: ")
                        .setCopyUrlStyle(resources.getDrawable(android.R.drawable.ic_menu_send), "Copy", "Added to clipboard")
                        .setMoreOptionStyle(resources.getDrawable(android.R.drawable.ic_menu_search), "Show more")
                        .addPreferredSharingOption(SharingHelper.SHARE_WITH.FACEBOOK)
                        .addPreferredSharingOption(SharingHelper.SHARE_WITH.EMAIL)
                        .addPreferredSharingOption(SharingHelper.SHARE_WITH.MESSAGE)
                        .addPreferredSharingOption(SharingHelper.SHARE_WITH.HANGOUT)
                        .setAsFullWidthStyle(true)
                        .setSharingTitle("Share With")

                    // Share the link with the style above
                    buo.showShareSheet(this@EducationJob, lp,  ss,
                        object : Branch.BranchLinkShareListener {
                            // All share callbacks are empty, so the share result is ignored.
                            override fun onShareLinkDialogLaunched() {}
                            override fun onShareLinkDialogDismissed() {}
                            override fun onLinkShareResponse(sharedLink: String, sharedChannel: String, error: BranchError?) {}
                            override fun onChannelSelected(channelName: String) {
                            }
                        })

                }
            })

            // Shown as the raw string from the server, with no date parsing.
            holder.time.text = model.time

        }

        /**
         * Matches the list passed in at creation; the list is not changed after that.
         */
        override fun getItemCount(): Int {
            return list.size
        }


        /**
         * Looks up all row views once when the holder is made, so binding only sets values.
         */
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val image: ImageView = itemView.findViewById(R.id.blog_image)
            val title: TextView = itemView.findViewById(R.id.title)
            val content: TextView = itemView.findViewById(R.id.content)
            /**
             * Assigned just before the thumbnail view is initialized on expand; rows never
             * expanded never set it.
             */
            lateinit var onInitializedListener : YouTubeThumbnailView.OnInitializedListener
            val youtubePlayerView = itemView.findViewById<YouTubeThumbnailView>(R.id.youtube_player)
            val webInfo = itemView.findViewById<ConstraintLayout>(R.id.webinfo)
            val clickHere = itemView.findViewById<TextView>(R.id.clickhere)
            val time = itemView.findViewById<TextView>(R.id.time)
            val video = itemView.findViewById<ConstraintLayout>(R.id.video)
            val share = itemView.findViewById<FloatingActionButton>(R.id.share)
            val readMore = itemView.findViewById<TextView>(R.id.read_more)
            val card = itemView.findViewById<CardView>(R.id.cardview)
            init {



                // Underlines the link and read-more labels so they look tappable; set once per
                // holder, so binding does not repeat it.
                clickHere.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG)

                readMore.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG)
            }
        }

        /**
         * Keeps the passed list itself, so rows reflect that same list object.
         */
        init {
            this.list = list
        }
    }
}
