package sg.bigo.drarimex.sdk.outlet;

import java.util.List;

import sg.bigo.drarimex.sdk.module.group.call.GroupCallDetails;

/**
 * This interface describes the call of a group functions: the group members,
 * actual attended members and other details.
 *
 */
public interface GroupCall {

    /**
     * Group call state.
     */
    public static enum GroupCallState {
        /**
         * Declaration order runs from call setup through established states to end; ordinal
         * comparisons would depend on it.
         */
        GROUP_CALL_ST_DIALING,
        GROUP_CALL_ST_RINGING,
        GROUP_CALL_ST_CONNECTING,
        GROUP_CALL_ST_ESTABLISHED,
        GROUP_CALL_ST_RECONNECTING,
        GROUP_CALL_IN_ROOM,
        /**
         * Terminal state; isActive is the check for whether a call may still be operated.
         */
        GROUP_CALL_ST_END,
    }

    /**
     * Return all group members within this call.
     *
     * @return Group members list.
     * @see Group#getMembers
     */
    public List<Group.GroupMember> getMembers();

    /**
     * Return uid of group members within this call.
     *
     * @return Group members id list.
     * @see Group#getMembers
     */
    public List<Integer> getMemberUids();

    /**
     * Return group call state.
     *
     * @return The latest state of this call.
     */
    public GroupCallState getState();

    /**
     * Return another fragment of group call.
     *
     * @return The context of this call.
     */
    public CallStateListener getCallContext();

    /**
     * Return some details of this call.
     *
     * @return Details of this call.
     */
    public GroupCallDetails getDetails();

    /**
     * Register a listener to observe the call.
     *
     * @param listener The implement to get call event notification.
     */
    public void registerListener(GroupCallListener listener);

    /**
     * Help to judge whether this call is valid or not.
     *
     * @return True if this call can be operated, false means should not be
     *         managed any more.
     */
    public boolean isActive();
}
