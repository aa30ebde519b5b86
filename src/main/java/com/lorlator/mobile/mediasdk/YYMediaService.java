/*
 * Android Service that clients bind to in-process and reach through LocalBinder.getService.
 * Foreground state is driven by showForeground and hideForeground, with foregroundActive recording
 * whether stopForeground is needed. On API levels below JELLY_BEAN_MR2, onCreate looks up the
 * foreground methods by reflection and enters the foreground with a blank Notification under id
 * 1024. It falls back to setForeground(true) when startForeground or stopForeground cannot be
 * found.
 */
package com.lorlator.mobile.mediasdk;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.lorlator.mobile.util.Logger2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

public class YYMediaService extends Service {

    private static final Class<?>[] setForegroundParamTypes = new Class[] {
        Boolean.TYPE
    };

    private static final Class<?>[] startForegroundParamTypes = new Class[] {
        Integer.TYPE, Notification.class
    };

    private static final Class<?>[] stopForegroundParamTypes = new Class[] {
        Boolean.TYPE
    };

    private Method setForegroundMethod;
    private Method startForegroundMethod;
    private Method stopForegroundMethod;
    private final IBinder binder = new LocalBinder();
    /**
     * Set only by showForeground, so hideForeground leaves any foreground state entered through
     * startForegroundCompat as it is.
     */
    private AtomicBoolean foregroundActive = new AtomicBoolean(false);
    private Object[] setForegroundArgs = new Object[1];
    private Object[] startForegroundArgs = new Object[2];
    private Object[] stopForegroundArgs = new Object[1];

    public class LocalBinder extends Binder {
        YYMediaService getService() {
            return YYMediaService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            lookupForegroundMethods();
            startForegroundCompat();
        }

        Logger2.i("yy-media", "[YYMediaService]created.");
    }

    @Override
    public void onDestroy() {
        Logger2.i("yy-media", "[YYMediaService]destroying..");

        super.onDestroy();

        // Runs after super.onDestroy and only drops a notification that showForeground had raised.
        hideForeground();

        Logger2.i("yy-media", "[YYMediaService]destroyed.");
    }

    /**
     * Runs the service in the foreground with the given notification,
     * replacing any foreground state set before.
     */
    public void showForeground(int notifyId, Notification notification) {
        hideForeground();
        // A null notification leaves the service out of the foreground, since the previous state
        // was already cleared above.
        if (notification != null) {
            startForeground(notifyId, notification);
            foregroundActive.set(true);
        }
    }

    public void hideForeground() {
        if (foregroundActive.get()) {
            stopForeground(true);
            foregroundActive.set(false);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger2.i("yy-media", "[YYMediaService]on bind by yymedia client.");

        return binder;
    }

    protected void startForegroundCompat() {
        if (startForegroundMethod != null) {
            startForegroundArgs[0] = 1024;
            startForegroundArgs[1] = new Notification();
            invokeMethod(startForegroundMethod, startForegroundArgs);
        } else {
            setForegroundArgs[0] = Boolean.TRUE;
            invokeMethod(setForegroundMethod, setForegroundArgs);
        }
    }

    private void lookupForegroundMethods() {
        try {
            // If either lookup fails, both are cleared, so startForegroundCompat never uses one
            // without the other and takes the setForeground path instead.
            startForegroundMethod = getClass().getMethod(
                    "startForeground", startForegroundParamTypes);
            stopForegroundMethod = getClass().getMethod(
                    "stopForeground", stopForegroundParamTypes);
        } catch (NoSuchMethodException e) {
            stopForegroundMethod = startForegroundMethod = null;
            Logger2.w("yy-biz", "", e);
            try {
                setForegroundMethod = getClass().getMethod(
                        "setForeground", setForegroundParamTypes);
            } catch (NoSuchMethodException ee) {
                Logger2.w("yy-biz", "", ee);
            }
        }
    }

    /**
     * Reflection failures from the call are logged and swallowed, so a failed foreground call does
     * not abort onCreate.
     */
    private void invokeMethod(Method method, Object[] args) {
        try {
            method.invoke(this, args);
        } catch (InvocationTargetException e) {
            Logger2.w("yy-biz", "invokeMethod", e);
        } catch (IllegalAccessException e) {
            Logger2.w("yy-biz", "invokeMethod", e);
        }
    }
}
