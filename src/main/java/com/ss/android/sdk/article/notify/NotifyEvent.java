package com.ss.android.sdk.article.notify;

import org.json.JSONObject;

/**
 * The notify server's answer: whether the install is registered, and the settings it pushes.
 */
public class NotifyEvent {

    /**
     * False when the answer has no boolean "installed".
     */
    public boolean installed;
    /**
     * Null when the answer has no "config" object.
     */
    public JSONObject serverConfig;
}
