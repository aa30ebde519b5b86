package com.garvato.core.noble.emotion;

import java.io.Serializable;

/**
 * A noble chat emotion: the text that stands for it in a message, its picture, and the lowest
 * noble level that may send it (1 is the highest level, so a level of at most minLevel may).
 */
public class ChatEmotion implements Serializable {
    public String key = "";
    public String name = "";
    public String iconUrl = "";
    public String gifUrl = "";
    public int minLevel;

    /**
     * A level of 0 or below may never send; a minLevel of 0 or below lets every positive level
     * send. Example: minLevel 3 admits levels 1 to 3, not 4.
     */
    public boolean usableBy(int nobleLevel) {
        return nobleLevel > 0 && (minLevel <= 0 || nobleLevel <= minLevel);
    }

    @Override
    public String toString() {
        return "ChatEmotion{key=" + key + ", name=" + name + ", minLevel=" + minLevel + "}";
    }
}
