package com.garvato.core.truelove;

import com.yy.mobile.yyprotocol.core.Uint32;

import java.io.Serializable;

/**
 * The user's true-love bonds with anchors.
 */
public class TrueLoveInfo implements Serializable {
    /** One anchor the user is bonded with: the level, days left and whether renewing was clicked (1). */
    public static class AnchorInfo implements Serializable {
        /**
         * Defaults leave no null field, so a fresh instance packs as is.
         */
        public Uint32 anchorUid = new Uint32(0);
        public String anchorName = "";
        public Uint32 level = new Uint32(0);
        public Uint32 leftDays = new Uint32(0);
        public Uint32 renewClick = new Uint32(0);

        @Override
        public String toString() {
            // Name and renew click are left out of the text.
            return "AnchorInfo{anchorUid=" + anchorUid + ", level=" + level + ", leftDays=" + leftDays + "}";
        }
    }
}
