package com.yy.sdk.protocol.groupchat;

/**
 * A member update of a group (uri 522627) as the message reader reads it; the wire form of
 * GroupMemberUpdatePacket.
 */
public class GroupNoticePacket extends GroupMemberUpdatePacket {
}
