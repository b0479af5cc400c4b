package com.dravotor.withmusic.model;

import java.util.ArrayList;

/**
 * One album (MediaStore bucket): its photos, the Uri of its cover photo, its bucket id and name.
 */
public class PhoneAlbum {
    private ArrayList<PhonePhoto> albumPhotos;
    private String coverUri;
    private int id;
    private String name;

    public PhoneAlbum(ArrayList<PhonePhoto> albumPhotos, String coverUri, int id, String name) {
        this.albumPhotos = albumPhotos;
        this.coverUri = coverUri;
        this.id = id;
        this.name = name;
    }

    public ArrayList<PhonePhoto> getAlbumPhotos() {
        return albumPhotos;
    }

    public String getCoverUri() {
        return coverUri;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
