package com.yy.sdk.service;

import android.os.RemoteException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Delivers a callback event to the method the callback's own class implements for it. The SDK's
 * callbacks name their two events in several ways (onSuccess, onOpSuccess, onResult, ...; onFailed,
 * onFailure, onError, ...); each interface lists the names of an event, and the first of them
 * that the callback's class declares receives the event's values. A method with fewer parameters
 * gets the leading values; one with more gets defaults for the rest. An event no name of which
 * is implemented is dropped.
 */
public final class CallbackRouter {

    /**
     * Marks "no method" in CACHE, which cannot hold null values. It is never invoked.
     */
    private static final Method NONE;
    private static final Map<String, Method> CACHE = new ConcurrentHashMap<String, Method>();

    static {
        try {
            NONE = Object.class.getMethod("hashCode");
        } catch (NoSuchMethodException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private CallbackRouter() {
    }

    public static void deliver(Object callback, String[] names, Object... values) throws RemoteException {
        // A null callback, or one declaring none of the names, drops the event without an error.
        if (callback == null) {
            return;
        }
        Method m = find(callback.getClass(), names, values);
        if (m == null) {
            return;
        }
        try {
            m.invoke(callback, adapt(m.getParameterTypes(), values));
        } catch (InvocationTargetException e) {
            // The callback's own exception is rethrown unwrapped, so callers see the
            // RemoteException or runtime failure it threw. Other checked exceptions are wrapped.
            Throwable cause = e.getCause();
            if (cause instanceof RemoteException) {
                throw (RemoteException) cause;
            }
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static Method find(Class<?> cls, String[] names, Object[] values) {
        // The key holds the class, the names and the runtime value types. An example is
        // "a.B:onFailed:onFailure/1,java.lang.Integer", with a null value written as "-".
        StringBuilder key = new StringBuilder(cls.getName());
        for (String n : names) {
            key.append(':').append(n);
        }
        key.append('/').append(values.length);
        for (Object v : values) {
            key.append(',').append(v == null ? "-" : v.getClass().getName());
        }
        Method cached = CACHE.get(key.toString());
        if (cached != null) {
            return cached == NONE ? null : cached;
        }
        Method best = null;
        int bestScore = Integer.MAX_VALUE;
        // A name is tried only when no earlier name matched. Within a name, the class nearest the
        // callback wins, and inside it the lowest score.
        for (int i = 0; i < names.length && best == null; i++) {
            for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    // Only the class chain is walked, so interface default methods, which call
                    // deliver themselves, are never picked. Abstract, static and bridge methods
                    // have no body of the class's own.
                    if (!m.getName().equals(names[i]) || Modifier.isStatic(m.getModifiers())
                            || Modifier.isAbstract(m.getModifiers()) || m.isBridge()) {
                        continue;
                    }
                    int score = score(m.getParameterTypes(), values);
                    // Strict less-than keeps the first of equal scores.
                    if (score >= 0 && score < bestScore) {
                        best = m;
                        bestScore = score;
                    }
                }
                if (best != null) {
                    break;
                }
            }
        }
        if (best != null) {
            // Lets a private or package-private method of the callback be invoked.
            best.setAccessible(true);
        }
        // Misses are cached too, so a class without the names is scanned once per key.
        CACHE.put(key.toString(), best == null ? NONE : best);
        return best;
    }

    /** How far the parameters are from the values: 0 is an exact fit, -1 no fit. */
    private static int score(Class<?>[] types, Object[] values) {
        int n = Math.min(types.length, values.length);
        for (int i = 0; i < n; i++) {
            if (!fits(types[i], values[i])) {
                return -1;
            }
        }
        // For values (seq, token, expire), onSuccess(int) scores 2 and onSuccess(int, String, int)
        // scores 0.
        return Math.abs(types.length - values.length);
    }

    private static boolean fits(Class<?> type, Object value) {
        if (value == null) {
            // Null fits any reference type, never a primitive.
            return !type.isPrimitive();
        }
        if (type.isInstance(value)) {
            return true;
        }
        // Any Number fits an integral parameter of any width. adapt converts it, and a long
        // narrowed to int keeps only its low 32 bits.
        if (value instanceof Number) {
            return type == int.class || type == long.class || type == short.class || type == byte.class
                    || type == Integer.class || type == Long.class || type == Short.class || type == Byte.class;
        }
        return (type == boolean.class && value instanceof Boolean);
    }

    private static Object[] adapt(Class<?>[] types, Object[] values) {
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            // Parameters beyond the values get null, and a primitive one then gets zero, false or
            // '\0'.
            Object v = i < values.length ? values[i] : null;
            Class<?> t = types[i];
            if (v instanceof Number && !t.isInstance(v)) {
                Number num = (Number) v;
                if (t == int.class || t == Integer.class) {
                    v = num.intValue();
                } else if (t == long.class || t == Long.class) {
                    v = num.longValue();
                } else if (t == short.class || t == Short.class) {
                    v = num.shortValue();
                } else if (t == byte.class || t == Byte.class) {
                    v = num.byteValue();
                }
            }
            if (v == null && t.isPrimitive()) {
                v = t == boolean.class ? Boolean.FALSE : t == long.class ? Long.valueOf(0)
                        : t == byte.class ? Byte.valueOf((byte) 0) : t == short.class ? Short.valueOf((short) 0)
                        : t == char.class ? Character.valueOf('\0') : t == float.class ? Float.valueOf(0)
                        : t == double.class ? Double.valueOf(0) : Integer.valueOf(0);
            }
            args[i] = v;
        }
        return args;
    }
}
