/*
 * Mutes a chat by asking UnreadOutlet to remove that chat's unread state, passing true as its
 * flag.
 */
package sg.bigo.drarimex.iheima.content;

import android.content.Context;

import sg.bigo.drarimex.sdk.outlet.UnreadOutlet;

public class ChatMuteUtils {
    public static void muteChat(Context ctx, long chatId) {
        UnreadOutlet.removeChatUnread(ctx, chatId, true);
    }
}
