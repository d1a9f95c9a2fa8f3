package com.downloader;

/** Part of the PRDownloader stand-in (see {@link PRDownloader}): bytes so far, and in all (-1 when unknown). */
public class Progress {
    public long currentBytes;
    public long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
