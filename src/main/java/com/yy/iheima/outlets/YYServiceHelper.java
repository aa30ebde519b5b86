package com.yy.iheima.outlets;

/** The signed-in account as the community screens ask the service for it. */
public final class YYServiceHelper {

    private YYServiceHelper() {
    }

    /**
     * Gives the same uid as getUid; both read it from ConfigOutlet.
     */
    public static int getMyUid() throws YYServiceUnboundException {
        return ConfigOutlet.getUid();
    }

    public static int getUid() throws YYServiceUnboundException {
        return ConfigOutlet.getUid();
    }

    public static String getAccountName() throws YYServiceUnboundException {
        return ConfigOutlet.getNickName();
    }

    public static String getAccountAvatar() throws YYServiceUnboundException {
        return ConfigOutlet.getMyAvatarUrl();
    }

    /** The key of the user's avatar in the store. */
    public static String getAvatarKey() throws YYServiceUnboundException {
        return ConfigOutlet.getAccountKey();
    }

    /** The user's avatar picture as stored on the device. */
    public static byte[] getAvatarBytes() throws YYServiceUnboundException {
        // Null stands for no picture: no path, no regular file at it, or a failed read.
        String path = AccountInfo.getAvatarPath();
        if (path == null) {
            return null;
        }
        java.io.File file = new java.io.File(path);
        // A missing file or a directory at the path both count as no picture.
        if (!file.isFile()) {
            return null;
        }
        try {
            return java.nio.file.Files.readAllBytes(file.toPath());
        } catch (java.io.IOException e) {
            // A read error is swallowed, so callers cannot tell it from an absent picture.
            return null;
        }
    }

    /** The session cookie the service signs requests with. */
    public static byte[] getCookie() throws YYServiceUnboundException {
        return ConfigOutlet.getSessionKey();
    }
}
