package bralalix.bavanpatidarsamaj.activities

import com.squareup.picasso.Callback

/**
 * isProfilePicUpdated is true only after the image loaded; a failure resets it to false.
 */
class ProfileInfoPicCallback(private val listener: ProfileInfoDetailsListener) : Callback {
    override fun onSuccess() {
        listener.profileInfo.isProfilePicUpdated=true
    }

    override fun onError(e: Exception?) {
        listener.profileInfo.isProfilePicUpdated=false
    }
}
