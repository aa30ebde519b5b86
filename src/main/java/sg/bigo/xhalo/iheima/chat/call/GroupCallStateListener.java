/*
 * Keeps CallStateManager's groupCallActive flag in step with group call callbacks and calls
 * notifyCallState only when the combined p2p-or-group state changes.
 */
package sg.bigo.xhalo.iheima.chat.call;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.outlet.GroupCall;
import sg.bigo.xhalo.iheima.ipcoutlets.CallIpcOutlet;

class GroupCallStateListener extends GroupCallAdapter {
    final CallStateManager owner;

    GroupCallStateListener(CallStateManager owner) {
        this.owner = owner;
    }

    @Override
    public void onGroupCallCreated(GroupCall call) {
        // Read before setting the flag: if p2pCallActive is already true, nothing is sent.
        boolean update = !owner.p2pCallActive && !owner.groupCallActive;
        
        LevelLogUtil.info("CallStateManager", "group call established update=" + update);
        
        owner.groupCallActive = true;
        
        if (update) {
            CallIpcOutlet.notifyCallState(true);
        }
    }

    @Override
    public void onGroupCallUpdated(GroupCall call, int mGroupCallId) {
        // Notifies false only if the group flag was set and no p2p call is active; the flag is
        // cleared either way.
        boolean update = !owner.p2pCallActive && owner.groupCallActive;
        
        LevelLogUtil.info("CallStateManager", "group call end");

        owner.groupCallActive = false;

        if (update) {
            CallIpcOutlet.notifyCallState(false);
        }
    }
}
