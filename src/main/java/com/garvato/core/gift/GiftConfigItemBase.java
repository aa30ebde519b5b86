/*
 * Holds the fields shared by paid, free and combo gift config entries, plus the config section
 * each entry came from.
 */
package com.garvato.core.gift;

import java.io.Serializable;

public class GiftConfigItemBase implements Serializable {
    public Integer grade;
    public String description;
    public String gifPath;
    public Integer type;
    public String name;
    public String iconPath;

    /**
     * Fixed by each subclass constructor and returned by getType.
     */
    private GiftConfigType mType;

    public GiftConfigType getType() {
        return mType;
    }

    public GiftConfigItemBase(GiftConfigType type) {
        mType = type;
    }
}
