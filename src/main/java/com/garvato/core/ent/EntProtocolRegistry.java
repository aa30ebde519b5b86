package com.garvato.core.ent;

import com.garvato.core.ent.protos.EntProtocol;

/**
 * The entertainment messages that can be decoded, by service id and uri. A module registers its
 * message classes once; the entertainment core then makes the message a packet names.
 */
public final class EntProtocolRegistry {
    /**
     * Keys are read off an empty instance of each class, so getServiceId and getMessageUri must
     * not depend on fields set later.
     */
    private static final MessageTable<EntProtocol> TABLE = new MessageTable<>(
            p -> p.getServiceId().longValue(), p -> p.getMessageUri().longValue());

    private EntProtocolRegistry() {
    }

    /**
     * Each class needs a no-argument constructor, or adding it throws IllegalArgumentException. A
     * class registered later under the same ids replaces the earlier one.
     */
    @SafeVarargs
    public static void register(Class<? extends EntProtocol>... classes) {
        for (Class<? extends EntProtocol> c : classes) {
            TABLE.add(c);
        }
    }

    /** The message class registered for the ids, made empty; null when none is. */
    public static EntProtocol create(long serviceId, long uri) {
        return TABLE.create(serviceId, uri);
    }
}
