/*
 * Opens a content item from a Branch deep link: once the Branch session reports the link's
 * referring params, their "id" and "type" are posted as a form to the deep-link detail endpoint,
 * and the JSON reply fills a screen with a title, content, time, image, YouTube thumbnail and web
 * link. Control runs from onCreate, which binds the views and starts the Branch session, into the
 * session callback, which builds and queues a Volley request whose listeners render the reply. A
 * busy dialog is shown just before the request is queued and is dismissed on each outcome the
 * listeners handle. Sections whose value comes back empty are hidden rather than shown blank, and
 * the language is set to "gu" or "en" before any view is created.
 */
package bralalix.bavanpatidarsamaj.activities

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.android.volley.DefaultRetryPolicy
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubeIntents
import com.google.android.youtube.player.YouTubeThumbnailLoader
import com.google.android.youtube.player.YouTubeThumbnailView
import com.squareup.picasso.Picasso
import dmax.dialog.SpotsDialog
import io.branch.referral.Branch
import io.branch.referral.BranchError
import bralalix.bavanpatidarsamaj.R
import bralalix.bavanpatidarsamaj.model.AllPrefereces
import bralalix.bavanpatidarsamaj.model.Apis
import bralalix.bavanpatidarsamaj.model.PlayerConfig
import bralalix.bavanpatidarsamaj.volley.VolleySingleton
import org.json.JSONException
import org.json.JSONObject
import unnamed.MyContextWrapper

/**
 * All lateinit properties are set in onCreate except onInitializedListener, which is set only when
 * the reply carries a non-empty youtube_link; reading any of them before it is assigned throws
 * UninitializedPropertyAccessException.
 */
class DeepLinkActivity : AppCompatActivity() {

    lateinit var volleySingleton: VolleySingleton
    lateinit var requestQueue: RequestQueue
    lateinit var apis: Apis
    lateinit var title: TextView
    lateinit var content: TextView
    lateinit var time: TextView
    lateinit var clickHere: TextView
    lateinit var webInfo: ConstraintLayout
    lateinit var video: ConstraintLayout
    lateinit var dialog: AlertDialog
    lateinit var youtube_player: YouTubeThumbnailView
    lateinit var onInitializedListener: YouTubeThumbnailView.OnInitializedListener

    /**
     * This runs before onCreate, so the chosen language applies to every resource the layout
     * loads; a stored lang of "gu" passes "gu" to MyContextWrapper.wrap, and any other stored
     * value, for example "hi", passes "en".
     */
    override fun attachBaseContext(newBase: Context) {
        if (AllPrefereces(newBase).lang == "gu")
            super.attachBaseContext(MyContextWrapper.wrap(newBase, "gu"))
        else
            super.attachBaseContext(MyContextWrapper.wrap(newBase, "en"))

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null and fail the assignments to the non-null properties.
        setContentView(R.layout.activity_deep_link)

        volleySingleton = VolleySingleton.getInstance()
        requestQueue = volleySingleton.requestQueue
        apis = Apis()

        // The busy dialog is built once here so the success and error listeners below can all
        // dismiss the same instance.
        dialog = SpotsDialog.Builder().setTheme(R.style.Custom).setContext(this).build()
        title = findViewById(R.id.title)
        content = findViewById(R.id.content)
        webInfo = findViewById(R.id.webinfo)
        clickHere = findViewById(R.id.clickhere)
        video = findViewById(R.id.video)
        youtube_player = findViewById(R.id.youtube_player)
        time = findViewById(R.id.time)

        // initSession reports back through onInitFinished with either the link's referring params
        // or a BranchError, and all network and UI work happens inside that callback, so nothing
        // is fetched until Branch has resolved the link.
        Branch.getInstance().initSession(object : Branch.BranchReferralInitListener {
            override fun onInitFinished(referringParams: JSONObject?, error: BranchError?) {
                if (error == null) {
                    // params are the deep linked params associated with the link that the user clicked before showing up
                    Log.e("BRANCH SDK", referringParams.toString())

                    // The referring params must carry both "id" and "type"; without them (or with no
                    // params) the failure toast is shown and nothing is asked.
                    val data_id: String
                    val data_type: String
                    try {
                        val jss = JSONObject(referringParams.toString())

                        data_id = jss.getString("id")
                        data_type = jss.getString("type")
                    } catch (e: JSONException) {
                        Toast.makeText(this@DeepLinkActivity, "Something went wrong! Please try after sometime", Toast.LENGTH_SHORT).show()
                        return
                    }
                    // The dialog is shown only after id and type were read, so a malformed link
                    // never leaves it open; the success, JSON-error and network-error paths below
                    // each dismiss it.
                    dialog.show()
                    val postRequest: StringRequest = object : StringRequest(Method.POST, apis.GET_DEEP_LINK_DETAIL,
                            Response.Listener { response ->
                                try {
                                    val jsonObject = JSONObject(response)
                                    // Every key read here must exist in the response, even if empty (else the
                                    // failure toast is shown); an empty value hides the matching section.
                                    val titleTxt = jsonObject.getString("title")
                                    val contentTxt = jsonObject.getString("content")
                                    jsonObject.getString("type")
                                    val youtubeLink = jsonObject.getString("youtube_link")
                                    val webLink = jsonObject.getString("web_link")
                                    val timeTxt = jsonObject.getString("time")
                                    val blogImage = jsonObject.getString("image")


                                    // An empty image value leaves blog_image untouched; otherwise
                                    // Picasso loads the URL asynchronously and shows
                                    // drawer_background while loading and also if the load fails.
                                    if (blogImage.isNotEmpty()) {
                                        Picasso.get().load(blogImage).placeholder(R.mipmap.drawer_background).error(R.mipmap.drawer_background).into(findViewById<ImageView>(R.id.blog_image))
                                    }

                                    // The title, content and time blocks follow one rule: "" sets
                                    // the view to GONE so it takes no layout space, and any other
                                    // value becomes its text.
                                    if (titleTxt.isNotEmpty()) {
                                        title.text = titleTxt
                                    } else {
                                        title.visibility = View.GONE
                                    }

                                    if (contentTxt.isNotEmpty()) {
                                        content.text = contentTxt
                                    } else {
                                        content.visibility = View.GONE
                                    }

                                    if (timeTxt.isNotEmpty()) {
                                        time.text = timeTxt
                                    } else {
                                        time.visibility = View.GONE
                                    }

                                    // youtubeLink is used as a video id, both by the thumbnail
                                    // loader and in the watch?v= fallback URL; an empty value
                                    // hides the whole video section instead.
                                    if (youtubeLink.isNotEmpty()) {
                                        onInitializedListener = object : YouTubeThumbnailView.OnInitializedListener{
                                            // The thumbnail loader exists only once initialization
                                            // succeeds; it is released after its one thumbnail has
                                            // loaded or failed, because nothing else uses it.
                                            override fun onInitializationSuccess(view: YouTubeThumbnailView, youTubeThumbnailLoader: YouTubeThumbnailLoader?) {
                                                youTubeThumbnailLoader?.setVideo(youtubeLink)
                                                youTubeThumbnailLoader?.setOnThumbnailLoadedListener(object : YouTubeThumbnailLoader.OnThumbnailLoadedListener{
                                                    override fun onThumbnailLoaded(p0: YouTubeThumbnailView?, p1: String?) {
                                                        youTubeThumbnailLoader.release()
                                                    }

                                                    override fun onThumbnailError(p0: YouTubeThumbnailView?, p1: YouTubeThumbnailLoader.ErrorReason?) {
                                                        youTubeThumbnailLoader.release()
                                                    }
                                                })
                                            }

                                            override fun onInitializationFailure(p0: YouTubeThumbnailView?, p1: YouTubeInitializationResult?) {
                                            }
                                        }

                                        // This starts thumbnail initialization with the key from
                                        // PlayerConfig; the listener above receives the loader
                                        // when it completes.
                                        youtube_player.initialize(PlayerConfig.API_KEY, onInitializedListener)

                                        // Tapping the thumbnail plays the video in the YouTube app
                                        // when canResolvePlayVideoIntent reports that the app can
                                        // take the play intent, and otherwise opens the watch URL
                                        // with ACTION_VIEW, for example in a browser.
                                        youtube_player.setOnClickListener {
                                            val intent: Intent
                                            if (YouTubeIntents.canResolvePlayVideoIntent(this@DeepLinkActivity)) {
                                                intent = Intent(YouTubeIntents.createPlayVideoIntent(this@DeepLinkActivity, youtubeLink))
                                                intent.putExtra("force_fullscreen", true);
                                                startActivity(intent)
                                            } else {
                                                intent = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + youtubeLink))
                                                startActivity(intent)
                                            }

                                        }
                                    } else {
                                        video.visibility = View.GONE
                                    }

                                    // An empty web_link hides the webinfo block; otherwise tapping
                                    // clickhere hands the link to whichever app can view it.
                                    if (webLink.isNotEmpty()) {
                                        clickHere.setOnClickListener {
                                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(webLink))
                                            startActivity(intent)
                                        }
                                    } else {
                                        webInfo.visibility = View.GONE
                                    }
                                    // The dialog is closed only after every section has been
                                    // filled or hidden, so it covers the screen until the layout
                                    // is final.
                                    dialog.dismiss()
                                } catch (e: JSONException) {
                                    // All keys are read before any view is changed, so a missing
                                    // key or a reply that is not a JSON object lands here with the
                                    // screen still untouched.
                                    Toast.makeText(this@DeepLinkActivity, "Something went wrong! Please try after sometime", Toast.LENGTH_SHORT).show()
                                    dialog.dismiss()
                                }
                            }, Response.ErrorListener { error ->
                        Toast.makeText(this@DeepLinkActivity, "Something went wrong! Please try after sometime", Toast.LENGTH_SHORT).show()
                        // Any network failure or timeout reaches here, and the screen keeps its
                        // layout defaults.
                        dialog.dismiss()
                    }) {

                        // Content-Type is set to form encoding to match the body Volley builds
                        // from getParams.
                        override fun getHeaders(): Map<String, String> {
                            val headers: MutableMap<String, String> = HashMap()
                            headers["Content-Type"] = "application/x-www-form-urlencoded"

                            return headers
                        }

                        // Volley calls this while building the POST body, so data_type and data_id
                        // are taken from the callback scope; both are set here because the catch
                        // above returns whenever either one is missing.
                        override fun getParams(): Map<String, String> {
                            val params: MutableMap<String, String> = HashMap()
                            params["type"] = data_type
                            params["id"] = data_id
                            return params
                        }
                    }
                    // The timeout is 100 s, and a request that fails is not sent again.
                    postRequest.retryPolicy = DefaultRetryPolicy(100000, 0, 1f)
                    requestQueue.add(postRequest)

                } else {
                    // A failed Branch session only logs, so no request is sent, the dialog is
                    // never shown and the screen keeps its layout defaults.
                    Log.e("BRANCH SDK", error!!.message)
                }
            }
        }, this.intent.data, this)

        val branch = Branch.getInstance()
        branch.latestReferringParams
        val branch1 = Branch.getInstance()
        branch1.firstReferringParams

    }
}
