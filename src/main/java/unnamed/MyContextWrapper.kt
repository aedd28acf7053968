package unnamed

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import java.util.Locale

/**
 * Wraps a base context so that its resources resolve in the given language ("gu" or "en").
 */
class MyContextWrapper(base: Context) : ContextWrapper(base) {

    companion object {
        fun wrap(context: Context, language: String): ContextWrapper {
            val config = Configuration(context.resources.configuration)
            config.setLocale(Locale(language))
            return MyContextWrapper(context.createConfigurationContext(config))
        }
    }
}
