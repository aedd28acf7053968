/*
 * Shows the pending relation requests for the stored user and lets the user accept or reject each
 * one. On creation the activity posts a Volley request, turns each JSON entry into a RequestModel
 * and hands the list to RequestAdapter, which binds one row per request. Each row's buttons post
 * the chosen action together with the hint typed in that row; on any successful reply the row is
 * removed, and when none remain the screen opens MyRelatives and closes. The single progress
 * dialog and request queue set up in onCreate are shared by the fetch and by every button action,
 * so onCreate must run before either.
 */
package bralalix.bavanpatidarsamaj.activities

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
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
import bralalix.bavanpatidarsamaj.volley.VolleySingleton

import org.json.JSONException
import org.json.JSONObject

import unnamed.MyContextWrapper

class RelationRequests : AppCompatActivity() {

    /**
     * All of these are assigned in onCreate; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var apis: Apis
    lateinit var dialog: AlertDialog
    lateinit var volleySingleton: VolleySingleton
    lateinit var requestQueue: RequestQueue
    lateinit var allPrefereces: AllPrefereces
    lateinit var requestList : RecyclerView


    /**
     * Runs before onCreate, so the wrapped locale applies to every resource the screen loads: a
     * stored "gu" is passed on as is, and any other value falls back to "en".
     */
    override fun attachBaseContext(newBase: Context) {
        if (AllPrefereces(newBase).lang == "gu"){
            super.attachBaseContext(MyContextWrapper.wrap(newBase,"gu"))
        }else{
            super.attachBaseContext(MyContextWrapper.wrap(newBase,"en"))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_relation_requests)
        apis = Apis()
        // One dialog instance serves the fetch and every accept or reject; each path that shows it
        // also dismisses it in both its success and error listeners.
        dialog = SpotsDialog.Builder().setTheme(R.style.Custom).setContext(this@RelationRequests).build()
        volleySingleton = VolleySingleton.getInstance()
        requestQueue = volleySingleton.getRequestQueue()
        allPrefereces = AllPrefereces(this@RelationRequests)

        requestList = findViewById(R.id.requestList)
        requestList.layoutManager = LinearLayoutManager(this@RelationRequests)

        // Runs on every onCreate, so a recreated activity fetches the list again.
        getPendingRequest()

    }

    /**
     * Loads pending requests for the stored unique id and replaces the list's adapter. The
     * progress dialog is dismissed on success, on an empty result and on error (a failed request or
     * an answer that is not the expected JSON); an error shows no message.
     */
    private fun getPendingRequest() {
        dialog.show()
        val requestList : ArrayList<RequestModel> = ArrayList()
        val request = object : StringRequest(Method.POST, apis.GET_RELATION_REQUEST, Response.Listener { s->
            try {
                val res = JSONObject(s)
                // A reply without an "available" key throws JSONException and ends in the catch
                // block, which only closes the dialog.
                if (res.getString("available") == "1"){
                    val jsonArray = res.getJSONArray("data")
                    // The range is empty for an empty array, so a reply with available "1" and no
                    // data installs an empty adapter without showing the toast.
                    for (i in 0..jsonArray.length() - 1){
                        val jsonObject = jsonArray.getJSONObject(i)
                        val id = jsonObject.getString("id")
                        val uniqueId = jsonObject.getString("user_unique_id")
                        val name = jsonObject.getString("name")
                        val profilePic = jsonObject.getString("profile_pic")
                        // A JSON null here comes back from getString as the text "null", which
                        // onBindViewHolder replaces with "N/A".
                        val hint = jsonObject.getString("hint")
                        val relation = jsonObject.getString("relation")
                        val time = jsonObject.getString("time")
                        val model = RequestModel()
                        model.setId(id)
                        model.setUserUniqueId(uniqueId)
                        model.setName(name)
                        model.setProfilePic(profilePic)
                        model.setHint(hint)
                        model.setRelation(relation)
                        model.setTime(time)
                        requestList.add(model)
                    }
                    val requestAdapter = RequestAdapter(requestList)
                    this@RelationRequests.requestList.adapter = requestAdapter
                    dialog.dismiss()
                }else{
                    // The current adapter, if any, is left in place; only the toast reports the
                    // empty result.
                    Toast.makeText(this@RelationRequests, "No request found", Toast.LENGTH_SHORT).show()
                    dialog.dismiss()
                }
            } catch (e: JSONException) {
                dialog.dismiss()
            }
        },Response.ErrorListener { e->
            dialog.dismiss()
        }){
            override fun getParams(): MutableMap<String, String> {
                val map = mutableMapOf<String,String>()
                // The parameters you want to send in the request go here
                map.put("unique_id", "${allPrefereces.uniqueId}")
                return map
            }
            override fun getHeaders(): MutableMap<String, String> {
                val map = mutableMapOf<String,String>()
                // Volley sends the getParams map as a form-encoded body, and this header declares
                // that encoding.
                map.put("Content-Type","application/x-www-form-urlencoded")
                return map
            }
        }
        // One attempt of at most 100000 ms; a timed-out request is not sent again.
        request.retryPolicy = DefaultRetryPolicy(100000, 0, 1f)
        requestQueue.add(request)
    }

    /**
     * Inner, so it can use the activity's dialog, queue, apis and startActivity; it holds the list
     * it is given and removes entries from it in place.
     */
    inner class RequestAdapter(requestList : ArrayList<RequestModel>) : RecyclerView.Adapter<RequestAdapter.RequestViewHolder>(){
        val inflater: LayoutInflater = LayoutInflater.from(this@RelationRequests)
        var requestList = requestList
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RequestViewHolder {
            val view = inflater.inflate(R.layout.custom_relation_request_layout,parent,false)
            return RequestViewHolder(view)
        }

        override fun getItemCount(): Int {
            return requestList.size
        }

        override fun onBindViewHolder(holder: RequestViewHolder, position: Int) {
            val model = requestList.get(position)
            holder.name.text = model.getName()
            // A server-side null hint arrives as the literal text "null", so it is compared as a
            // string, not against Kotlin null.
            if (model.getHint() == "null"){
                holder.hint.text = "hint: N/A"
            }else{
                holder.hint.text = "hint: ${model.getHint()}"
            }
            holder.relation.text = model.getRelation()

            // An empty URL skips Picasso and shows the default picture, so a reused row does not
            // keep another requester's photo.
            if (model.getProfilePic().isNotEmpty()) {
                Picasso.get().load(model.getProfilePic())
                    .error(R.mipmap.error_profile)
                    .placeholder(R.mipmap.error_profile)
                    .into(holder.profilePic)
            } else {
                holder.profilePic.setImageResource(R.mipmap.error_profile)
            }

            // The hint is read from the row's EditText when the button is tapped, so text typed
            // after binding is what gets sent.
            holder.accept.setOnClickListener({
                clickAction("accept",model.getId(),holder.rHint.text.toString(),position)
            })

            holder.reject.setOnClickListener({
                clickAction("reject",model.getId(),holder.rHint.text.toString(),position)
            })
        }

        /**
         * Posts the action for one request id and, on reply, drops the row at position from the
         * list and the view; the row stays if the request fails.
         */
        fun clickAction(type: String,id: String,hint: String,position: Int){
            dialog.show()
            val request = object : StringRequest(Method.POST, apis.CHANGE_RELATION_STATUS, Response.Listener { s->
                if (s == "add"){
                    requestList.removeAt(position)
                    notifyItemRemoved(position)
                    // Rebinds the rows from position on so that their click listeners capture
                    // their new positions; for example, removing row 1 of 4 leaves 3 items, and
                    // the rows now at 1 and 2 are bound again.
                    notifyItemRangeChanged(position,requestList.size)
                    // When the last request is handled, MyRelatives is opened with count "0" and
                    // this screen is finished instead of showing an empty list.
                    if (requestList.size == 0){
                        val intent = Intent(applicationContext,MyRelatives::class.java)
                        intent.putExtra("count","0")
                        startActivity(intent)
                        finish()
                    }
                    Toast.makeText(this@RelationRequests, "Relative added successfully", Toast.LENGTH_SHORT).show()
                    dialog.dismiss()
                }else{
                    requestList.removeAt(position)
                    notifyItemRemoved(position)
                    notifyItemRangeChanged(position,requestList.size)
                    if (requestList.size == 0){
                        val intent = Intent(applicationContext,MyRelatives::class.java)
                        intent.putExtra("count","0")
                        startActivity(intent)
                        finish()
                    }
                    Toast.makeText(this@RelationRequests, "Request deleted", Toast.LENGTH_SHORT).show()
                    dialog.dismiss()
                }
            },Response.ErrorListener { e->
                Toast.makeText(this@RelationRequests, "Error updating relation! Please try again", Toast.LENGTH_SHORT).show()
                // The row and its typed hint are kept, so the user can tap the button again.
                dialog.dismiss()
            }){
                override fun getParams(): MutableMap<String, String> {
                    val map = mutableMapOf<String,String>()
                    // The parameters you want to send in the request go here
                    map.put("id",id)
                    map.put("type",type)
                    map.put("hint", hint)
                    return map
                }
                override fun getHeaders(): MutableMap<String, String> {
                    val map = mutableMapOf<String,String>()
                    map.put("Content-Type","application/x-www-form-urlencoded")
                    return map
                }
            }
            // Same timing as the fetch: one attempt of at most 100 s; a timed-out accept or reject
            // is not sent again.
            request.retryPolicy = DefaultRetryPolicy(100000, 0, 1f)
            requestQueue.add(request)
        }

        inner class RequestViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView){
            /**
             * The hint TextView is bound to R.id.unique_id, while rHint is the editable field
             * whose text is sent with accept or reject.
             */
            val profilePic = itemView.findViewById<CircularImageView>(R.id.profile_pic)
            val name = itemView.findViewById<TextView>(R.id.name)
            val hint = itemView.findViewById<TextView>(R.id.unique_id)
            val rHint = itemView.findViewById<EditText>(R.id.r_hint)
            val relation = itemView.findViewById<TextView>(R.id.relation)
            val accept = itemView.findViewById<TextView>(R.id.accept)
            val reject = itemView.findViewById<TextView>(R.id.reject)
        }

    }

    /**
     * Plain holder for one request entry; every field is lateinit, so each getter throws until its
     * setter has run. getPendingRequest sets all seven before adding a model to the list.
     */
    class RequestModel{
        private lateinit var id : String
        private lateinit var userUniqueId : String
        private lateinit var name : String
        private lateinit var profilePic : String
        private lateinit var hint : String
        private lateinit var relation : String
        private lateinit var time : String

        fun getId() : String{
            return id
        }

        fun getUserUniqueId() : String{
            return userUniqueId
        }

        fun getName() : String{
            return name
        }

        fun getProfilePic() : String{
            return profilePic
        }

        fun getHint() : String{
            return hint
        }

        fun getRelation() : String{
            return relation
        }

        fun getTime() : String{
            return time
        }

        fun setId(id: String) {
            this.id = id
        }

        fun setUserUniqueId(userUniqueId: String) {
            this.userUniqueId = userUniqueId
        }

        fun setName(name: String) {
            this.name = name
        }

        fun setProfilePic(profilePic: String) {
            this.profilePic = profilePic
        }

        fun setHint(hint: String) {
            this.hint = hint
        }

        fun setRelation(relation: String) {
            this.relation = relation
        }

        fun setTime(time: String) {
            this.time = time
        }
    }
}
