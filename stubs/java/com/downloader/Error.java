package com.downloader;

/** Part of the PRDownloader stand-in (see {@link PRDownloader}): why a download failed. */
public class Error {
    private final boolean serverError;
    private final String serverErrorMessage;

    Error(boolean serverError, String serverErrorMessage) {
        this.serverError = serverError;
        this.serverErrorMessage = serverErrorMessage;
    }

    /** The server answered with an error status. */
    public boolean isServerError() {
        return serverError;
    }

    /** The connection failed, or the file could not be written. */
    public boolean isConnectionError() {
        return !serverError;
    }

    public String getServerErrorMessage() {
        return serverErrorMessage;
    }
}
