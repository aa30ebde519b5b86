/*
 * Shared string keys named for intent extras, plus an action key and its game-start value, so that
 * the code setting and the code reading these entries use one spelling.
 */
package com.cyledor.cocosplay.tiny;

public final class CocosPlayConstants {

    public static final String INTENT_GAME_KEY = "cocosplay_game_key";

    public static final String INTENT_CHANNEL_ID = "cocosplay_channel_id";

    public static final String INTENT_CHANNEL_ROOT_PATH = "cocosplay_root_path";

    public static final String INTENT_CUSTOM_GAME_ACTIVITY = "cocosplay_custom_game_activity";

    public static final String INTENT_EXTRA_PARAMETERS = "cocosplay_extra_parameters";

    /**
     * Unlike the keys above, the action key below has no cocosplay_ prefix, and its start value is
     * the int 100.
     */
    public static final String INTENT_GAME_ORIENTATION = "cocosplay_game_orientation";

    /**
     * Game Activity Start Action
     */
    public static final String INTENT_GAME_ACTION_KEY = "game_action_key";

    /**
     * INTENT_GAME_ACTION_KEY VALUE START
     */
    public static final int INTENT_GAME_ACTION_KEY_GAME_START = 100;
}
