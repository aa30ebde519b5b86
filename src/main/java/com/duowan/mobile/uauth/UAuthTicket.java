package com.duowan.mobile.uauth;

import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthCore;

/**
 * The sign-in ticket that web pages of the live channel are opened with.
 */
public class UAuthTicket {

    /** The ticket of the signed-in account, or an empty string while none is held. */
    public static String getTicket() {
        IAuthCore auth = CoreManager.getAuthCore();
        // A missing auth core and a null ticket both give "", so callers never get null.
        String ticket = auth == null ? null : auth.getTicket();
        return ticket == null ? "" : ticket;
    }
}
