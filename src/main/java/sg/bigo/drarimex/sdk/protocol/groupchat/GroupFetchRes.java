package sg.bigo.drarimex.sdk.protocol.groupchat;

/**
 * Answer (uri 517251) to a GroupFetchReq: the group list it asked for.
 */
public class GroupFetchRes extends GroupListRes {
}
