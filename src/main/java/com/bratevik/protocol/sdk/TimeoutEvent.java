package com.bratevik.protocol.sdk;

import com.bratevik.base.ProtoEvent;

/**
 * SDK status event (30004): a request got no answer in time; context names the request
 * ("app_join" for joining a channel).
 */
public class TimeoutEvent extends ProtoEvent {
    /**
     * Defaults to "" so marshall never pushes null.
     */
    public String context = "";

    /**
     * Needed by ProtoEvents, which builds one instance to register and one per frame.
     */
    public TimeoutEvent() {
    }

    public TimeoutEvent(String context) {
        this.context = context;
    }

    @Override
    public int modType() {
        return MOD_SDK;
    }

    @Override
    public int eventType() {
        // Event type 4 in the SDK module is event id 30004.
        return 4;
    }

    @Override
    public byte[] marshall() {
        // Written with pushString16 and read back with popString16; the two must stay paired.
        pushString16(context);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        context = popString16();
    }
}
