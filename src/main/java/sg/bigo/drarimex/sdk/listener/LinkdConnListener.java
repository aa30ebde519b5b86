package sg.bigo.drarimex.sdk.listener;

import sg.bigo.drarimex.sdk.linkd.KeypadVisibilityListener;

/**
 * The link-state listener under the name the chat-room main page implements.
 */
public interface LinkdConnListener extends KeypadVisibilityListener {
}
