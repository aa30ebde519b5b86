/*
 * Process-wide registry that links group chat ids to UI callbacks. fetchGroupInfo attaches one
 * GroupInfoCallbackAdapter to a group, and that adapter looks up the callback for the group's id
 * in the callbacks map on every event. addCallback and removeCallback manage that map, and
 * removeCallback also detaches and forgets the group's listener. Because the lookup happens per
 * event, a callback added before or after subscription receives events alike.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import sg.bigo.drarimex.sdk.module.group.GroupController;
import sg.bigo.drarimex.sdk.outlet.EmptyGroupOutlet;
import sg.bigo.drarimex.sdk.outlet.Group;
import sg.bigo.drarimex.sdk.util.AppLog;

public class GroupInfoFetcher {
    /**
     * Application context, kept instead of the caller's context so the singleton does not hold an
     * Activity.
     */
    private Context appContext;
    /**
     * Keyed by chat id with at most one callback per id; a later addCallback for the same id
     * replaces the earlier one.
     */
    HashMap<Long, GroupInfoCallback> callbacks = new HashMap<Long, GroupInfoCallback>();
    HashMap<Group, EmptyGroupOutlet> groupListeners = new HashMap<Group, EmptyGroupOutlet>();//need to keep
                                                                                             //these references
    private GroupController groupController;
    
    public interface GroupInfoCallback {

        public void onGroupStateChanged(Group.GroupState state);

        public void onGroupMemberChanged(Group group, boolean fromServer, int uid);

        public void onGroupCountChanged(int seqId, int count);
        
        public void onGroupRemoved();
    }

    private static GroupInfoFetcher instance;

    private GroupInfoFetcher(Context ctx) {
        appContext = ctx.getApplicationContext();
        groupController = GroupController.getInstance(ctx);
    }

    /**
     * Created on the first call and shared afterwards; the context passed to later calls is
     * ignored.
     */
    public synchronized static GroupInfoFetcher getInstance(Context ctx) {
        if (instance == null) {
            instance = new GroupInfoFetcher(ctx);
        }
        return instance;
    }

    public void fetchGroupInfo(Group gp) {
        // A null group is logged, and the method returns without subscribing.
        if (gp == null) {
            AppLog.error("GroupInfoFetcher", "fetchGroupInfo return for group is null.");
            return;
        }
        // A group that already has a listener is not given another, so events are delivered once.
        subscribeGroup(gp);
    }

    public Group getGroup(long chatId) {
        // Asks the controller for the group with this id, which creates it there if it does not
        // exist.
        return GroupController.getInstance(appContext).getOrCreateGroup(chatId);
    }

    public void addCallback(long cid, GroupInfoCallback callback) {
        AppLog.verbose("GroupInfoFetcher", "addGroupCallBack chatId:" + cid);
        callbacks.put(cid, callback);
    }

    public void removeCallback(long cid) {
        AppLog.verbose("GroupInfoFetcher", "removeGroupCallBack chatId:" + cid);
        // The listener map is keyed by Group, so the chat's group is found by its id; its listener
        // is taken off the group and dropped.
        callbacks.remove(cid);
        // Iterator.remove lets entries be dropped while walking the map without a
        // ConcurrentModificationException; every group with a matching id is detached.
        Iterator<Map.Entry<Group, EmptyGroupOutlet>> it = groupListeners.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Group, EmptyGroupOutlet> entry = it.next();
            if (entry.getKey().getGroupId() == cid) {
                entry.getKey().removeListener(entry.getValue());
                it.remove();
            }
        }
    }

    public void release() {
        groupController.registerListeners();
    }

    private void subscribeGroup(Group group) {
        // Group is the map key, so recognising an already subscribed group relies on Group's
        // equals and hashCode.
        if (groupListeners.containsKey(group)) {
            return;
        }
        EmptyGroupOutlet bgo = new GroupInfoCallbackAdapter(this);
        group.registerListener(bgo);
        groupListeners.put(group, bgo);
    }

}
