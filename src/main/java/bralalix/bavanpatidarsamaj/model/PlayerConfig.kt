package bralalix.bavanpatidarsamaj.model

/**
 * The key handed to the YouTube thumbnail views. A placeholder: no real key is kept here.
 */
object PlayerConfig {
    const val API_KEY = "YOUTUBE_API_KEY"
}
