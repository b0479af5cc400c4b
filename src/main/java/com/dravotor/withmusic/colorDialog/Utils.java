package com.dravotor.withmusic.colorDialog;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class Utils {

    /**
     * True when some installed activity can handle the intent.
     */
    public static boolean isAvailable(Intent intent, Context context) {
        return !context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }
}
