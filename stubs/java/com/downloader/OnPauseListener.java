package com.downloader;

/** Part of the PRDownloader stand-in (see {@link PRDownloader}). */
public interface OnPauseListener {
    void onPause();
}
