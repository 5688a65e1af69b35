package com.ralnolin.klicktion.homefragmentsmvp.fragmentnotifications;

/**
 * Implementations log the message alone when the exception is null, or the message with the
 * exception text appended.
 */
public interface NotificationsFragmentView {
    // common method between fragment and model
    void displayLogs(String  logMessage, Exception exception);
}
