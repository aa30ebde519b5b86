/*
 * Calls a possibly private method by name through reflection, with each argument's declared type
 * supplied by an ArgHolder; every failure is swallowed.
 */
package com.yy.yymeet.helper;

import java.lang.reflect.Method;

public class ReflectUtil {
    public static void invokeMethod(Object object, String methodName, ArgHolder... args) {
        if (object == null) {
            return;
        }
        // Any Throwable, including one thrown by the invoked method, is dropped below, so callers
        // can't tell whether the call happened; a null varargs array looks up a no-argument
        // method.
        try {
            Class<?>[] argTypes = args == null ? new Class[0] : new Class<?>[args.length];
            Object[] argValues = args == null ? new Object[0] : new Object[args.length];

            if (args != null) {
                int len = argTypes.length;
                for (int i = 0; i < len; ++i) {
                    argTypes[i] = args[i].getType();
                    argValues[i] = args[i].getValue();
                }
            }

            Class<?> targetClz = object.getClass();
            // getDeclaredMethod searches only the runtime class itself, not its superclasses. The
            // types must also match exactly, so an int parameter needs int.class rather than
            // Integer.class.
            Method method = targetClz.getDeclaredMethod(methodName, argTypes);
            method.setAccessible(true);
            method.invoke(object, argValues);
        } catch (Throwable e) {
            // ignored
        }
    }

    public final static class ArgHolder {
        private final Object value;
        private final Class type;

        public ArgHolder(Object value, Class type) {
            this.value = value;
            this.type = type;
        }

        Object getValue() {
            return value;
        }

        Class getType() {
            return type;
        }
    }
}
