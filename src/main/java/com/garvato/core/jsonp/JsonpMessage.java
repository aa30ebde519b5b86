package com.garvato.core.jsonp;

/**
 * A message of the web activity services, sent as JSON under its uri.
 */
public interface JsonpMessage {
    /**
     * The other fields of the message become the JSON body through Gson.
     */
    String getUri();
}
