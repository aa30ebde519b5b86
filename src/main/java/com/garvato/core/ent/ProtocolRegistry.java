package com.garvato.core.ent;

import com.garvato.core.ent.protos.IEntProtocol;

/**
 * The 1931 suite messages that can be decoded, by service id and command id.
 */
public final class ProtocolRegistry {
    /**
     * A table kept apart from EntProtocolRegistry, so the same pair of ids can name a message in
     * both without clashing.
     */
    private static final MessageTable<IEntProtocol> TABLE = new MessageTable<>(
            p -> p.getServiceId().longValue(), p -> p.getCommandId().longValue());

    private ProtocolRegistry() {
    }

    /**
     * Same rules as EntProtocolRegistry.register: a no-argument constructor is required, and a
     * later class replaces one with equal ids.
     */
    @SafeVarargs
    public static void register(Class<? extends IEntProtocol>... classes) {
        for (Class<? extends IEntProtocol> c : classes) {
            TABLE.add(c);
        }
    }

    /** The message class registered for the ids, made empty; null when none is. */
    public static IEntProtocol create(long serviceId, long commandId) {
        return TABLE.create(serviceId, commandId);
    }
}
