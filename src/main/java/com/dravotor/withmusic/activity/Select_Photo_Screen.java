/*
 * Start screen that loads one native ad into native_container and offers three actions: opening
 * ImagesSelectionActivity, or a quiz or a game through AppUtils.gameQuiz. The ad being shown is
 * held in shownNativeAd, so it can be destroyed when it is replaced or when the activity is
 * destroyed.
 */
package com.dravotor.withmusic.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.dravotor.withmusic.R;
import com.dravotor.withmusic.util.AppUtils;

public class Select_Photo_Screen extends AppCompatActivity {

    /**
     * The ad currently attached to native_container; null until the first one loads.
     */
    private NativeAd shownNativeAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_photo_screen_activity);
        LinearLayout linearLayout=findViewById(R.id.native_container);

        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.advance_native));
        // The ads library loads on the UI thread only, so the loader is built and started there.
        // The finished ad view is attached through linearLayout.post.
        runOnUiThread(() -> {
            builder.forNativeAd(nativeAd -> {
                    // The ad it replaces is destroyed with its resources.
                    if (shownNativeAd != null) {
                        shownNativeAd.destroy();
                    }
                    shownNativeAd = nativeAd;
                    // The native_medium layout is inflated with no parent and filled by
                    // AppUtils.populateNativeAdView before it is attached.
                    NativeAdView adView = (NativeAdView) ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.native_medium, null);
                    AppUtils.populateNativeAdView(nativeAd, adView);

                    linearLayout.post(() -> {
                            // Clearing the container first keeps only one ad view in it.
                            linearLayout.removeAllViews();
                            linearLayout.addView(adView);
                    });
            });
            // Video in the native ad starts with sound on.
            VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(false).build();
            NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

            builder.withNativeAdOptions(adOptions);

            AdLoader adLoader = builder.withAdListener(new AdListener() {
            }).build();
            // There is one load per activity creation. The AdListener overrides nothing, so a
            // failed load leaves the container as it was.
            adLoader.loadAd(new AdRequest.Builder().build());
        });

        findViewById(R.id.select_image).setOnClickListener(v -> startActivity(new Intent(Select_Photo_Screen.this , ImagesSelectionActivity.class)));

        findViewById(R.id.play_quiz).setOnClickListener(v -> {
            // ATME_QUIZ and ATME_GAME choose which of the two AppUtils.gameQuiz targets opens.
            AppUtils.gameQuiz(Select_Photo_Screen.this, AppUtils.ATME_QUIZ);
        });
        findViewById(R.id.play_game).setOnClickListener(v -> {
            AppUtils.gameQuiz(Select_Photo_Screen.this, AppUtils.ATME_GAME);
        });

    }

    @Override
    protected void onDestroy() {
        // Releasing the ad before super.onDestroy keeps its resources from outliving the activity.
        if (shownNativeAd != null) {
            shownNativeAd.destroy();
        }
        super.onDestroy();
    }
}
