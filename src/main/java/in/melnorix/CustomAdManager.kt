/*
 * Builds banner ad views that start loading as soon as they are created, one factory returning an
 * Ad Manager view and the other an AdMob view. Each sets size and unit id before calling loadAd
 * inside apply, so callers receive a view already requesting an ad.
 */
package `in`.melnorix

import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView

object CustomAdManager {

    fun getAdManagerAdView(context: Context, adUnitId: String, adSize: AdSize): AdManagerAdView {
        return AdManagerAdView(context).apply {
            // The caller's size is offered alongside the standard 320x50 banner, so either may be
            // served.
            setAdSizes(adSize, AdSize.BANNER)
            this.adUnitId = adUnitId
            val adRequest = AdManagerAdRequest.Builder().build()
            this.loadAd(adRequest)
        }
    }

    fun getAdMobAdView(context: Context, adUnitId: String, adSize: AdSize): AdView {
        return AdView(context).apply {
            this.adSize = adSize
            this.adUnitId = adUnitId
            val adRequest = AdRequest.Builder().build()
            this.loadAd(adRequest)
        }
    }
}
