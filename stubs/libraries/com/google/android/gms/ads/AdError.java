// Stand-in for Google Mobile Ads' AdError (not served here): an ad that failed; the app reads nothing of it.
package com.google.android.gms.ads;

public class AdError {
}
