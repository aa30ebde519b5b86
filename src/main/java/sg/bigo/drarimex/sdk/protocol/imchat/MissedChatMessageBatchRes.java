/*
 * Reuses GetMissedChatMessageRes unchanged, with the same wire layout, under its own type.
 */
package sg.bigo.drarimex.sdk.protocol.imchat;

public class MissedChatMessageBatchRes extends GetMissedChatMessageRes {
	
}
