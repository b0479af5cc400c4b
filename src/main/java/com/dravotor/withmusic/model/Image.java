package com.dravotor.withmusic.model;

import android.net.Uri;

/**
 * One MediaStore image row: its id, content Uri and bucket (album) name.
 */
public class Image {
    private long id;
    private Uri uri;
    private String bucketName;

    public Image(long id, String name, Uri uri, String bucketName) {
        this.id = id;
        this.uri = uri;
        this.bucketName = bucketName;
    }

    public long getId() {
        return id;
    }

    public Uri getUri() {
        return uri;
    }

    public String getBucketName() {
        return bucketName;
    }
}
