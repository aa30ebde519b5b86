package sg.bigo.drarimex.sdk.outlet;

import java.util.List;

public interface Group {

    /**
     * Group state.
     */
    public static enum GroupState {
        /**
         * The numeric value passed in, not the ordinal, is what getValue reports; keep them
         * explicit when adding states.
         */
        GROUP_ST_UNKNOWN(0),
        GROUP_ST_NORMAL(1),
        GROUP_ST_INCHAT(2);

        /**
         * Set once in the constructor and read only through getValue.
         */
        private int eStates;

        private GroupState(int eState) {
            this.eStates = eState;
        }

        public int getValue() {
            return eStates;
        }
    };

    /**
     * Group member information: uid, name and call state.
     */
    static class GroupMember {

        /**
         * Ordinal order carries no numeric contract here; no explicit values are attached.
         */
        public static enum MemberState {
            MEMBER_ST_NOT_IN_CALL,
            MEMBER_ST_CALL_CONNECTING,
            MEMBER_ST_CALL_WAIT_ACCEPT,
            MEMBER_ST_CALL_REJECT,
            MEMBER_ST_CALL_SIGNAl_ESTABLISHED,
            MEMBER_ST_CALL_TIMEOUT,
            MEMBER_ST_CALL_ACTIVE,
            MEMBER_ST_CALL_INACTIVE
        }
        
        public int uid;
        /**
         * Defaults avoid null in toString and let a fresh member start outside any call.
         */
        public String name = "";
        public MemberState state = MemberState.MEMBER_ST_NOT_IN_CALL;

        @Override
        public String toString() {
            // Each member ends with a newline so a list of members prints one per line.
            return " GroupMember uid=" + uid + " Name=" + name + " State="
                    + state + " \n";
        }
    }

    /**
     * Get information of the group members, including member state.
     * 
     * @return All members within current group.
     */
    public List<GroupMember> getMembers();

    /**
     * Get group identity.
     * 
     * @return Group id of this belonging.
     */
    public long getGroupId();

    /**
     * Refresh current state of the group.
     */
    public void refresh();

    /**
     * Change the name of the group.
     * 
     * @param name
     *            The specified new name.
     */
    public void setName(String name);

    /**
     * Update other group member info.
     * 
     * @param uid
     *            Target uid.
     * @param name
     *            Update information.
     */
    public void updateMember(long uid, String name);

    /**
     * Change group notice.
     * 
     * @param notice
     *            The new message will notice other members.
     */
    public void setNotice(String notice);
    
    /**
     * Set group member's authority.
     * @param uid: Specific member's id.
     * @param flag: Indicate which flag will be set.
     * @param options: Indicate how the member state will be updated.
     */
    public void setMemberFlags(int uid,short flag,int []options);

    /**
     * Set group (member number) limits.
     * @param memberLimit : Absolute member number limit.
     * @param speakerLimit : Number limit for speakers at the same time.
     */
    public void setLimits(short memberLimit,short speakerLimit);
    
    /**
     * Get group state.
     * 
     * @return The state indicate current status of this group.
     */
    public GroupState getState();

    /**
     * Member count as the group reports it; it may differ from getMembers().size() if that list is
     * stale.
     */
    public int getMemberCount();

    /**
     * Dismiss ends the group for everyone; quit only removes the current user.
     */
    public void dismiss();

    public void quit();

    /**
     * Delete members from the group.
     * 
     * @param names
     *            Number list of members to be deleted.
     */
    public void removeMembers(List<Integer> names);

    /**
     * Invite some friends to join this group.
     * 
     * @param invitees
     *            Number list of users to be invited.
     * @param message
     *            Information along with invitation.
     */
    public int inviteMembers(List<Integer> invitees, String message);
    /**
     * Reset current group states and streams.
     */
    public void reset();

    /**
     * Register listener on a group.
     * @param listener A implement instance that will be called to handle
     * event or messages.
     */
    public void registerListener(GroupEventListener listener);

    /**
     * Overwrite old listener with new one.
     * @param listener A implement instance that will be called to handle
     * event or messages.
     */
    public void setListener(GroupEventListener listener);
    
    /**
     * Arguments are passed through as given; no range or null checks happen at this interface.
     */
    public void sendInvite(String word, int num, long info);

    /**
     * The code is a text join code, separate from the numeric group id.
     */
    public void joinGroup(String code);

    // The names the screens call the operations above by.

    default void addListener(GroupEventListener listener) {
        registerListener(listener);
    }

    /** GroupImpl's setListener takes a listener off the group. */
    default void removeListener(GroupEventListener listener) {
        setListener(listener);
    }

    default long getChatId() {
        return getGroupId();
    }

    /** The group's number in its call, which GroupImpl keeps as its member count. */
    default int getGroupNo() {
        return getMemberCount();
    }

    /** GroupImpl's quit fetches the group with its members; its refresh leaves the group. */
    default void fetchMembers() {
        quit();
    }

    /** GroupImpl's reset sends the request to join the group. */
    default void join() {
        reset();
    }

    default void updateName(String name) {
        joinGroup(name);
    }

    default void updateInfo(String info, int type, long value) {
        sendInvite(info, type, value);
    }

    default void updateNickName(String nickName) {
        setNotice(nickName);
    }

    default void updateSetting(short setting, short value) {
        setLimits(setting, value);
    }

    default void operateMembers(int flag, short op, int[] uids) {
        setMemberFlags(flag, op, uids);
    }
}
