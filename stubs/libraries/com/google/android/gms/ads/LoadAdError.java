// Stand-in for Google Mobile Ads' LoadAdError (not served here). noAd() is the one error every load
// ends with here: there is no network and no ad service on this host.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    public LoadAdError(int code, String message) {
        super(code, message);
    }

    /** The stand-in's one load result (not in the real library). */
    public static LoadAdError noAd() {
        return new LoadAdError(ERROR_CODE_NETWORK_ERROR, "No ad: no network and no ad service on this host");
    }
}
