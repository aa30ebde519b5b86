/*
 * Describes a group call to its users: state, members, details and audio session, plus a listener
 * set through setListener that receives GroupCallListener events.
 */
package com.yy.sdk.outlet;

import com.yy.sdk.module.group.call.GroupCallDetails;

import java.util.List;

public interface GroupCall {

    /**
     * The constants carry no values, so their ordinals follow this order: DIALING is 0, IN_ROOM 5
     * and END 6.
     */
    public enum GroupCallState {
        GROUP_CALL_ST_DIALING,
        GROUP_CALL_ST_RINGING,
        GROUP_CALL_ST_CONNECTING,
        GROUP_CALL_ST_ESTABLISHED,
        GROUP_CALL_ST_RECONNECTING,
        GROUP_CALL_IN_ROOM,
        GROUP_CALL_ST_END
    }

    /** Who started the call: this user (outgoing) or another member (incoming). */
    public enum GroupCallDirection {
        GROUP_CALL_INCOMING,
        GROUP_CALL_OUTGOING
    }

    GroupCallDetails getCallDetails();

    CallAudioControl getCallSession();

    GroupCallState getCallState();

    List<Group.GroupMember> getMembers();

    /**
     * Member ids as plain Integers, where getMembers gives GroupMember objects.
     */
    List<Integer> getMemberIds();

    /** The members speaking now. */
    List<Group.GroupMember> getSpeakers();

    boolean isEstablished();

    void setListener(GroupCallListener listener);
}
