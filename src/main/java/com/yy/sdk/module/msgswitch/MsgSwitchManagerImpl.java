package com.yy.sdk.module.msgswitch;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The service's message switches of public accounts: whether an account's messages reach the user
 * (1) or not (0). The SDK has no protocol message for them, so the switches are kept on the phone,
 * in the preferences the official-message manager reads ("official_msg_switch_detail", key
 * "state_" + uid); an account without a stored switch is on. Listeners hear of every change.
 */
public class MsgSwitchManagerImpl extends MsgSwitchManager.Stub {
    static final String TAG = "MsgSwitchManager";
    public static final String PREFS = "official_msg_switch_detail";
    /**
     * Stored and reported switch values: 0 off, 1 on.
     */
    public static final int STATE_OFF = 0;
    public static final int STATE_ON = 1;
    /** The operation of setSwitch that turns an account off (and unfollows it); any other turns it on. */
    public static final int OP_SWITCH_OFF = 1;
    /**
     * The result code of every callback; no path here reports another.
     */
    static final int RES_OK = 0;

    private final SharedPreferences prefs;
    /**
     * Copy-on-write, so notifyChanged iterates a snapshot while a dead listener is removed or
     * another binder thread registers one.
     */
    private final CopyOnWriteArrayList<MsgListener> listeners = new CopyOnWriteArrayList<>();

    public MsgSwitchManagerImpl(Context context) {
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    static String key(int uid) {
        return "state_" + uid;
    }

    /** The stored switch of uid, on when none is stored. */
    public int getState(int uid) {
        // -1 marks a missing key and reads as on. A stored -1 would also read as on.
        int state = prefs.getInt(key(uid), -1);
        return state == -1 ? STATE_ON : state;
    }

    @Override
    public void registerListener(MsgListener listener) {
        if (listener != null) {
            // addIfAbsent compares with equals, so a local Stub registered twice is kept once.
            listeners.addIfAbsent(listener);
        }
    }

    @Override
    public void setSwitch(int uid, int op, MsgSwitchCallback callback) throws RemoteException {
        // Only OP_SWITCH_OFF turns the account off; any other value, 0 included, turns it on. For
        // example, op 1 stores 0 and op 0 stores 1.
        int state = op == OP_SWITCH_OFF ? STATE_OFF : STATE_ON;
        // apply updates the in-memory copy before returning and writes to disk later. getState in
        // a listener or callback below already sees the new value.
        prefs.edit().putInt(key(uid), state).apply();
        BaseLogger.info(TAG, "setSwitch uid=" + (uid & 0xFFFFFFFFL) + " state=" + state);
        HashMap<Integer, Integer> changed = new HashMap<>();
        changed.put(uid, state);
        notifyChanged(changed);
        if (callback != null) {
            callback.onResult(RES_OK, state);
        }
    }

    @Override
    public void saveSwitches(Map switches, MsgSwitchSaveCallback callback) throws RemoteException {
        HashMap<Integer, Integer> changed = new HashMap<>();
        SharedPreferences.Editor editor = prefs.edit();
        if (switches != null) {
            for (Object o : switches.entrySet()) {
                Map.Entry<?, ?> e = (Map.Entry<?, ?>) o;
                // Entries whose key or value is not an Integer are skipped: neither stored nor
                // reported.
                if (e.getKey() instanceof Integer && e.getValue() instanceof Integer) {
                    int uid = (Integer) e.getKey();
                    int state = (Integer) e.getValue();
                    editor.putInt(key(uid), state);
                    changed.put(uid, state);
                }
            }
        }
        // One apply covers the whole batch, and listeners hear once with only the entries kept.
        editor.apply();
        // With nothing kept, listeners are not called, but the callback still gets RES_OK.
        if (!changed.isEmpty()) {
            notifyChanged(changed);
        }
        if (callback != null) {
            callback.onUpdateResult(RES_OK);
        }
    }

    @Override
    public void querySwitches(List uids, MsgSwitchQueryCallback callback) throws RemoteException {
        HashMap<Integer, Integer> states = new HashMap<>();
        if (uids != null) {
            for (Object o : uids) {
                // Non-Integer items are skipped. A uid without a stored switch is reported as on.
                if (o instanceof Integer) {
                    states.put((Integer) o, getState((Integer) o));
                }
            }
        }
        if (callback != null) {
            callback.onFetchSucceed(states);
        }
    }

    private void notifyChanged(Map<Integer, Integer> changed) {
        // The loop runs over a snapshot, so removing a listener inside it skips no one.
        for (MsgListener l : listeners) {
            try {
                l.onSwitchChanged(changed);
            } catch (RemoteException e) {
                // A listener whose process is gone is dropped.
                listeners.remove(l);
            }
        }
    }
}
