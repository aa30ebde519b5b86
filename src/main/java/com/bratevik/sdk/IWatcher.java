package com.bratevik.sdk;

/**
 * Receives the events of an SDK module. eventId is the module number times 10000 plus the event
 * type; event is the decoded message (an Integer for the login status event 30003). Called on the
 * SDK's link thread.
 */
public interface IWatcher {
    /**
     * Example: session module 2 with event type 11 gives 20011.
     */
    void onEvent(int eventId, Object event);
}
