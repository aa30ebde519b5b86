package sg.bigo.drarimex.sdk.protocol.groupchat;

/**
 * The group info push (uri 729731) as the message history reads it to show a rename; the same
 * message as GroupInfoNotify.
 */
public class GroupRenameInfo extends GroupInfoNotify {
}
