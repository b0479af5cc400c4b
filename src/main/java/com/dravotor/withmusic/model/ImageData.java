package com.dravotor.withmusic.model;

import android.net.Uri;

/**
 * One picked photo, held in MyApplication's selection.
 */
public class ImageData {
    public Uri imagePath;

    public void setImagePath(Uri imagePath) {
        this.imagePath = imagePath;
    }
}
