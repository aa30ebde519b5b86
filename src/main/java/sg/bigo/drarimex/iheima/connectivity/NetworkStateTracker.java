/*
 * Tracks per-network availability flags and turns each update into one overall connected signal
 * for a single listener. update records the new flag first, then reports connected while any
 * recorded network is still up. The listener runs on the thread that calls update, inside its
 * lock.
 */
package sg.bigo.drarimex.iheima.connectivity;

import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

/** NetworkState 维护 mgr */
public class NetworkStateTracker {
    private StateListener listener;
    private static NetworkStateTracker instance;
    /**
     * Static and shared by all callers; keys are taken from item.first and never removed, so a
     * network once seen keeps its last flag.
     */
    private static HashMap<String, Boolean> states = new HashMap<String, Boolean>();

    private NetworkStateTracker() {
    }

    public static NetworkStateTracker getInstance() {
        if (instance == null) {
            instance = new NetworkStateTracker();
        }
        return instance;
    }

    /**
     * Each call notifies exactly once. Example: with {"wifi":true}, update("mobile",false)
     * notifies true; a later update("wifi",false) finds no true entry and notifies false.
     */
    public synchronized void update(Pair<String, Boolean> item) {
        states.put(item.first, item.second);

        // 当前网络断开时，只要还有其他网络可用就仍通知可用
        if (!item.second) {
            for (Map.Entry<String, Boolean> entry : states.entrySet()) {
                if (entry.getValue()) {
                    notifyListener(true);
                    return;
                }
            }
            //所有网络都不可用
            notifyListener(false);
        }
        else {
            //当前网络正常，通知上层可以正常工作
            notifyListener(true);
        }
    }

    /**
     * A null argument is ignored, so only clearListener can remove the current listener.
     */
    public void setListener(StateListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }

    public void clearListener() {
        this.listener = null;
    }

    private void notifyListener(boolean state) {
        if (listener != null) {
            listener.onStateChanged(state);
        }
    }

    public interface StateListener {
        void onStateChanged(boolean connected);
    }
}
