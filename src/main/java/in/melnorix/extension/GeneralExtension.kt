package `in`.melnorix.extension

import android.os.Build

/**
 * Below Android 10 (API 29) the block never runs and null is returned.
 */
fun <T> sdk29AndUp(block: () -> T): T? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        block()
    } else null
}

/**
 * Below sdkVersion the block never runs and null is returned.
 */
fun <T> currentSdkVersionAtLeast(sdkVersion: Int, block: () -> T): T? {
    return if (Build.VERSION.SDK_INT >= sdkVersion) {
        block()
    } else null
}
