package com.dravotor.withmusic.util;

import android.app.Activity;

import com.dravotor.withmusic.R;

public class AnimationTranslate {

    /**
     * The transition for leaving the preview: the next screen slides in from the left while this one
     * slides out to the right. Call right after startActivity or finish.
     */
    public static void previewAnimation(Activity activity) {
        activity.overridePendingTransition(R.anim.preview_enter, R.anim.preview_exit);
    }
}
