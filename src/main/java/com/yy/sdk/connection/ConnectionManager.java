package com.yy.sdk.connection;

/**
 * The state of the service's link as the alert reporter reads it.
 */
public interface ConnectionManager {

    /** The link is up. */
    boolean isConnected();

    /** The link is up and logged in, so requests can be sent. */
    boolean isReady();

    /** The client's address as the server sees it (network order int), 0 when unknown. */
    int getClientIp();
}
