package com.ss.android.sdk.article.base.app;

import org.json.JSONObject;

/**
 * A message of the page's JS bridge queue: its type ("call"), the function and parameters, and
 * the id its answer is sent back under.
 */
public class JsMessage {

    public String type;
    /**
     * Sent back with the answer so the page can match it to its call.
     */
    public String callbackId;
    public String func;
    public JSONObject params;
}
