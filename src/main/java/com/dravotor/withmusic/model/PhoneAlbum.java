package com.dravotor.withmusic.model;

import java.util.ArrayList;

/**
 * One album (MediaStore bucket): its photos, the Uri of its cover photo and its name.
 */
public class PhoneAlbum {
    private ArrayList<PhonePhoto> albumPhotos;
    private String coverUri;
    private String name;

    public PhoneAlbum(ArrayList<PhonePhoto> albumPhotos, String coverUri, int id, String name) {
        this.albumPhotos = albumPhotos;
        this.coverUri = coverUri;
        this.name = name;
    }

    public ArrayList<PhonePhoto> getAlbumPhotos() {
        return albumPhotos;
    }

    public String getCoverUri() {
        return coverUri;
    }

    public String getName() {
        return name;
    }
}
