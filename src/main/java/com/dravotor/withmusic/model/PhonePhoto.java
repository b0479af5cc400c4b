package com.dravotor.withmusic.model;

/**
 * One photo of an album; photoUri is its content Uri as a string.
 */
public class PhonePhoto {
    private String albumName;
    private int id;
    private String photoUri;

    public PhonePhoto(String albumName, int id, String photoUri) {
        this.albumName = albumName;
        this.id = id;
        this.photoUri = photoUri;
    }

    public String getAlbumName() {
        return albumName;
    }

    public int getId() {
        return id;
    }

    public String getPhotoUri() {
        return photoUri;
    }
}
