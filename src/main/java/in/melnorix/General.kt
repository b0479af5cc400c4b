/*
 * Constant string keys shared across the package, one per stored value.
 */
package `in`.melnorix

const val KEY_DATA = "data"
const val KEY_INDEX = "index"
const val KEY_AD_MANAGER_ID = "ad_manager_ad_id"
const val KEY_AD_MOB_ID = "ad_mob_ad_id"
