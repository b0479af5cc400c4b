package com.dravotor.withmusic.model;

/**
 * One photo of an album; photoUri is its content Uri as a string.
 */
public class PhonePhoto {
    private String photoUri;

    public PhonePhoto(String albumName, int id, String photoUri) {
        this.photoUri = photoUri;
    }

    public String getPhotoUri() {
        return photoUri;
    }
}
