package com.yy.sdk.dialback;

/**
 * Told the refreshed dial-back charge after DialbackOutlet.start pulled it from the server
 * (a CallStateCallback under the name the game centre passes).
 */
public interface DialbackListener extends CallStateCallback {
}
