package com.yy.iheima.community.mediashare.personalpage;

import com.yy.iheima.outlets.YYServiceHelper;
import com.yy.iheima.outlets.YYServiceUnboundException;

/**
 * The user whose video page is shown.
 */
public class UserInfo {
    public int uid;

    public UserInfo(int uid) {
        this.uid = uid;
    }

    /** Whether the page is the signed-in user's own. */
    public boolean isSelf() {
        try {
            // Uid 0 is never the own page. An unbound service counts as not own, so self-only
            // actions stay off.
            return uid != 0 && uid == YYServiceHelper.getMyUid();
        } catch (YYServiceUnboundException e) {
            return false;
        }
    }
}
