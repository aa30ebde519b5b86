package sg.bigo.svcapi.util;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Reads a system property through the hidden android.os.SystemProperties class.
 */
public class SystemProperty {

    private final Context context;

    public SystemProperty(Context context) {
        this.context = context;
    }

    /**
     * The property's value; NoSuchPropertyException when it is unset or can't be read this way.
     */
    public String get(String key) throws NoSuchPropertyException {
        try {
            // The class is hidden from the SDK, so it is loaded by name and its static get is
            // called through reflection, with null as the receiver.
            Class<?> props = context.getClassLoader().loadClass("android.os.SystemProperties");
            Method get = props.getMethod("get", String.class);
            String value = (String) get.invoke(null, key);
            // A null or empty value counts as an unset property.
            if (value == null || value.length() == 0) {
                throw new NoSuchPropertyException("no property " + key);
            }
            return value;
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new NoSuchPropertyException(e);
        }
    }

    /**
     * The property is not set, or the system properties can't be read.
     */
    public static class NoSuchPropertyException extends Exception {
        private static final long serialVersionUID = 1L;

        NoSuchPropertyException(String message) {
            super(message);
        }

        NoSuchPropertyException(Throwable cause) {
            super(cause);
        }
    }
}
