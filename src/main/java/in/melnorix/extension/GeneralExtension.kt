package `in`.melnorix.extension

import android.os.Build

/**
 * Below Android 10 (API 29) the block never runs and null is returned.
 */
fun <T> sdk29AndUp(aboveSdk29: () -> T): T? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        aboveSdk29()
    } else null
}

/**
 * The check is inclusive: the block also runs when SDK_INT equals sdkVersion.
 */
fun <T> currentSdkVersionGreaterThan(sdkVersion: Int, block: () -> T): T? {
    return if (Build.VERSION.SDK_INT >= sdkVersion) {
        block()
    } else null
}
