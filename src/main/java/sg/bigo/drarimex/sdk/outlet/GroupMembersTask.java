/*
 * Hands a GroupMemberStateInfo array to onMemberStatesArray on the owner's listener. The array is
 * stored by reference, so any change made to it before run executes is what the listener sees.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.group.data.GroupMemberStateInfo;

class GroupMembersTask implements Runnable {

    final GroupCallbackStub owner;
    final GroupMemberStateInfo[] stats;

    GroupMembersTask(GroupCallbackStub groupCallbackStub, GroupMemberStateInfo[] memberStates) {
        this.owner = groupCallbackStub;
        this.stats = memberStates;
    }

    @Override
    public void run() {
        try {
            this.owner.callback.onMemberStatesArray(this.stats);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
