package com.yy.iheima.outlets;

/** Whether a user is signed in (the service knows the user's uid). */
public final class AccountState {

    private AccountState() {
    }

    public static boolean isLoggedIn() {
        // Checked first, so an unbound service gives false without an exception.
        if (!ServiceStatus.isBound()) {
            return false;
        }
        try {
            // A uid of 0 counts as signed out.
            return ConfigOutlet.getUid() != 0;
        } catch (YYServiceUnboundException e) {
            return false;
        }
    }
}
