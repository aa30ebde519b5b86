package com.garvato.core.ent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.ToLongFunction;

/**
 * Message classes by their two wire ids (service and message), read from an empty instance of
 * each class when it is added.
 */
final class MessageTable<T> {
    private final Map<Long, Class<? extends T>> classes = new ConcurrentHashMap<>();
    private final ToLongFunction<T> first;
    private final ToLongFunction<T> second;

    MessageTable(ToLongFunction<T> first, ToLongFunction<T> second) {
        this.first = first;
        this.second = second;
    }

    void add(Class<? extends T> c) {
        T message = make(c);
        // put replaces: the last class added for a pair of ids wins.
        classes.put(key(first.applyAsLong(message), second.applyAsLong(message)), c);
    }

    /** An empty message of the class added for the ids; null when none was. */
    T create(long firstId, long secondId) {
        Class<? extends T> c = classes.get(key(firstId, secondId));
        // A new instance on every call, so decoded messages are never shared between packets.
        return c == null ? null : make(c);
    }

    private static long key(long a, long b) {
        // Service id in the high 32 bits, message id masked into the low 32. For example, (3900,
        // 2) gives 3900 × 2^32 + 2 = 16750372454402. The first id must fit in 32 bits or pairs
        // clash.
        return (a << 32) | (b & 0xFFFFFFFFL);
    }

    private static <T> T make(Class<? extends T> c) {
        try {
            java.lang.reflect.Constructor<? extends T> k = c.getDeclaredConstructor();
            // Lets private constructors of nested message classes be used.
            k.setAccessible(true);
            return k.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("message class without a no-argument constructor: " + c, e);
        }
    }
}
