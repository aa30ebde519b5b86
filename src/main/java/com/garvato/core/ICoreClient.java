package com.garvato.core;

/**
 * Marks the callback interfaces of the cores. An object registered with CoreManager.addClient
 * hears the callbacks of every such interface it implements.
 */
public interface ICoreClient {
}
