/*
 * Declares the logging hook AvatarsAdapter implements for messages and exceptions.
 */
package com.ralnolin.klicktion.avatarsctivitymvp.avatarmodel.adapters;

public interface AvatarsAdapterInterface {

    void displayLogs(String message, Exception e);
}
