/*
 * Entry screen that either forwards a "url" extra to a viewer and closes, or shows a native ad,
 * preloads an interstitial and wires the start, album and policy buttons. The start and album
 * buttons show the preloaded interstitial when one is held. They open their next screen once that
 * ad is dismissed or fails to show, or at once when no ad is held. mInterstitialAd is shared
 * between loadFull's load callback and the click handlers: showing an ad clears it and dismissing
 * the ad reloads it. Images picked in a gallery come back through onActivityResult and are
 * appended to the application's selected-image list, up to ten.
 */
package com.dravotor.withmusic.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.dravotor.withmusic.R;
import com.dravotor.withmusic.application.MyApplication;
import com.dravotor.withmusic.model.ImageData;
import com.dravotor.withmusic.service.CreateImageService;
import com.dravotor.withmusic.util.AppUtils;
import com.dravotor.withmusic.util.ConstantString;
import com.dravotor.withmusic.util.PermissionModelUtil;

import in.melnorix.ui.GalleryActivity;

import java.io.File;

public class SplashActivity extends AppCompatActivity {
    public static final String TAG = "mobile-ffmpeg-test";
    private PermissionModelUtil modelUtil;
    /**
     * Request code that onActivityResult matches for images returned by a gallery pick.
     */
    public static final int GALLERY_REQUEST_CODE = 2;
    private LinearLayout buttonStart, buttonAlbum;
    private MyApplication application;
    /**
     * Preloaded interstitial. It is null until a load in loadFull succeeds, after a failed load,
     * and from the moment an ad is shown until the next load completes.
     */
    private InterstitialAd mInterstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // A launch carrying a non-empty "url" extra only opens that address with ACTION_VIEW and
        // finishes. Returning before setContentView means the splash layout, ads and buttons are
        // never set up.
        Bundle bundle = this.getIntent().getExtras();
        if (null != bundle) {
            String value = bundle.getString("url", "");
            if (!TextUtils.isEmpty(value)) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(value)));
                finish();
                return;
            }
        }

        setContentView(R.layout.splsh_layout);

        final LinearLayout mPanelContainer = findViewById(R.id.native_container);
        // The native ad is configured and requested on a worker thread. The view it produces is
        // added to the container through post, so the view change runs on the UI thread.
        final AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.advance_native));
        new Thread(() -> {
            builder.forNativeAd(nativeAd -> {
                NativeAdView adView = (NativeAdView) ((LayoutInflater) getApplicationContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.native_medium, null);
                // This method sets the text, images and the native ad, etc into the ad
                // view.
                AppUtils.populateNativeAdView(nativeAd, adView);
                // Place the ad view into the container
                mPanelContainer.post(() -> {
                    // Clearing first means a later ad replaces the current one instead of stacking
                    // below it.
                    mPanelContainer.removeAllViews();
                    mPanelContainer.addView(adView);
                });
            });


            // Video in the native ad starts with sound.
            VideoOptions videoOptions = new VideoOptions.Builder()
                    .setStartMuted(false)
                    .build();

            NativeAdOptions adOptions = new NativeAdOptions.Builder()
                    .setVideoOptions(videoOptions)
                    .build();

            builder.withNativeAdOptions(adOptions);

            // The listener is empty, so a failed load leaves the container as it was.
            AdLoader adLoader = builder.withAdListener(new AdListener() {
            })
                    .build();

            adLoader.loadAd(new AdRequest.Builder().build());
        }).start();

        // Starts loading the interstitial now, so it may be ready by the time a button is clicked.
        loadFull();

        application = MyApplication.getInstance();
        buttonStart = findViewById(R.id.start);
        buttonAlbum = findViewById(R.id.album);
        modelUtil = new PermissionModelUtil(this);


        // Both branches reset the same state and bind the buttons; the only difference is that the
        // permission request is issued first when a check is needed. onRequestPermissionsResult
        // calls createFolderAndBindButtons again once the check passes.
        if (modelUtil.needPermissionCheck()) {
            modelUtil.requestPermissions();
            MyApplication.isBreak = false;
            MyApplication.getInstance().setMusicData(null);
            createFolderAndBindButtons();
        } else {
            MyApplication.isBreak = false;
            MyApplication.getInstance().setMusicData(null);
            createFolderAndBindButtons();
        }


    }


    /**
     * Makes the main folder under external storage if it is missing, then installs the click
     * listeners. Calling this again replaces the listeners rather than adding more, because
     * setOnClickListener keeps one listener per view.
     */
    private void createFolderAndBindButtons() {
        String mainFilePath = Environment.getExternalStorageDirectory().getAbsoluteFile()
                + "/" + ConstantString.MainFolderName;
        File file = new File(mainFilePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        buttonStart.setOnClickListener(v -> {

            // On API 23 and up, when neither storage permission is granted, the click only
            // requests permissions and returns. Nothing else happens until the user clicks again.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int hasReadExternalStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        && hasReadExternalStorage != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 123);

                    return;
                }
            }
            // Starting a new project drops the saved theme choice and stops CreateImageService.
            getSharedPreferences("theme", MODE_PRIVATE).edit().remove("current_theme").apply();
            stopService(new Intent(SplashActivity.this, CreateImageService.class));

            // The next screen is opened from the ad callbacks rather than here, so it appears only
            // after the ad closes or fails to show.
            if (mInterstitialAd != null) {
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.

                        Intent startIntent = new Intent(SplashActivity.this, Select_Photo_Screen.class);
                        startActivity(startIntent);

                        // Requests a fresh interstitial, since the one just shown was cleared in
                        // onAdShowedFullScreenContent.
                        loadFull();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        Intent startIntent = new Intent(SplashActivity.this, Select_Photo_Screen.class);
                        startActivity(startIntent);

                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        mInterstitialAd = null;

                        Log.d("TAG", "The ad was shown.");
                    }
                });
                mInterstitialAd.show(this);
            } else {
                startActivity(new Intent(this, Select_Photo_Screen.class));
            }


            // Runs right after show returns, before the ad is dismissed. Removing from the highest
            // index down keeps each remaining index valid: with three images it removes 2, then 1,
            // then 0.
            int oldSize = application.getSelectedImages().size();
            for (int i = oldSize - 1; i >= 0; i--) {
                application.removeSelectedImage(i);
            }

        });
        // Same ad-then-open flow as the start button. Here the target is GalleryActivity's video
        // list for the movies folder joined with R.string.file_path, and the banner unit id is
        // passed along.
        buttonAlbum.setOnClickListener(v -> {
            if (mInterstitialAd != null) {
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.

                        startActivity(GalleryActivity.getVideoIntent(getApplicationContext(), Environment.DIRECTORY_MOVIES + "/" + getString(R.string.file_path), null, getString(R.string.banner_ad_unit_id)));

                        loadFull();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {

                        Intent startIntent = GalleryActivity.getVideoIntent(getApplicationContext(), Environment.DIRECTORY_MOVIES + "/" + getString(R.string.file_path), null, getString(R.string.banner_ad_unit_id));
                        startActivity(startIntent);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        mInterstitialAd = null;
                        Log.d("TAG", "The ad was shown.");
                    }
                });
                mInterstitialAd.show(SplashActivity.this);
            } else {

                Intent startIntent = GalleryActivity.getVideoIntent(getApplicationContext(), Environment.DIRECTORY_MOVIES + "/" + getString(R.string.file_path), null, getString(R.string.banner_ad_unit_id));
                startActivity(startIntent);
            }
        });
        findViewById(R.id.policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SplashActivity.this, PrivacyPolicyActivity.class);
                startActivity(intent);
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Buttons are rebound only once no permission check is still needed; otherwise the
        // listeners bound in onCreate stay in place.
        if (!modelUtil.needPermissionCheck()) {
            createFolderAndBindButtons();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A multi-select returns its items in ClipData and a single pick returns it in getData.
        // ClipData is checked first so that a multi-select is not reduced to one image.
        if (resultCode == Activity.RESULT_OK && requestCode == GALLERY_REQUEST_CODE) {
            if (data.getClipData() != null) {
                ClipData mClipData = data.getClipData();
                for (int i = 0; i < mClipData.getItemCount(); i++) {
                    ClipData.Item item = mClipData.getItemAt(i);
                    Uri uri = item.getUri();
                    addPickedImage(uri);
                }
            } else if (data.getData() != null) {
                Uri uri = data.getData();
                addPickedImage(uri);
            }
        }
    }

    private void addPickedImage(Uri uri) {
        // Accepts an image while fewer than ten are held: at size 9 the tenth is added, and at
        // size 10 a toast is shown instead. ImagesSelectionActivity is started for each accepted
        // image, so a multi-item pick starts it once per item.
        if (application.getSelectedImages().size() <= 9) {
            ImageData data = new ImageData();
            data.setImagePath(uri);
            application.addSelectedImage(data);
            startActivity(new Intent(SplashActivity.this, ImagesSelectionActivity.class));
        } else
            Toast.makeText(application, "Select only 10 images", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {

        finish();
    }

    /**
     * Loading is asynchronous. The method returns at once and the callbacks set or clear
     * mInterstitialAd later, so a click before then takes the no-ad path.
     */
    public void loadFull() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(SplashActivity.this, getString(R.string.full), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        mInterstitialAd = null;
                    }
                });
    }

}
