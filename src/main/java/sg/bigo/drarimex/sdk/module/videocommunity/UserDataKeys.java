/*
 * Shared list of three user-data key names, filled once when the class loads.
 */
package sg.bigo.drarimex.sdk.module.videocommunity;

import java.util.ArrayList;

public class UserDataKeys {
    public static final ArrayList<String> KEYS = new ArrayList<String>();

    static {
        KEYS.add("nick_name");
        KEYS.add("data1");
        KEYS.add("data2");
    }
}
