package com.dravotor.withmusic.interfaces;

/**
 * Progress of making a video: the image phase, the video phase (both in percent) and the finished
 * file.
 */
public interface OnProgressReceiver {
    void onImageProgressFrameUpdate(float progress);

    void onVideoProgressFrameUpdate(float progress);

    void onProgressFinish(String transPath);
}
