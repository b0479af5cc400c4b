package `in`.melnorix.util

import android.util.Log

/**
 * Error-level logging for the gallery library.
 */
object LOG {

    fun e(tag: String, message: String) {
        Log.e(tag, message)
    }
}
