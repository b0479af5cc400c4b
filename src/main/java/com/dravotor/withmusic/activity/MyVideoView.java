package com.dravotor.withmusic.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView that tells its PlayPauseListner whenever playback is paused or started, so the
 * screen can switch its play/pause icon and its clock.
 */
public class MyVideoView extends VideoView {
    private PlayPauseListner mListener;

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPlayPauseListner(PlayPauseListner listener) {
        this.mListener = listener;
    }

    @Override
    public void pause() {
        super.pause();
        if (this.mListener != null) {
            this.mListener.onVideoPause();
        }
    }

    @Override
    public void start() {
        super.start();
        if (this.mListener != null) {
            this.mListener.onVideoPlay();
        }
    }

    public interface PlayPauseListner {
        void onVideoPause();

        void onVideoPlay();
    }
}
