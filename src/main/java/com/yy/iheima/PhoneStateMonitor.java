/*
 * Tracks call state across up to two SIMs and passes changes on to registered CallStateListener
 * objects. The shared instance registers PrimaryPhoneStateListener on the default TelephonyManager
 * and SecondaryPhoneStateListener on a second telephony object found by service name or
 * reflection. Those listeners write primaryState and secondaryState and call
 * notifyCallStateChanged with the combined state. isIdle reports the real state only after
 * startListening has run.
 */
package com.yy.iheima;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.yy.sdk.util.SdkLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PhoneStateMonitor {
    public static interface CallStateListener {
        // call state is define in TelephonyManager
        void onStateChanged(int state, String phone_num);
    }

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static PhoneStateMonitor instance = new PhoneStateMonitor();

    public static PhoneStateMonitor getInstance() {
        return instance;
    }
    
    private PhoneStateMonitor() { }

    /**
     * Every read and write goes through synchronized blocks on this list.
     */
    private final List<CallStateListener> listeners = new ArrayList<CallStateListener>();

    /**
     * Package-private so the two listener classes can read and write it; it holds a
     * TelephonyManager CALL_STATE value.
     */
    int primaryState = TelephonyManager.CALL_STATE_IDLE;
    private PhoneStateListener primaryListener = new PrimaryPhoneStateListener(this);

    int secondaryState = TelephonyManager.CALL_STATE_IDLE;
    private PhoneStateListener secondaryListener = new SecondaryPhoneStateListener(this);

    /**
     * True until startListening runs; after that it is set from both SIM states and again on each
     * combined change.
     */
    private boolean idle = true;
    public boolean isIdle() {
        return idle;
    }

    public void startListening(Context context) {
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        tm.listen(primaryListener, PhoneStateListener.LISTEN_CALL_STATE);
        // Read directly so the idle computation below has a value without waiting for a callback.
        primaryState = tm.getCallState();

        try {
            // The phone2 service is tried first; a returned object that is not a TelephonyManager
            // is handled through reflection.
            Object tmSecondary = context.getSystemService("phone2");
            if (tmSecondary != null) {
                SdkLog.info("YYPhoneStateListener", "dual sim phone get by phone2");
                if (tmSecondary instanceof TelephonyManager) {
                    TelephonyManager secTelephonyManager = (TelephonyManager)tmSecondary;
                    secTelephonyManager.listen(secondaryListener, PhoneStateListener.LISTEN_CALL_STATE);
                    secondaryState = secTelephonyManager.getCallState();
                } else {
                    // reflect call state method
                    secondaryState = readCallState(tmSecondary);
                    listenReflectively(tmSecondary, secondaryListener, PhoneStateListener.LISTEN_CALL_STATE);
                }
            }

            // This lookup runs even if phone2 succeeded; a second hit overwrites secondaryState
            // and registers the same secondaryListener on that object too.
            tmSecondary = getSecondaryPhone(tm);
            if (tmSecondary != null) {
                SdkLog.info("YYPhoneStateListener", "dual sim phone get by getSecondary");
                if (tmSecondary instanceof TelephonyManager) {
                    TelephonyManager secTelephonyManager = (TelephonyManager)tmSecondary;
                    secTelephonyManager.listen(secondaryListener, PhoneStateListener.LISTEN_CALL_STATE);
                    secondaryState = secTelephonyManager.getCallState();
                } else {
                    // reflect call state method
                    secondaryState = readCallState(tmSecondary);
                    listenReflectively(tmSecondary, secondaryListener, PhoneStateListener.LISTEN_CALL_STATE);
                }
            }
        } catch (Exception e) {
            // An exception in either lookup skips the rest of the lookups, but idle is still
            // computed from whatever states were read.
            SdkLog.info("YYPhoneStateListener", "get dual sim phone throws exception", e);
        }

        // Example: primary IDLE and secondary RINGING give idle false.
        idle = primaryState == TelephonyManager.CALL_STATE_IDLE &&
                secondaryState == TelephonyManager.CALL_STATE_IDLE;
        SdkLog.info("YYPhoneStateListener", "phone state=" + primaryState + ";" + secondaryState);
    }

    private static Object getSecondaryPhone(TelephonyManager manager) {
        Object phone = null;
        try {
            // getDeclaredMethod finds only methods declared on the runtime class itself, not
            // inherited ones; any failure returns null, which means no second SIM.
            Method method = manager.getClass().getDeclaredMethod("getSecondary");
            phone = method.invoke(manager);
        } catch(Exception ignore) {
            // do nothing
        }
        return phone;
    }

    /**
     * Reads the call state of a telephony object through reflection.
     */
    private static int readCallState(Object object) {
        // Falls back to IDLE when the method is missing or throws, or when it returns null,
        // because the unboxing then throws and is caught.
        int callState = TelephonyManager.CALL_STATE_IDLE;
        try {
            Method callStateMethod = object.getClass().getMethod("getCallState");
            Integer state = (Integer)callStateMethod.invoke(object);
            callState = state.intValue();
            SdkLog.info("YYPhoneStateListener", "getCallState " + callState + " through reflection");
        } catch (Exception e) {
            SdkLog.error("YYPhoneStateListener", "call getCallState throws exception", e);
        }
        return callState;
    }

    /**
     * Registers the listener on a telephony object through reflection.
     */
    private static void listenReflectively(Object object, PhoneStateListener listener, int events) {
        try {
            // Needs a public listen(PhoneStateListener, int) method; a failure is only logged, so
            // the state read earlier stays but no updates arrive.
            Method listenMethod = object.getClass().getMethod("listen", PhoneStateListener.class, int.class);
            listenMethod.invoke(object, listener, events);
            SdkLog.info("YYPhoneStateListener", "listen phone state through reflection");
        } catch (Exception e) {
            SdkLog.error("YYPhoneStateListener", "listen phone state throws exception", e);
        }
    }

    public void addListener(CallStateListener listener) {
        synchronized(listeners) {
            // contains compares with equals, so a listener added twice is notified once.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }
    
    public void removeListener(CallStateListener listener) {
        synchronized(listeners) {
            listeners.remove(listener);
        }
    }

    final void notifyCallStateChanged(int state, String phoneNumber) {
        SdkLog.info("YYPhoneStateListener", "call state changed state=" + state);
        idle = state == TelephonyManager.CALL_STATE_IDLE;
        // Iterating over a copy made under the lock lets listeners add or remove themselves inside
        // onStateChanged, and the callbacks run without holding the lock.
        List<CallStateListener> serviceListeners = new ArrayList<CallStateListener>();
        synchronized(listeners) {
            serviceListeners.addAll(listeners);
        }
        for (CallStateListener listener:serviceListeners) {
            listener.onStateChanged(state, phoneNumber);
        }        
    }
}
