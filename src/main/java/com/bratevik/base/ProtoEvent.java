package com.bratevik.base;

/**
 * An event the SDK hands to its watchers. Its id is the module number times 10000 plus the event
 * type (login 1xxxx, session 2xxxx, SDK status 3xxxx, service data 0xxxx); the same id is the uri
 * of the frame that carries it.
 */
public abstract class ProtoEvent extends Marshallable {
    public static final int MOD_SVC = 0;
    public static final int MOD_LOGIN = 1;
    public static final int MOD_SESSION = 2;
    public static final int MOD_SDK = 3;

    public abstract int modType();

    public abstract int eventType();

    public int getEventId() {
        // MOD_SESSION with event type 5 gives 20005. Event types must stay below 10000, or ids
        // from different modules collide.
        return modType() * 10000 + eventType();
    }
}
