/*
 * Visibility shortcuts: gone frees layout space, while invisible keeps it.
 */
package `in`.melnorix.extension

import android.view.View

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}
