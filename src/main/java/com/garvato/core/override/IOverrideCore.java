package com.garvato.core.override;

/**
 * Local overrides of the server settings, for testing against another server.
 */
public interface IOverrideCore {
    /** Applies the overrides kept on the device. */
    void init();

    /** Keeps an access server to use instead of the configured one; null host removes it. */
    void setProtoServer(String host, int port);
}
