package sg.bigo.drarimex.sdk.network;

import sg.bigo.drarimex.sdk.linkd.KeypadVisibilityListener;

/**
 * The link-state listener the chat-room screen registers while it is open.
 */
public interface ConnectionStatListener extends KeypadVisibilityListener {
}
