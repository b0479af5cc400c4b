package com.dravotor.withmusic;

import android.os.Bundle;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;

import in.melnorix.ui.GalleryActivity;

/**
 * The album of saved videos: opens the gallery on Movies/<file_path>, where saved videos go, and
 * finishes.
 */
public class PhotoToVideoAlbumActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(GalleryActivity.getVideoIntent(this, Environment.DIRECTORY_MOVIES + "/" + getString(R.string.file_path), null, getString(R.string.banner_ad_unit_id)));
        finish();
    }
}
