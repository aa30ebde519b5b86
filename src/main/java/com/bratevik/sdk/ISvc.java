package com.bratevik.sdk;

/**
 * The service module: opaque data of the app services (entertainment and others) carried on the
 * same link, told apart by service type.
 */
public interface ISvc extends IProtoModule {
    /** One of the SvcEvent.ETSvcChannelState states. */
    int getChannelState();
}
