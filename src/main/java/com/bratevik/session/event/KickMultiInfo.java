package com.bratevik.session.event;

import com.bratevik.base.session.KickMultiEvent;

/**
 * The multi-client notice as the channel screens read it and hand back to kick the other client.
 */
public abstract class KickMultiInfo extends KickMultiEvent {
}
