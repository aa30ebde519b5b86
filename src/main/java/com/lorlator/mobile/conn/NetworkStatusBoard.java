/*
 * Declares two static native methods, one returning a debug string and one toggling a test button.
 */
package com.lorlator.mobile.conn;

public class NetworkStatusBoard {
    public static native String getDebugMessage();

    public static native void toggleTestButton();
}
