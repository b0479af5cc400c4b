// Stand-in for Google Mobile Ads' LoadAdError (not served here). noAd() is the one error every load
// ends with here: there is no network and no ad service on this host.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    /** The stand-in's one load result (not in the real library). */
    public static LoadAdError noAd() {
        return new LoadAdError();
    }
}
