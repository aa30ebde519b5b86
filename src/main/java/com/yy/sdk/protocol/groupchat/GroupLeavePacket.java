package com.yy.sdk.protocol.groupchat;

/**
 * A member update of a group (uri 522627) as the group message cache reads it; the wire form of
 * GroupMemberUpdatePacket.
 */
public class GroupLeavePacket extends GroupMemberUpdatePacket {
}
