/*
 * Keeps a single process-wide view of the phone's call state across up to two SIMs. startListening
 * registers one listener with the system TelephonyManager and, where a second phone object can be
 * found through the "phone2" service or a getSecondary method, another listener on it, calling
 * listen and getCallState by reflection when that object is not a TelephonyManager. The listeners
 * write primaryCallState and secondaryCallState and call dispatchCallState, which updates the idle
 * flag and notifies registered OnCallStateListeners. isIdle only follows the phone's real state
 * after startListening has run.
 */
package sg.bigo.sdk.call;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.log.SvcLog;

/**
 * Monitor system phone state, including dual sim phones
 */
public class PhoneStateMonitor {

    /**
     * Created eagerly when the class loads; every caller shares this instance and its state.
     */
    private final static PhoneStateMonitor instance = new PhoneStateMonitor();

    /**
     * Guarded by its own lock in addListener and dispatchCallState; there is no way to remove a
     * listener.
     */
    private final List<OnCallStateListener> listeners = new ArrayList<>();

    /**
     * Starts true and is set by startListening and each dispatch, with no synchronization.
     */
    private boolean idle = true;

    public static PhoneStateMonitor getInstance() {
        return instance;
    }

    private PhoneStateMonitor() {
    }

    public boolean isIdle() {
        return idle;
    }

    /**
     * Package-private so the SIM listeners can update them; each holds a TelephonyManager
     * CALL_STATE value.
     */
    int primaryCallState = TelephonyManager.CALL_STATE_IDLE;
    int secondaryCallState = TelephonyManager.CALL_STATE_IDLE;

    /**
     * Monitor call1
     */
    private PhoneStateListener primaryListener = new CallStateListener(this);
    /**
     * Monitor call2
     */
    private PhoneStateListener secondaryListener = new PhoneStateWatcher(this);

    public void startListening(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        tm.listen(primaryListener, PhoneStateListener.LISTEN_CALL_STATE);
        // Seeds the primary state so that the first change the listener sees is compared against
        // the real current state.
        primaryCallState = tm.getCallState();

        //support dual sim phone
        try {
            // Vendor-specific service name; on phones without it this returns null and the step is
            // skipped.
            Object secondaryPhone = context.getSystemService("phone2");
            if (secondaryPhone != null) {
                SvcLog.info("PhoneStateListener", "dual sim phone get by phone2");
                if (secondaryPhone instanceof TelephonyManager) {
                    TelephonyManager tm2 = (TelephonyManager) secondaryPhone;
                    tm2.listen(secondaryListener, PhoneStateListener.LISTEN_CALL_STATE);
                    secondaryCallState = tm2.getCallState();
                } else {
                    secondaryCallState = getCallStateByReflection(secondaryPhone);
                    listenByReflection(secondaryPhone, secondaryListener, PhoneStateListener.LISTEN_CALL_STATE);
                }
            }

            // Tried even when "phone2" already worked, in which case this second lookup overwrites
            // secondaryCallState and registers the same listener on the other object as well.
            secondaryPhone = getSecondaryPhone(tm);
            if (secondaryPhone != null) {
                SvcLog.info("PhoneStateListener", "dual sim phone get by getSecondary");
                if (secondaryPhone instanceof TelephonyManager) {
                    TelephonyManager tm2 = (TelephonyManager) secondaryPhone;
                    tm2.listen(secondaryListener, PhoneStateListener.LISTEN_CALL_STATE);
                    secondaryCallState = tm2.getCallState();
                } else {
                    secondaryCallState = getCallStateByReflection(secondaryPhone);
                    listenByReflection(secondaryPhone, secondaryListener, PhoneStateListener.LISTEN_CALL_STATE);
                }
            }
        } catch (Exception e) {
            SvcLog.error("PhoneStateListener", "get phone2 throws exception", e);
        }
        // Idle only when both SIM states are CALL_STATE_IDLE.
        idle = !(primaryCallState != TelephonyManager.CALL_STATE_IDLE || secondaryCallState != TelephonyManager.CALL_STATE_IDLE);

        SvcLog.info("PhoneStateListener", "phone state=" + primaryCallState + ";" + secondaryCallState);
    }

    /**
     * Returns null when the TelephonyManager class declares no getSecondary method or the call
     * fails.
     */
    private static Object getSecondaryPhone(TelephonyManager telephonyManager) {
        try {
            Method method = telephonyManager.getClass().getDeclaredMethod("getSecondary");
            return method.invoke(telephonyManager);
        } catch (Exception e) {

        }
        return null;
    }

    private static int getCallStateByReflection(Object phone) {
        // Stays IDLE when reflection fails, so a phone object without getCallState never makes the
        // monitor busy.
        int currentState = TelephonyManager.CALL_STATE_IDLE;
        try {
            Method method = phone.getClass().getMethod("getCallState");
            currentState = (int) method.invoke(phone);
            SvcLog.info("PhoneStateListener", "getCallState " + currentState + " through reflection");
        } catch (Exception e) {
            SvcLog.info("PhoneStateListener", "call getCallState throws exception");
        }
        return currentState;
    }

    private static void listenByReflection(Object phone, PhoneStateListener listener, int flags) {
        try {
            // Looks for a public listen(PhoneStateListener, int) like TelephonyManager's; failures
            // are only logged.
            Method method = phone.getClass().getMethod("listen", PhoneStateListener.class, Integer.TYPE);
            method.invoke(phone, listener, flags);
            SvcLog.info("PhoneStateListener", "listen phone state through reflection");
        } catch (Exception e) {
            SvcLog.info("PhoneStateListener", "listen phone state throws exception");
        }
    }

    public void addListener(OnCallStateListener callback) {
        synchronized (listeners) {
            // Adding the same listener again is ignored, so it is notified only once per change.
            if (!listeners.contains(callback))
                listeners.add(callback);
        }
    }

    final void dispatchCallState(int state, String number) {
        SvcLog.info("PhoneStateListener", "call state changed state=" + state);
        // The combined state passed in decides idle, so RINGING or OFFHOOK on either SIM makes
        // isIdle false.
        idle = state == TelephonyManager.CALL_STATE_IDLE;
        // Listeners are copied under the lock and called outside it, so a callback can call
        // addListener without changing the list being iterated.
        List<OnCallStateListener> snapshot = new ArrayList<>();
        synchronized (listeners) {
            snapshot.addAll(listeners);
        }

        for (OnCallStateListener listener : snapshot) {
            listener.onCallStateChanged(state, number);
        }
    }

    /**
     * Phone state callback.
     */
    public interface OnCallStateListener {
        void onCallStateChanged(int state, String number);
    }
}
