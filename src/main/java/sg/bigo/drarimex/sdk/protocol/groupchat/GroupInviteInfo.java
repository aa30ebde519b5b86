package sg.bigo.drarimex.sdk.protocol.groupchat;

/**
 * The group invitation push (uri 729987) as the message history reads it; the same message as
 * InviteGroupMsg.
 */
public class GroupInviteInfo extends InviteGroupMsg {
}
