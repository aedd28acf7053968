/*
 * Shows blog posts fetched from a server for one category chosen in a spinner, each drawn as a
 * card that can be expanded. onCreate sets up the toolbar, the Volley queue, a loading dialog and
 * the list, then loads the default category. Each spinner selection calls getBlog again, which
 * posts the category, parses the JSON reply into BlogModel objects and installs a new BlogAdapter.
 * Cards start collapsed at three lines; expanding one reveals a YouTube thumbnail and a web-link
 * row only when the post has those links. Requests are tagged with the activity so onDestroy can
 * cancel any still in flight.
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
import com.android.volley.Request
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

import java.util.ArrayList
import java.util.HashMap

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

import org.json.JSONException
import org.json.JSONObject

import unnamed.MyContextWrapper

class Blog : AppCompatActivity()
{
    lateinit var app_bar: Toolbar
    lateinit var dialog: AlertDialog
    lateinit var notFound: TextView
    /**
     * Serves both as the spinner labels and as the type values sent to the server. A selected
     * position indexes this array directly, so its order must match the adapter built from it.
     */
    var blogTypeItems = arrayOf("Agriculture", "Health", "Study", "Job")
    /**
     * Loaded once from onCreate. Spinner selections pass their value straight to getBlog and do
     * not update this field.
     */
    var selectedBlogType = "Agriculture"
    lateinit var blogList: RecyclerView
    lateinit var requestQueue: RequestQueue
    lateinit var volleySingleton: VolleySingleton
    lateinit var apis: Apis
    lateinit var blogType: Spinner
    lateinit var blogAdapter: ArrayAdapter<String>

    /**
     * Wraps the base context with a locale before anything is inflated, so resource strings such
     * as the title come out in Gujarati when the stored language is "gu" and in English for any
     * other stored value.
     */
    override fun attachBaseContext(newBase: Context)
    {
        val preferences = AllPrefereces(newBase)
        var language = preferences.lang
        if (language.equals("gu"))
        {
            super.attachBaseContext(MyContextWrapper.wrap(newBase, "gu"))
        } else super.attachBaseContext(MyContextWrapper.wrap(newBase, "en"))
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_blog)

        app_bar = findViewById(R.id.app_bar)
        setSupportActionBar(app_bar)
        // setSupportActionBar on the line above gives the activity an action bar, so this !! does
        // not throw.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = resources.getString(R.string.blogs)
        blogType = findViewById(R.id.blog_type)


        // onDestroy cancels this activity's requests on this same queue by the tag that getBlog
        // sets.
        volleySingleton = VolleySingleton.getInstance()
        requestQueue = volleySingleton.requestQueue


        apis = Apis()
        // Shown at the start of every getBlog call. Every success, failure and parse-error path
        // dismisses it again.
        dialog = SpotsDialog.Builder().setTheme(R.style.Custom).setContext(this@Blog).build()
        notFound = findViewById(R.id.not_found)
        blogList = findViewById(R.id.blogList)


        // The list needs a layout manager before an adapter is attached in the response callback.
        blogList.layoutManager = LinearLayoutManager(this@Blog)
        val blogItems = resources.getStringArray(R.array.blog_items)
        blogAdapter = ArrayAdapter<String>(this@Blog, android.R.layout.simple_list_item_1, blogTypeItems)
        blogType.adapter = blogAdapter

        // A Spinner normally reports its first selection once it is laid out, so position 0 can
        // start a second load of the default category right after the one in onCreate.
        blogType.onItemSelectedListener = object : AdapterView.OnItemSelectedListener
        {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long)
            {
                // Example: picking the third entry gives position 2 and loads "Study".
                getBlog(blogTypeItems[position])
            }

            override fun onNothingSelected(parent: AdapterView<*>?)
            {

            }
        }

        getBlog(selectedBlogType)

    }

    /**
     * Builds a form POST carrying the category, sends it, and on a good reply replaces the list's
     * adapter with one holding the parsed posts.
     */
    private fun getBlog(selectedBlogType: String)
    {
        dialog.show()

        // A fresh list is built on each call, so one category's results replace the last ones
        // instead of being added to them.
        val blogListData = ArrayList<BlogModel>()

        var url = apis.GET_BLOGS
        val stringRequest: StringRequest = object : StringRequest(Request.Method.POST, url, Response.Listener<String> { response ->
            try
            {
                val jsonObject = JSONObject(response)
                // Compared as a string. Any value other than "1" hides the list and shows the
                // not-found text. If the key is missing, getString throws and the catch branch
                // runs.
                val available =jsonObject.getString("available")
                if (available == "1")
                {
                    blogList.visibility = View.VISIBLE
                    notFound.visibility = View.GONE
                    val jsonArray = jsonObject.getJSONArray("data")
                    // For an empty data array this range is empty, so an adapter with no cards is
                    // installed and the list stays visible.
                    for (i in 0..jsonArray.length() - 1)
                    {
                        // Every field is read with getString, so one item without any of these
                        // keys throws. No adapter is set in that case, and the previous one stays
                        // in place.
                        var jsonObject1 = jsonArray.getJSONObject(i)
                        var id = jsonObject1.getString("id")
                        var type = jsonObject1.getString("type")
                        var title = jsonObject1.getString("title")
                        var content = jsonObject1.getString("content")
                        var image = jsonObject1.getString("image")
                        var youtubeLink = jsonObject1.getString("youtube_link")
                        var webLink = jsonObject1.getString("web_link")
                        var time = jsonObject1.getString("time")

                        val model = BlogModel()
                        model.id = id
                        model.title = title
                        model.type = type
                        model.content = content
                        model.image = image
                        model.youtubeLink = youtubeLink
                        model.webLink = webLink
                        model.time = time
                        blogListData.add(model)
                    }
                    // A new adapter is made for each response rather than refreshing the old one.
                    val adapter = BlogAdapter(blogListData)
                    blogList.adapter = adapter

                    dialog.dismiss()

                } else
                {
                    dialog.dismiss()
                    blogList.visibility = View.GONE
                    notFound.visibility = View.VISIBLE
                }
            } catch (e: JSONException)
            {
                // Reached on malformed JSON or a missing key. Only a toast is shown; visibility
                // changes made earlier in this response are kept.
                dialog.dismiss()
                Toast.makeText(this@Blog, this@Blog.getString(R.string.blog_not_found), Toast.LENGTH_SHORT).show()
            }

        }, Response.ErrorListener { errorListener ->
            dialog.dismiss()
            // Network failures and timeouts show the same message as unparseable data and leave
            // the list views unchanged.
            val msg = this@Blog.getString(R.string.blog_not_found)
            Toast.makeText(this@Blog, msg, Toast.LENGTH_SHORT).show()
        })
        {
            // Declares a form-encoded body, which matches how Volley encodes the map returned by
            // getParams.
            override fun getHeaders(): MutableMap<String, String>?
            {
                val params = HashMap<String, String>()
                params["Content-Type"] = "application/x-www-form-urlencoded"
                return params
            }

            // Sends only the category. selectedBlogType here is getBlog's parameter, which hides
            // the field of the same name.
            override fun getParams(): MutableMap<String, String>?
            {
                val params = HashMap<String, String>()
                params["type"] = selectedBlogType
                return params
            }
        }
        // One attempt of at most 100 s; nothing is sent again, so the loading dialog stays up no
        // longer than that.
        stringRequest.retryPolicy = DefaultRetryPolicy(100000, 0, 1.0f)
        // Tagging with the activity lets requestQueue.cancelAll(this) in onDestroy find exactly
        // these requests.
        stringRequest.tag = this
        requestQueue.add(stringRequest)

    }

    /**
     * After the default back handling, MainActivity is started explicitly, so leaving this screen
     * always lands there.
     */
    override fun onBackPressed()
    {
        super.onBackPressed()
        startActivity(Intent(this@Blog, MainActivity::class.java))
        finish()
    }

    override fun onDestroy()
    {
        super.onDestroy()
        // Cancelled Volley requests deliver no callbacks, so no response touches the dialog or
        // views of a destroyed activity.
        requestQueue.cancelAll(this)
    }

    /**
     * An inner class, so it can use the activity to inflate rows and start activities.
     */
    inner class BlogAdapter(blogList: java.util.ArrayList<BlogModel>) : RecyclerView.Adapter<BlogAdapter.BlogViewHolder>()
    {
        var blogList = ArrayList<BlogModel>()
        val inflater = LayoutInflater.from(this@Blog)

        init
        {
            // Keeps the caller's list itself; the activity builds a new list for each response.
            this.blogList = blogList
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlogViewHolder
        {
            val view = inflater.inflate(R.layout.custom_blog_layout, parent, false)
            return BlogViewHolder(view)
        }

        override fun getItemCount(): Int
        {
            return blogList.size
        }

        /**
         * Holders are recycled, so every piece of view state that an expand can change is set
         * again here for the new position.
         */
        override fun onBindViewHolder(holder: BlogViewHolder, position: Int)
        {

            val model = blogList.get(position)
            val image = model.image
            // An empty image string skips Picasso and shows the placeholder. When a load fails, the
            // error image is the same drawable as the placeholder.
            if (image.isNotEmpty())
            {
                Picasso.get().load(image).placeholder(R.mipmap.drawer_background).error(R.mipmap.drawer_background).into(holder.image)
            } else holder.image.setImageResource(R.mipmap.drawer_background)

            // isTitleVisible is worked out again on every bind from whether the title is empty.
            if (model.title.isEmpty())
            {
                holder.title.visibility = View.GONE
                model.isTitleVisible = false
            } else
            {
                model.isTitleVisible = true
                holder.title.visibility = View.VISIBLE
            }
            if (model.isTitleVisible)
            {
                holder.title.text = model!!.title
            }


            holder.content.text = model!!.content
            // A recycled card starts collapsed, as a new one does.
            holder.readMore.text = "Read more"
            holder.content.maxLines = 3
            holder.webInfo.visibility = View.GONE
            holder.video.visibility = View.GONE

            // The toggle reads the button's current text as its state. The "Read more" and "Read
            // less" literals here and in the reset above must stay identical, or a card can never
            // collapse.
            holder.readMore.setOnClickListener(object : View.OnClickListener
            {
                override fun onClick(v: View?)
                {

                    if (holder.readMore!!.text == "Read more")
                    {
                        holder.readMore!!.requestFocus()
                        holder.readMore?.text = "Read less"
                        holder.content?.maxLines = Int.MAX_VALUE


                        // The video row appears only on expand and only for a post with a
                        // non-empty youtubeLink.
                        if (model.youtubeLink.isEmpty())
                        {
                            holder.video.visibility = View.GONE
                            model.isVideoVisible = false
                        } else
                        {
                            model.isVideoVisible = true
                            holder.video?.visibility = View.VISIBLE
                        }

                        if (model.isVideoVisible)
                        {
                            // A new listener is stored on the holder and the thumbnail view is
                            // initialised on every expand of a post with a video.
                            holder.onInitializedListener = object : YouTubeThumbnailView.OnInitializedListener
                            {
                                override fun onInitializationSuccess(youTubeThumbnailView: YouTubeThumbnailView?, youTubeThumbnailLoader: YouTubeThumbnailLoader?)
                                {
                                    if (youTubeThumbnailLoader != null)
                                    {
                                        // youtubeLink is used as the video id here, and the click
                                        // fallback appends it to a watch URL, so the field has to
                                        // hold a bare video id.
                                        youTubeThumbnailLoader.setVideo(model.youtubeLink)
                                    }

                                    if (youTubeThumbnailLoader != null)
                                    {
                                        // Free the loader once the thumbnail has been shown or has failed
                                        youTubeThumbnailLoader.setOnThumbnailLoadedListener(object : YouTubeThumbnailLoader.OnThumbnailLoadedListener
                                        {
                                            override fun onThumbnailLoaded(p0: YouTubeThumbnailView?, p1: String?)
                                            {
                                                // The loader is released once the thumbnail has
                                                // loaded or failed, so each initialise uses one
                                                // loader.
                                                youTubeThumbnailLoader.release()
                                            }

                                            override fun onThumbnailError(p0: YouTubeThumbnailView?, p1: YouTubeThumbnailLoader.ErrorReason?)
                                            {
                                                youTubeThumbnailLoader.release()
                                            }
                                        })
                                    }

                                }

                                // On failure the thumbnail stays blank, but the video row remains
                                // visible and clickable.
                                override fun onInitializationFailure(p0: YouTubeThumbnailView?, p1: YouTubeInitializationResult?)
                                {

                                }
                            }

                            holder.youtubePlayerView.initialize(PlayerConfig.API_KEY, holder.onInitializedListener)


                            holder.youtubePlayerView.setOnClickListener(object : View.OnClickListener
                            {
                                override fun onClick(v: View?)
                                {
                                    // Plays in the YouTube app with a fullscreen extra when an app
                                    // can handle that intent; otherwise it opens the video URL
                                    // with a generic view intent.
                                    if (YouTubeIntents.canResolvePlayVideoIntent(this@Blog))
                                    {
                                        val intent = Intent(YouTubeIntents.createPlayVideoIntent(this@Blog, model.youtubeLink))
                                        intent.putExtra("force_fullscreen", true)
                                        startActivity(intent)
                                    } else
                                    {
                                        val intents = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + model.youtubeLink))
                                        startActivity(intents)
                                    }
                                }
                            })

                        }


                        // Handled the same way as the video row: it is shown on expand only when
                        // webLink is non-empty.
                        if (model.webLink.isEmpty())
                        {
                            holder.webInfo.visibility = View.GONE
                            model.isWebInfoVisible = false
                        } else
                        {
                            model.isWebInfoVisible = true
                            holder.webInfo.visibility = View.VISIBLE
                        }

                        if (model.isWebInfoVisible)
                        {
                            holder.clickHere.setOnClickListener(object : View.OnClickListener
                            {
                                override fun onClick(v: View?)
                                {
                                    // The server's link is parsed as given and handed to whatever
                                    // app handles a view intent.
                                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(model.webLink))
                                    startActivity(intent)
                                }
                            })
                        }

                    } else
                    {
                        // Collapsing puts the card back in the state a fresh bind gives it and
                        // brings the card above its siblings.
                        holder.readMore.text = "Read more"
                        holder.readMore.requestFocus()
                        holder.content.maxLines = 3

                        holder.webInfo.visibility = View.GONE
                        holder.video.visibility = View.GONE
                        holder.card.bringToFront()
                    }
                }
            })



            holder.share.setOnClickListener(object : View.OnClickListener
            {
                override fun onClick(v: View?)
                {
                    // The title is always "Latest Blog". The description is the post title, and
                    // the image is the post's image string, which may be empty.
                    val buo = BranchUniversalObject().setCanonicalIdentifier("content/12345")
                            .setTitle("Latest Blog")
                            .setContentDescription(model.title)
                            .setContentImageUrl(image)
                            .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                            .setLocalIndexMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)

                    // The post's id and a fixed type of "blog" travel as control parameters on
                    // every link for this card.
                    val lp = LinkProperties()
                            .setChannel("android")
                            .setFeature("sharing")
                            .setCampaign("Community Campaign")
                            .addControlParameter("desktop_url", "http://www.developer.example")
                            .addControlParameter("custom", "data")
                            .addControlParameter("id", model.id)
                            .addControlParameter("type", "blog")

                    // Runs asynchronously. The resulting URL is only logged on success and is not
                    // passed to the share sheet below.
                    buo.generateShortUrl(this@Blog, lp, object : Branch.BranchLinkCreateListener
                    {
                        override fun onLinkCreate(url: String?, error: BranchError?)
                        {
                            if (error == null)
                            {
                                Log.i("BRANCH SDK", "got my Branch link to share: " + url)
                            }
                        }
                    })

                    // Sets up the sheet's texts, copy and more-options entries, and four preferred
                    // channels listed first.
                    val shareSheetStyle = ShareSheetStyle(this@Blog, "Check this out!",
                            "For more info Click Here: ")
                            .setCopyUrlStyle(resources.getDrawable(android.R.drawable.ic_menu_send), "Copy", "Added to clipboard")
                            .setMoreOptionStyle(resources.getDrawable(android.R.drawable.ic_menu_search), "Show more")
                            .addPreferredSharingOption(SharingHelper.SHARE_WITH.FACEBOOK)
                            .addPreferredSharingOption(SharingHelper.SHARE_WITH.EMAIL)
                            .addPreferredSharingOption(SharingHelper.SHARE_WITH.MESSAGE)
                            .addPreferredSharingOption(SharingHelper.SHARE_WITH.HANGOUT)
                            .setAsFullWidthStyle(true)
                            .setSharingTitle("Share With")

                    // Every callback is empty, so sharing results are neither checked nor
                    // reported.
                    buo.showShareSheet(this@Blog, lp, shareSheetStyle, object : Branch.BranchLinkShareListener
                    {
                        override fun onShareLinkDialogLaunched()
                        {

                        }

                        override fun onShareLinkDialogDismissed()
                        {

                        }

                        override fun onLinkShareResponse(sharedLink: String, sharedChannel: String, error: BranchError?)
                        {

                        }

                        override fun onChannelSelected(channelName: String)
                        {

                        }
                    })
                }
            })

            // The time string from the server is shown as is, with no formatting.
            holder.time.text = model.time
        }

        /**
         * Looks up each view once per holder, so binds do not search the layout again.
         */
        inner class BlogViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
        {
            val image: ImageView = itemView.findViewById(R.id.blog_image)
            val title: TextView = itemView.findViewById(R.id.title)
            val content: TextView = itemView.findViewById(R.id.content)
            val youtubePlayerView: YouTubeThumbnailView = itemView.findViewById(R.id.youtube_player)
            val webInfo: ConstraintLayout = itemView.findViewById(R.id.webinfo)
            val clickHere: TextView = itemView.findViewById(R.id.clickhere)
            val time: TextView = itemView.findViewById(R.id.time)
            val video: ConstraintLayout = itemView.findViewById(R.id.video)
            val share: FloatingActionButton = itemView.findViewById(R.id.share)
            val readMore: TextView = itemView.findViewById(R.id.read_more)
            val card: CardView = itemView.findViewById(R.id.cardview)

            /**
             * Assigned only when a card with a video is expanded, and read only by the initialize
             * call that follows it.
             */
            lateinit var onInitializedListener: YouTubeThumbnailView.OnInitializedListener


            init
            {
                // The underline marks these two text views as links.
                clickHere.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                readMore.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            }
        }
    }

    /**
     * Holds one post. The string fields are lateinit and are all set in getBlog before the model
     * joins the list; reading one before that would throw. The three flags are recalculated during
     * binding and expansion.
     */
    class BlogModel
    {
        lateinit var id: String
        lateinit var title: String
        lateinit var type: String
        lateinit var content: String
        lateinit var image: String
        lateinit var youtubeLink: String
        lateinit var webLink: String
        lateinit var time: String
        var isTitleVisible = false
        var isWebInfoVisible = false
        var isVideoVisible = false
    }
}
