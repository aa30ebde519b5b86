package com.cyledor.cocosplay.tiny;

/**
 * How a Cocos Play game is delivered: run at once in the runtime with its scenes fetched as
 * needed, or installed from its full package first.
 */
public enum CocosPlayGameModeEnum {
    /**
     * Declaration order fixes the ordinals (RUNTIME 0, FULL_PACKAGE 1). Reordering changes
     * ordinal().
     */
    RUNTIME,
    FULL_PACKAGE
}
