package com.dravotor.withmusic.model;

/**
 * The chosen song: track_data is its file path, track_duration its length in ms.
 */
public class MusicData {
    public String track_data;
    public String track_Title;
    public long track_duration;
}
