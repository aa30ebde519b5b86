package sg.bigo.drarimex.iheima.outlets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import sg.bigo.drarimex.sdk.linkd.KeypadVisibilityListener;
import sg.bigo.drarimex.sdk.linkd.PushCallback;
import sg.bigo.drarimex.sdk.protocol.PushListener;
import sg.bigo.drarimex.sdk.util.AppLog;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

/**
 * Client-side hub for linkd: groups push callbacks per uid behind one binder stub each and fans
 * connection-change broadcasts out to registered listeners.
 */
public class LinkdClient {
    private Context context;
    /**
     * One LinkdPushListener per uid. This map is not synchronized, unlike connListeners, so add
     * and remove calls should stay on one thread.
     */
    private HashMap<Integer, LinkdPushListener> pushListeners = new HashMap<Integer, LinkdPushListener>();
    private BroadcastReceiver connReceiver = new ConnChangeReceiver(this);
    private final HashSet<KeypadVisibilityListener> connListeners = new HashSet<KeypadVisibilityListener>();

    /**
     * Errors such as the receiver not being registered are swallowed, so repeated or early calls
     * do nothing.
     */
    public void unregisterConnReceiver() {
        try {
            context.unregisterReceiver(connReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * Stores the context for unregisterConnReceiver. The action string must match the one the
     * connection-state broadcast uses, or notifyConnStat never runs.
     */
    public void registerConnReceiver(Context context){
        this.context = context;
        IntentFilter filter = new IntentFilter();
        filter.addAction("sg.bigo.xhalo.weihui.action.LINKD_CONN_CHANGE");
        try {
            context.registerReceiver(connReceiver, filter);
        } catch (Exception e) {
        }
    }

    public void addPushCallback(int uid, PushListener push) {
        // The first callback for a uid creates the stub. The stub is re-registered on every add,
        // so the service sees it again even when it already exists.
        LinkdPushListener addTo = pushListeners.get(uid);
        if (addTo == null) {
            addTo = new LinkdPushListener();
            pushListeners.put(uid, addTo);
        }
        addTo.addCallback(push);
        LinkdHelper.registerPushListener(uid, addTo);
    }

    public void removePushCallback(int uid, PushListener push) {
        LinkdPushListener removeTo = pushListeners.get(uid);
        if (removeTo != null) {
            removeTo.removeCallback(push);
            // The stub is unregistered and its map entry dropped only once its last callback is
            // gone.
            if (removeTo.hasNoCallbacks()) {
                LinkdHelper.unregisterPushListener(uid, removeTo);
                pushListeners.remove(uid);
            }
        }
    }

    public void addConnListener(KeypadVisibilityListener listener) {
        synchronized (connListeners) {
            connListeners.add(listener);
        }
    }

    public void removeConnListener(KeypadVisibilityListener listener) {
        synchronized (connListeners) {
            connListeners.remove(listener);
        }
    }

    /**
     * Called from ConnChangeReceiver. It reads the connection state once and delivers that same
     * value to every listener.
     */
    void notifyConnStat() {
        AppLog.verbose("lorlator-linkd-xhalo", "LinkdClient.notifyConnStat");
        if (connListeners.isEmpty()) {
            AppLog.verbose("lorlator-linkd-xhalo", "LinkdClient.notifyConnStat but mConnListeners is empty");
        } else {
            final int connectStatus = LinkdHelper.getConnStat();
            // Iterates over a copy, so listeners that add or remove themselves in onLinkdConnStat
            // cannot disturb the loop. The copy is taken under the connListeners lock.
            ArrayList<KeypadVisibilityListener> cloneList = new ArrayList<KeypadVisibilityListener>();
            synchronized (connListeners) {
                cloneList.addAll(connListeners);
            }
            for (KeypadVisibilityListener cb : cloneList) {
                cb.onLinkdConnStat(connectStatus);
            }
        }
    }

    /**
     * Binder stub for one uid that fans each push out to all the PushListeners registered for that
     * uid.
     */
    static class LinkdPushListener extends PushCallback.Stub {
        HashSet<PushListener> callbacks = new HashSet<PushListener>();

        public void addCallback(PushListener push) {
            callbacks.add(push);
        }

        public void removeCallback(PushListener push) {
            callbacks.remove(push);
        }

        public boolean hasNoCallbacks() {
            return callbacks.isEmpty();
        }

        @Override
        public void onPush(int uid, byte[] payload, boolean onssAck) {
            // Moves the dispatch off the binder thread onto the request handler thread.
            ThreadHandlers.getReqHandler().post(new PushDispatchTask(this, payload, uid, onssAck));
        }
    }
}
