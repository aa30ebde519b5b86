package sg.bigo.drarimex.sdk.util;

import android.content.Context;

import sg.bigo.drarimex.iheima.datatypes.YYMessage;
import sg.bigo.drarimex.sdk.service.YYService;

/**
 * Helpers of the service's notifications: typed messages and the launcher badge.
 */
public final class SdkUtils {

    private SdkUtils() {
    }

    /**
     * The message as the given message class, parsed from its content; null when its content is
     * of another type.
     */
    public static <T extends YYMessage> T convertMessage(YYMessage msg, Class<T> clazz) {
        if (msg == null) {
            return null;
        }
        // Already of the wanted class: returned as is, with no parsing.
        if (clazz.isInstance(msg)) {
            return clazz.cast(msg);
        }
        YYMessage typed = YYMessage.getInstance(msg.content);
        if (!clazz.isInstance(typed)) {
            return null;
        }
        // copy(msg) runs on the parsed instance, and that instance is returned, not msg.
        typed.copy(msg);
        return clazz.cast(typed);
    }

    /**
     * The unread badge is a MIUI launcher feature; elsewhere its update is skipped.
     */
    public static boolean shouldSkipBadgeUpdate(Context context) {
        // True on every ROM that YYService.isMiuiRom does not report as MIUI.
        return !YYService.isMiuiRom;
    }
}
