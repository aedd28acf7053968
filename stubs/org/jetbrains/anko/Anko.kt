// Stand-in for the parts of org.jetbrains.anko (anko-commons) the app calls: Anko is not served,
// so makeCall starts the call intent and AnkoLogger/info log with android.util.Log.
package org.jetbrains.anko

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log

fun Context.makeCall(number: String): Boolean {
    return try {
        startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:$number")))
        true
    } catch (e: Exception) {
        false
    }
}

interface AnkoLogger {
    val loggerTag: String
}

fun AnkoLogger(clazz: Class<*>): AnkoLogger = object : AnkoLogger {
    override val loggerTag = clazz.simpleName.take(23)
}

inline fun AnkoLogger.info(message: () -> Any?) {
    Log.i(loggerTag, message()?.toString() ?: "null")
}
