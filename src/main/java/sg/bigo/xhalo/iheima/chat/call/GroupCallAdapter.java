/*
 * Base GroupCallListener whose every group-call callback (dismissed, updated, created, members,
 * ended, permissions, state change) has an empty body, so a listener can extend it and override
 * only what it needs; it keeps no state.
 */
package sg.bigo.xhalo.iheima.chat.call;

import java.util.Map;

import sg.bigo.drarimex.sdk.outlet.GroupCall;

public class GroupCallAdapter implements GroupCallListener {
    @Override
    public void onGroupCallDismissed(GroupCall mGroupCall) {
    }

    @Override
    public void onGroupCallUpdated(GroupCall groupCall, int opcode) {
    }

    @Override
    public void onGroupCallCreated(GroupCall mGroupCall) {
    }

    @Override
    public void onGroupCallMembers(long flag,
                                   Map organicalMics, Map organicalNicknames,
                                   Map incrementMics, long units, int micUnits) {
    }

	@Override
	public void onGroupCallEnded(GroupCall mGroupCall) {
	}

    @Override
    public void onGroupCallPermissions(byte mask, boolean privateRoom, byte join, boolean canTalk, byte flags) {
    }

    @Override
    public void onGroupCallStateChanged(GroupCall.GroupCallState tainted) {
    }
}
