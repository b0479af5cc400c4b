/*
 * Shows one of two music lists, local or SD card, in a single fragment container that a bottom
 * navigation bar switches. onCreate loads the local list first. Each switch to the other tab
 * builds a new MediaPlayer, passes it to a new fragment and replaces the container through
 * loadFragment. Two boolean flags record which list is showing, so tapping the current tab only
 * keeps the flags as they are.
 */
package com.dravotor.withmusic.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.dravotor.withmusic.R;
import com.dravotor.withmusic.fragment.LocalMusicFragment;
import com.dravotor.withmusic.fragment.SdcardMusicFragment;

public class AllMusicsActivity extends AppCompatActivity {
    private BottomNavigationView navigation;
    /**
     * Static copy of the application package name, set in onCreate, so it stays null until an
     * instance of this activity has been created.
     */
    public static String PACKAGE_NAME;
    public boolean isSdcardHidden = true;
    public boolean isLocalShown = true;
    /**
     * Player handed to whichever fragment is shown; the field is reassigned to a fresh player on
     * each tab switch rather than reused.
     */
    private MediaPlayer mPlayer = new MediaPlayer();
    private Fragment fragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_audio_music_layout);
        PACKAGE_NAME = getApplicationContext().getPackageName();
        // The first screen uses the player created with the field, which matches the flags'
        // initial values of local shown and SD card hidden.
        loadFragment(new LocalMusicFragment(mPlayer));

        navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_local:
                    // isLocalShown stays true while the local fragment is showing, and
                    // isSdcardHidden stays true while the SD-card fragment is not. Reselecting the
                    // tab that is already shown only resets the flags and does not reload its
                    // fragment.
                    if (!isLocalShown) {
                        mPlayer = new MediaPlayer();
                        fragment = new LocalMusicFragment(mPlayer);
                        loadFragment(fragment);
                        isLocalShown = true;
                        isSdcardHidden = true;
                    } else {
                        isSdcardHidden = true;
                    }
                    break;
                case R.id.navigation_sdcard:
                    if (isSdcardHidden) {
                        mPlayer = new MediaPlayer();
                        fragment = new SdcardMusicFragment(mPlayer);
                        loadFragment(fragment);
                        isSdcardHidden = false;
                        isLocalShown = false;
                    } else {
                        isLocalShown = false;
                    }
                    break;
            }
            return true;
            }
        });

    }

        /**
         * Replaces whatever is in fragment_container with the given fragment and commits. It
         * returns false and changes nothing for null, and the callers here ignore the result.
         */
        private boolean loadFragment(Fragment fragment) {
            //switching fragment
            if (fragment != null) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.fragment_container, fragment);
                transaction.commit();
                return true;
            }
            return false;
        }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
