package sg.bigo.drarimex.sdk.outlet;

import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;

/**
 * The group outlet calls the group call's ping makes: whether the user is still in the group.
 */
public final class GroupLet {

    private GroupLet() {
    }

    /**
     * True while the user is a member of the group; false ends the group call.
     */
    public static boolean onUIPing(long gid) throws YYServiceUnboundException {
        return GroupOutlet.isGroupMember(gid);
    }
}
