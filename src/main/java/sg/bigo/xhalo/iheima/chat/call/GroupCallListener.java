/*
 * Callback contract for a group call's life cycle: creation, updates, member and mic maps,
 * permission flags, state changes, dismissal and end. The member maps are raw Map types, so
 * implementers must know their key and value types.
 */
package sg.bigo.xhalo.iheima.chat.call;

import java.util.Map;

import sg.bigo.drarimex.sdk.outlet.GroupCall;

public interface GroupCallListener {

    public void onGroupCallDismissed(GroupCall groupCall);

    public void onGroupCallMembers(long flag,
                                   Map organicalMics,
                                   Map organicalNicknames,
                                   Map incrementMics, long units, int taintedMics);

    public void onGroupCallCreated(GroupCall groupCall);

    public void onGroupCallUpdated(GroupCall groupCall, int kickerId);

    public void onGroupCallPermissions(byte mask,
                                       boolean privateRoom, byte join, boolean canTalk, byte flags);

    public void onGroupCallStateChanged(GroupCall.GroupCallState state);

    public void onGroupCallEnded(GroupCall groupCall);

}
