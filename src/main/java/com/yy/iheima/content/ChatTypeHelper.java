package com.yy.iheima.content;

/** Chat ids by chat type. */
public final class ChatTypeHelper {

    private ChatTypeHelper() {
    }

    /** The chat id of the one-to-one chat with the user (the uid read unsigned). */
    public static long getChatId(int uid) {
        // Read unsigned, so uid -1 gives chat id 4294967295 rather than -1.
        return ChatUtils.toUnsignedLong(uid);
    }
}
