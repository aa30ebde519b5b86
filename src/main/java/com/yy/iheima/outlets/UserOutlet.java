package com.yy.iheima.outlets;

/** The signed-in user as the profile helpers ask the service for it. */
public final class UserOutlet {

    private UserOutlet() {
    }

    /** The signed-in user's uid; 0 when the service cannot tell. */
    public static int getMyUid() throws YYServiceUnboundException {
        // Same value as ConfigOutlet.getUid. 0 stands for "unknown".
        return ConfigOutlet.getUid();
    }
}
