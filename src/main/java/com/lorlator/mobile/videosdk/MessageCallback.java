/*
 * Receives one text message per call.
 */
package com.lorlator.mobile.videosdk;

public interface MessageCallback {
	void onMessage(String content);
}
