package com.yy.iheima.outlets;

/**
 * The end of the invite step after sign-up: the users listed there (stored before the account
 * existed) are handed to the service, which fetches and keeps their profiles.
 */
public final class InviteOutlet {

    private InviteOutlet() {
    }

    public static void reportInvited(int[] uids) throws YYServiceUnboundException {
        // The invited uids take ContactOutlet's ordinary uid sync.
        ContactOutlet.syncUids(uids);
    }
}
