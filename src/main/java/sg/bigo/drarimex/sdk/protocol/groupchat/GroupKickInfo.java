package sg.bigo.drarimex.sdk.protocol.groupchat;

/**
 * The member info push (uri 730755) as the message history reads it; the same message as
 * GroupUserInfoNotify.
 */
public class GroupKickInfo extends GroupUserInfoNotify {
}
