/*
 * Broadcast receiver that setListening registers for follow relation changes. It reads the extras,
 * logs them and tells the manager, which refetches the counts.
 */
package sg.bigo.xhalo.iheima.follows.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class RelationChangeReceiver extends BroadcastReceiver {
    final FollowManager manager;

    RelationChangeReceiver(FollowManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is checked again so that any other intent delivered here is ignored.
        if (intent != null && "sg.bigo.xhalo.weihui.action.NOTIFY_FOLLOWS_RELATION_CHANGE".equals(intent.getAction())) {
            int uidFrom = intent.getIntExtra("uid_from", 0);
            String nameFrom = intent.getStringExtra("name_from");
            int uidTo = intent.getIntExtra("uid_to", 0);
            // Missing extras default to 0 for the uids and the relation and to -1 for the action;
            // nameFrom is only logged.
            byte action = intent.getByteExtra("action", (byte) -1);
            byte newRelation = intent.getByteExtra("new_relation", (byte) 0);
            LevelLogUtil.debug(FollowManager.logTag, "onReceive NOTIFY_FOLLOWS_RELATION_CHANGE. uidFrom:" + uidFrom + ", nameFrom:" + nameFrom + ", uidTo:" + uidTo + ", action:" + action + ", newRelation:" + newRelation);
            this.manager.onRelationUpdated(uidFrom, uidTo, action, newRelation);
        }
    }
}
