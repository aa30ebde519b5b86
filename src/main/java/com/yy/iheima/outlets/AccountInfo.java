package com.yy.iheima.outlets;

/**
 * The signed-in account's values as the account screens read them: the same service values as
 * ConfigOutlet, plus the user's gender under the name those screens use.
 */
public final class AccountInfo extends ConfigOutlet {

    /**
     * Static calls only; never instantiated.
     */
    private AccountInfo() {
    }

    /** The user's gender, which goes with the avatar when no picture is set. */
    public static String getAvatarPath() throws YYServiceUnboundException {
        return getAccountKey();
    }
}
