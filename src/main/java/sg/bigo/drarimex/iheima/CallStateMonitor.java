/*
 * Tracks whether the device is in a call. It watches a primary TelephonyManager and, when one can
 * be found, a second manager obtained either from the "phone2" system service or from a reflective
 * getSecondary() call. startListening must run first: it registers the two PhoneStateListener
 * objects for call-state events and seeds primaryCallState and secondaryCallState. Those listeners
 * update the two fields and combine them with Math.max. Only when that combined value changes do
 * they call notifyCallStateChanged, which updates idle and notifies a snapshot of the registered
 * listeners.
 */
package sg.bigo.drarimex.iheima;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.sdk.util.AppLog;

public class CallStateMonitor {
    /**
     * Eagerly created singleton; because the constructor is private, getInstance is the only way
     * to obtain it.
     */
    private static CallStateMonitor instance = new CallStateMonitor();
    /**
     * True when the last known combined state is 0 (idle); set both by startListening and by
     * notifyCallStateChanged.
     */
    private boolean idle = true;
    private final List<CallStateListener> listeners = new ArrayList();
    /**
     * Package-private so both slot listeners can read and write the two slot states directly; 0
     * means idle until startListening reads the real value.
     */
    int primaryCallState = 0;
    private PhoneStateListener primaryListener = new Phone1StateListener(this);
    int secondaryCallState = 0;
    private PhoneStateListener secondaryListener = new Phone2StateListener(this);

    public interface CallStateListener {
        void onCallStateChanged(int state, String incomingNumber);
    }

    public static CallStateMonitor getInstance() {
        return instance;
    }

    private CallStateMonitor() {
    }

    public boolean isIdle() {
        return this.idle;
    }

    public void startListening(Context context) {
        // "phone" is the telephony service name, and event mask 32 asks only for call-state
        // changes.
        TelephonyManager tm = (TelephonyManager) context.getSystemService("phone");
        tm.listen(this.primaryListener, 32);
        this.primaryCallState = tm.getCallState();
        try {
            TelephonyManager tm2;
            // The second manager may not be a TelephonyManager, in which case getCallState and
            // listen are invoked by reflection.
            Object samsung = context.getSystemService("phone2");
            if (samsung != null) {
                AppLog.info("YYPhoneStateListener", "dual sim phone get by phone2");
                if (samsung instanceof TelephonyManager) {
                    tm2 = (TelephonyManager) samsung;
                    tm2.listen(this.secondaryListener, 32);
                    this.secondaryCallState = tm2.getCallState();
                } else {
                    this.secondaryCallState = getCallStateByReflection(samsung);
                    listenByReflection(samsung, this.secondaryListener, 32);
                }
            }
            // Runs after the "phone2" path, so if both sources return a manager, secondaryListener
            // is registered on both and secondaryCallState keeps this one's value.
            Object htc = getSecondaryManager(tm);
            if (htc != null) {
                AppLog.info("YYPhoneStateListener", "dual sim phone get by getSecondary");
                if (htc instanceof TelephonyManager) {
                    tm2 = (TelephonyManager) htc;
                    tm2.listen(this.secondaryListener, 32);
                    this.secondaryCallState = tm2.getCallState();
                } else {
                    this.secondaryCallState = getCallStateByReflection(htc);
                    listenByReflection(htc, this.secondaryListener, 32);
                }
            }
        } catch (Exception e) {
            AppLog.info("YYPhoneStateListener", "get dual sim phone throws exception", e);
        }
        // Idle only when both slots report 0; for example, primary 0 and secondary 2 gives false.
        boolean bothIdle = this.primaryCallState == 0 && this.secondaryCallState == 0;
        this.idle = bothIdle;
        AppLog.info("YYPhoneStateListener", "phone state=" + this.primaryCallState + ";" + this.secondaryCallState);
    }

    private static Object getSecondaryManager(TelephonyManager tm) {
        Object obj = null;
        try {
            // Returns null when the class declares no getSecondary method or the call fails, which
            // the caller treats as having no second slot.
            obj = tm.getClass().getDeclaredMethod("getSecondary", new Class[0]).invoke(tm, new Object[0]);
        } catch (Exception e) {
        }
        return obj;
    }

    private static int getCallStateByReflection(Object phone) {
        // Falls back to 0 (idle) when the reflective call fails, so an unreadable second manager
        // does not block the idle state.
        int callState = 0;
        try {
            Method miMethod = phone.getClass().getMethod("getCallState", new Class[0]);
            Object obj = phone;
            callState = ((Integer) miMethod.invoke(obj, new Object[0])).intValue();
            AppLog.info("YYPhoneStateListener", "getCallState " + callState + " through reflection");
        } catch (Exception e) {
            AppLog.error("YYPhoneStateListener", "call getCallState throws exception", e);
        }
        return callState;
    }

    private static void listenByReflection(Object phone, PhoneStateListener listener, int events) {
        try {
            // Needs a public listen(PhoneStateListener, int); if the lookup or call fails, the
            // error is logged and the listener stays unregistered.
            phone.getClass().getMethod("listen", new Class[]{PhoneStateListener.class, Integer.TYPE}).invoke(phone, new Object[]{listener, Integer.valueOf(events)});
            AppLog.info("YYPhoneStateListener", "listen phone state through reflection");
        } catch (Exception e) {
            AppLog.error("YYPhoneStateListener", "listen phone state throws exception", e);
        }
    }

    public void addListener(CallStateListener listener) {
        synchronized (this.listeners) {
            // Duplicates are ignored, so each listener is called at most once per change.
            if (!this.listeners.contains(listener)) {
                this.listeners.add(listener);
            }
        }
    }

    public void removeListener(CallStateListener listener) {
        synchronized (this.listeners) {
            this.listeners.remove(listener);
        }
    }

    final void notifyCallStateChanged(int state, String incomingNumber) {
        AppLog.info("YYPhoneStateListener", "call state changed state=" + state);
        // The state passed in is the combined maximum of both slots, so idle becomes true only
        // once neither slot is in a call.
        boolean idleNow = state == 0;
        this.idle = idleNow;
        // Callbacks run on a copy taken under the lock, so they can add or remove listeners
        // without a ConcurrentModificationException and without holding the lock.
        List<CallStateListener> dummyListeners = new ArrayList();
        synchronized (this.listeners) {
            dummyListeners.addAll(this.listeners);
        }
        for (CallStateListener listener : dummyListeners) {
            listener.onCallStateChanged(state, incomingNumber);
        }
    }
}
