package com.yy.iheima.outlets;

/** The signed-in user: uid, nick name, avatar. */
public final class MyUserInfo {

    private MyUserInfo() {
    }

    /**
     * All three getters read ConfigOutlet, and its unbound-service exception passes straight
     * through.
     */
    public static int getUid() throws YYServiceUnboundException {
        return ConfigOutlet.getUid();
    }

    public static String getNickName() throws YYServiceUnboundException {
        return ConfigOutlet.getNickName();
    }

    public static String getHeadIconUrl() throws YYServiceUnboundException {
        return ConfigOutlet.getMyAvatarUrl();
    }
}
