/*
 * Static helpers for activities: sizing an adaptive banner to the screen width, filling a native
 * ad layout from a loaded ad, checking for an active network and opening a web page in an outside
 * app. The methods share no state; each works only from its arguments and the constants here.
 */
package com.dravotor.withmusic.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.dravotor.withmusic.R;

public class AppUtils {
    /**
     * The app's quiz and game pages, opened through gameQuiz.
     */
    public static final String ATME_QUIZ = "https://www.dravotor.com/quiz";
    public static final String ATME_GAME = "https://www.dravotor.com/game";
    public static final String QUIZ_ZONE = "https://www.dravotor.com/quiz-zone";

    /**
     * An adaptive banner size as wide as the screen.
     */
    public static AdSize getAdSize(Activity activity) {
        // The screen's pixel size and density are read into this object so the width can be
        // converted below.
        DisplayMetrics outMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Converts pixels to dp, since the banner API takes dp. For example, 1080 px at density
        // 2.75 gives 392.7, cut by the int cast to 392.
        int adWidth = (int) (outMetrics.widthPixels / outMetrics.density);
        // The size is worked out on each call for the current orientation, so a call after
        // rotating the screen gets a new size.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    /**
     * Fills a view inflated from native_medium with the ad's texts and icon and hands it the ad.
     * Parts the ad lacks are hidden.
     */
    public static void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        // The layout must contain all four ids, because the setText and visibility calls below use
        // these views without null checks.
        TextView headlineView = adView.findViewById(R.id.ad_headline);
        TextView bodyView = adView.findViewById(R.id.ad_body);
        Button callToActionView = adView.findViewById(R.id.ad_call_to_action);
        ImageView iconView = adView.findViewById(R.id.ad_icon);
        // Registering the views tells the ads SDK which views hold which asset, so it can track
        // them as parts of the ad.
        adView.setHeadlineView(headlineView);
        adView.setBodyView(bodyView);
        adView.setCallToActionView(callToActionView);
        adView.setIconView(iconView);

        headlineView.setText(nativeAd.getHeadline());
        if (nativeAd.getBody() == null) {
            // INVISIBLE keeps the empty slot's space, so the rows around it do not move when the
            // ad has no body.
            bodyView.setVisibility(View.INVISIBLE);
        } else {
            bodyView.setVisibility(View.VISIBLE);
            bodyView.setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            callToActionView.setVisibility(View.INVISIBLE);
        } else {
            callToActionView.setVisibility(View.VISIBLE);
            callToActionView.setText(nativeAd.getCallToAction());
        }
        if (nativeAd.getIcon() == null) {
            // GONE, unlike the texts, frees the icon's space entirely.
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setImageDrawable(nativeAd.getIcon().getDrawable());
            iconView.setVisibility(View.VISIBLE);
        }
        // Handed over last, after every asset view is registered and filled.
        adView.setNativeAd(nativeAd);
    }

    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        // False when there is no default network (null) or when it exists but is not yet
        // connected. This reports a connection to a network, not that a given server can be
        // reached.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Opens the quiz or game page in the browser.
     */
    public static void gameQuiz(Activity activity, String url) {
        // ACTION_VIEW lets the system choose which app opens the page. If no app can handle it,
        // startActivity throws ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
