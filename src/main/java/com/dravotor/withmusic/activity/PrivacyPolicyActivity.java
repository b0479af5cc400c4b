package com.dravotor.withmusic.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dravotor.withmusic.R;

/**
 * Shows the app's privacy policy, kept as a string in the app's resources.
 */
public class PrivacyPolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        setTitle(R.string.screen_privacy_policy_title);
    }
}
