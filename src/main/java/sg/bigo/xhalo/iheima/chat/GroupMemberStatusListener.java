/*
 * Handles a relation lookup for the add-member screen by filling the activity's contact list from
 * a uid-to-status map. Uids whose status byte is 3 are appended to the shared joinedUids list. The
 * activity's allContacts is then rebuilt from statusMap, keeping only entries whose uid is in
 * joinedUids. The member adapter receives the new lists and rebuilds its rows. A null map leaves
 * everything untouched, and onResult ignores its code.
 */
package sg.bigo.xhalo.iheima.chat;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import sg.bigo.drarimex.sdk.module.follows.GetRelationListener;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupUserRemark;

class GroupMemberStatusListener implements GetRelationListener {
    final FamilyGroupAddMemberActivity activity;
    final ArrayList joinedUids;

    final HashMap statusMap;

    GroupMemberStatusListener(FamilyGroupAddMemberActivity activity, ArrayList joinedUids, HashMap statusMap) {
        this.activity = activity;
        this.joinedUids = joinedUids;
        this.statusMap = statusMap;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onRelations(Map uid2WeightMap) throws RemoteException {
        if (uid2WeightMap != null) {
            Iterator relationIterator = uid2WeightMap.keySet().iterator();
            while (relationIterator.hasNext()) {
                int uid = ((Integer) relationIterator.next()).intValue();
                // Keys must be Integer and values Byte; any other type throws ClassCastException
                // from the cast.
                byte status = ((Byte) uid2WeightMap.get(Integer.valueOf(uid))).byteValue();

                // joinedUids is only appended to and never cleared here, so uids from earlier
                // calls still count and a uid can appear twice.
                if (status == 3) {
                    this.joinedUids.add(Integer.valueOf(uid));
                }
            }

            // Cleared before refilling so a repeated callback does not add the same contacts
            // twice; the contacts follow the key order of statusMap.
            this.activity.allContacts.clear();
            Iterator memberIterator = this.statusMap.keySet().iterator();
            while (memberIterator.hasNext()) {
                int uid = ((Integer) memberIterator.next()).intValue();
                if (this.joinedUids.contains(Integer.valueOf(uid))) {
                    this.activity.allContacts.add(this.activity.toContactStruct((GroupUserRemark) this.statusMap.get(Integer.valueOf(uid))));
                }
            }

            // setContacts only stores the lists; rebuildItems must follow it for the rows to
            // change.
            this.activity.memberAdapter.setContacts(this.activity.allContacts, this.activity.selectedContacts);
            this.activity.memberAdapter.rebuildItems();
        }
    }

    @Override
    public void onResult(int resCode) throws RemoteException {
    }
}
