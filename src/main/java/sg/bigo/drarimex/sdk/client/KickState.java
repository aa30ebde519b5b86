package sg.bigo.drarimex.sdk.client;

import android.content.Context;

/**
 * The kick-off mark YYClient leaves when the server signed the user out, as the re-login screen
 * reads it.
 */
public final class KickState {

    /**
     * Only static access is offered; no instance is ever made.
     */
    private KickState() {
    }

    public static boolean hasKickFlag(Context context) {
        return YYClient.hasKickFlag(context);
    }

    public static int readKickCode(Context context) {
        return YYClient.readKickCode(context);
    }

    public static void clearKickFlag(Context context) {
        YYClient.clearKickFlag(context);
    }
}
