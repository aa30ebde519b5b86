package com.yy.mobile;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.yy.mobile.util.log.LiveChannelLog;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The live-channel handler base: runs on the looper given (the main looper when null). Its
 * subclasses dispatch each message to the method whose annotation id equals msg.what, with
 * msg.obj as the argument.
 */
public class BaseHandler extends Handler {
    /**
     * Reflection results are kept for the life of the process, shared by all handlers of the same
     * class.
     */
    private static final String TAG = "BaseHandler";
    /** Per handler class and annotation: message id to the method that takes it. */
    private static final Map<String, Map<Integer, Method>> METHODS = new ConcurrentHashMap<>();

    public BaseHandler() {
        // A null looper means the main looper, so this handler runs on the main thread.
        this(null);
    }

    public BaseHandler(Looper looper) {
        super(looper == null ? Looper.getMainLooper() : looper);
    }

    /** Reads the id of one annotation instance. */
    protected interface IdReader<A extends Annotation> {
        int idOf(A annotation);
    }

    /**
     * Finds, in this handler's class and its superclasses, the method annotated with type whose
     * id is msg.what, and calls it with msg.obj (or with nothing when it takes no argument).
     * Returns false when no method has that id.
     */
    protected <A extends Annotation> boolean dispatchAnnotated(Message msg, Class<A> type, IdReader<A> reader) {
        // Built once per handler class and annotation type, then read from the shared map.
        Map<Integer, Method> methods = methodsOf(type, reader);
        Method m = methods.get(msg.what);
        if (m == null) {
            return false;
        }
        try {
            // Methods with more than one parameter never reach here, because methodsOf leaves them
            // out.
            if (m.getParameterTypes().length == 0) {
                m.invoke(this);
            } else {
                m.invoke(this, msg.obj);
            }
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            LiveChannelLog.error(TAG, "handler " + m.getName() + " failed: " + cause);
        } catch (IllegalAccessException | IllegalArgumentException e) {
            // A msg.obj of the wrong type for the parameter ends here. It is logged, and true is
            // still returned.
            LiveChannelLog.error(TAG, "cannot call " + m.getName() + " with " + msg.obj + ": " + e);
        }
        return true;
    }

    private <A extends Annotation> Map<Integer, Method> methodsOf(Class<A> type, IdReader<A> reader) {
        // The reader is not part of the key, so the ids read the first time are kept for this
        // class and annotation.
        String key = getClass().getName() + "#" + type.getName();
        Map<Integer, Method> methods = METHODS.get(key);
        if (methods != null) {
            return methods;
        }
        methods = new ConcurrentHashMap<>();
        // Starts at the concrete class, so a subclass method wins over a superclass method with
        // the same id. BaseHandler's own methods are never taken.
        for (Class<?> c = getClass(); c != null && c != BaseHandler.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                A a = m.getAnnotation(type);
                if (a == null || m.getParameterTypes().length > 1) {
                    continue;
                }
                int id = reader.idOf(a);
                if (!methods.containsKey(id)) {
                    m.setAccessible(true);
                    methods.put(id, m);
                }
            }
        }
        METHODS.put(key, methods);
        return methods;
    }
}
