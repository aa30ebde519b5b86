package sg.bigo.drarimex.sdk.network;

/**
 * The chat-room screen's link-state listener as its members' refetch task implements it.
 */
public interface KeypadVisibilityListener extends ConnectionStatListener {
}
