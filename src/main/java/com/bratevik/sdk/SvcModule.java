package com.bratevik.sdk;

import com.bratevik.base.ProtoEvent;
import com.bratevik.base.ProtoReq;
import com.bratevik.svc.SvcEvent;

import java.util.List;

/**
 * The service module. Its channel is ready while the link is open; a link that drops after being
 * ready is reported as lost (4), one that could not connect as an error (3).
 */
class SvcModule extends ProtoModule implements ISvc {
    /**
     * Guarded by this object's lock. Events are dispatched outside it.
     */
    private int channelState = SvcEvent.ETSvcChannelState.INIT;

    SvcModule(ProtoSdk sdk) {
        super(sdk);
    }

    @Override
    public synchronized int getChannelState() {
        return channelState;
    }

    /**
     * An unchanged state is not dispatched again.
     */
    private void setChannelState(int state) {
        synchronized (this) {
            if (channelState == state) {
                return;
            }
            channelState = state;
        }
        dispatch(new SvcEvent.ETSvcChannelState(state));
    }

    @Override
    void onLinkOpened() {
        // Opening always reports CONNECTED, then READY.
        setChannelState(SvcEvent.ETSvcChannelState.CONNECTED);
        setChannelState(SvcEvent.ETSvcChannelState.READY);
    }

    @Override
    void onLinkClosed(int reason, List<ProtoReq> dropped) {
        boolean wasReady;
        synchronized (this) {
            wasReady = channelState == SvcEvent.ETSvcChannelState.READY;
        }
        // Only a READY channel is reported as LOST. Any other state becomes ERROR, even after an
        // earlier LOST.
        setChannelState(wasReady ? SvcEvent.ETSvcChannelState.LOST : SvcEvent.ETSvcChannelState.ERROR);
    }

    @Override
    void onEvent(ProtoEvent event) {
        if (event instanceof SvcEvent.ETSvcChannelState) {
            synchronized (this) {
                // A state sent by the server is stored and dispatched even when it has not
                // changed.
                channelState = ((SvcEvent.ETSvcChannelState) event).state;
            }
        }
        dispatch(event);
    }
}
