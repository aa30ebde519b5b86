package com.garvato.core.channel.audience;

import java.io.Serializable;

/**
 * A viewer of the channel: who, their face, their guardian and noble (king) levels, whether the
 * user subscribed to them; userType 1 is an anchor.
 */
public class AudienceItem implements Serializable {
    public long uid;
    public String name = "";
    public int iconIndex;
    public String iconUrl = "";
    public int guardianLevel;
    public int kingLevel;
    public int userType;
    public boolean subscribed;
    /**
     * AudienceCore never sets this flag, so it stays false until a caller sets it.
     */
    public boolean showMenu;

    public boolean isAnchor() {
        // userType 1 marks an anchor. Every other value is a plain viewer.
        return userType == 1;
    }
}
