/*
 * Share destinations the code chooses between, one enum constant each.
 */
package `in`.melnorix

enum class ShareTo {
    SHARE_TO_ALL,
    SHARE_TO_WHATSAPP
}
