package bralalix.bavanpatidarsamaj

import android.app.Application
import bralalix.bavanpatidarsamaj.volley.VolleySingleton

/**
 * The Application class named in the manifest. It hands its context to VolleySingleton.
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        VolleySingleton.init(this)
    }
}
