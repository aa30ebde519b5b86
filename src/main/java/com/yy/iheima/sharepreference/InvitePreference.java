package com.yy.iheima.sharepreference;

/**
 * The numbers already invited by SMS ({@link InvitedPhonesPrefs}), under the name the invite
 * screens read them by.
 */
public final class InvitePreference extends InvitedPhonesPrefs {

    /**
     * Never built; the inherited static methods are used through this name.
     */
    private InvitePreference() {
    }
}
