package com.dravotor.withmusic.model;

import android.net.Uri;

/**
 * One MediaStore image row: its id, name, content Uri and bucket (album) name.
 */
public class Image {
    private long id;
    private String name;
    private Uri uri;
    private String bucketName;

    public Image(long id, String name, Uri uri, String bucketName) {
        this.id = id;
        this.name = name;
        this.uri = uri;
        this.bucketName = bucketName;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Uri getUri() {
        return uri;
    }

    public String getBucketName() {
        return bucketName;
    }
}
