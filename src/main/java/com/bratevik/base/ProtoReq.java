package com.bratevik.base;

/**
 * A request the SDK sends on its link. The uri is the module number times 10000 plus the request
 * type; marshall() gives the body.
 */
public abstract class ProtoReq extends Marshallable {
    public abstract int modType();

    public abstract int reqType();

    public int getUri() {
        // Module 1 with request type 7 gives uri 10007. Request types must stay below 10000.
        return modType() * 10000 + reqType();
    }
}
