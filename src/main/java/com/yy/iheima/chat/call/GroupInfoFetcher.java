/*
 * Forwards group events to one callback per group id and is shared across the process.
 * fetchGroupInfo attaches a single GroupInfoListener to a group, and that listener looks up, at
 * event time, the callback addCallback stored under the group's id. removeCallback drops that
 * callback, then detaches and forgets the listener of every tracked group with that id. A callback
 * may be added before or after fetchGroupInfo.
 */
package com.yy.iheima.chat.call;

import android.content.Context;

import com.yy.sdk.module.group.GroupController;
import com.yy.sdk.outlet.EmptyGroupListener;
import com.yy.sdk.outlet.Group;
import com.yy.sdk.util.BaseLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class GroupInfoFetcher {

    /**
     * Receives one group's state changes, info updates and errors, matched to the group through
     * its id.
     */
    public interface GroupInfoCallback {
        void onGroupStateChanged(Group.GroupState state);
        void onGroupUpdated(Group group, boolean isMine, int flags);
        void onGroupError(int resultCode);
    }

    /**
     * Created lazily by getInstance under the class lock. The context of the first caller is kept,
     * and contexts passed later are ignored.
     */
    private static GroupInfoFetcher instance = null;

    private Context context;
    private GroupController groupController;

    /**
     * Holds one callback per group id; adding another for the same id replaces the earlier one.
     */
    HashMap<Long, GroupInfoCallback> callbacks = new HashMap<>();
    /**
     * Keyed by the Group object itself, so the duplicate check in registerListener depends on how
     * Group compares.
     */
    HashMap<Group, EmptyGroupListener> groupListeners = new HashMap<>();

    private GroupInfoFetcher(Context context) {
        this.context = context;
        groupController = GroupController.getInstance(context);
    }

    public synchronized static GroupInfoFetcher getInstance(Context context) {
        if (instance == null) {
            instance = new GroupInfoFetcher(context);
        }
        return instance;
    }

    public void fetchGroupInfo(Group group) {
        if (group == null) {
            BaseLogger.error("GroupInfoFetcher", "fetchGroupInfo return for group is null.");
            return;
        }
        // A group that already has a listener is not given another, so events are delivered once.
        registerListener(group);
    }

    public Group getGroup(long yyGroupId) {
        return GroupController.getInstance(context).getGroup(yyGroupId);
    }

    public void addCallback(long yyGroupId, GroupInfoCallback callback) {
        BaseLogger.debug("GroupInfoFetcher", "addGroupCallBack chatId:" + yyGroupId);
        callbacks.put(yyGroupId, callback);
    }

    public void removeCallback(long yyGroupId) {
        BaseLogger.debug("GroupInfoFetcher", "removeGroupCallBack chatId:" + yyGroupId);
        // groupListeners is keyed by Group, so the group is found by its id; its listener is taken
        // off the group and dropped.
        callbacks.remove(yyGroupId);
        Iterator<Map.Entry<Group, EmptyGroupListener>> it = groupListeners.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Group, EmptyGroupListener> entry = it.next();
            if (entry.getKey().getGroupId() == yyGroupId) {
                entry.getKey().removeListener(entry.getValue());
                it.remove();
            }
        }
    }

    public void release() {
        // Runs the controller's init again. The callbacks and groupListeners maps are left as they
        // are.
        groupController.init();
    }

    private void registerListener(Group group) {
        if (groupListeners.containsKey(group)) {
            return;
        }
        // The listener keeps a reference to this fetcher, so it reads the current callbacks map
        // whenever an event arrives.
        GroupInfoListener listener = new GroupInfoListener(this);
        group.addListener(listener);
        groupListeners.put(group, listener);
    }

}
