/*
 * Checks that each of CustomAdManager's two factory methods returns a banner view carrying the ad
 * unit id it was given: one takes an Ad Manager style id and one an AdMob style id. The AdMob view
 * must also keep the requested AdSize.
 */
package `in`.melnorix

import com.google.android.gms.ads.AdSize
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CustomAdManagerTest {

    @Test
    fun buildsABannerViewForAnAdManagerIdAndForAnAdMobId() {
        val context = RuntimeEnvironment.getApplication()
        val adManager = CustomAdManager.getAdManagerAdView(context, "/6499/example/banner", AdSize.BANNER)
        assertEquals("/6499/example/banner", adManager.adUnitId)
        val adMob = CustomAdManager.getAdMobAdView(context, "ca-app-pub-3940256099942544/6300978111", AdSize.BANNER)
        assertEquals("ca-app-pub-3940256099942544/6300978111", adMob.adUnitId)
        assertEquals(AdSize.BANNER, adMob.adSize)
    }
}
