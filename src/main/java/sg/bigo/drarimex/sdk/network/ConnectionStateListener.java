package sg.bigo.drarimex.sdk.network;

import sg.bigo.drarimex.sdk.linkd.KeypadVisibilityListener;

/**
 * The link-state listener under the name the chat-room list implements.
 */
public interface ConnectionStateListener extends KeypadVisibilityListener {
}
