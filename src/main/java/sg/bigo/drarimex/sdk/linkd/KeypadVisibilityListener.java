package sg.bigo.drarimex.sdk.linkd;

import sg.bigo.svcapi.LinkdConnStatListener;

/**
 * A screen's listener of the link state (0 disconnected, 1 connecting, 2 connected), registered
 * with LinkdHelper.addConnListener.
 */
public interface KeypadVisibilityListener extends LinkdConnStatListener {
}
