package sg.bigo.drarimex.iheima.util;

/**
 * 判断UID所在的范围
 */
public class UidRanges {

    /**
     * The bounds are inclusive: 20000 is a system uid and 20001 is an app uid.
     */
    public static boolean isAppUid(long uid) {
        return uid >= 20001 && uid <= 30000;
    }

    public static boolean isSystemUid(long uid) {
        return uid >= 10000 && uid <= 20000;
    }

    public static boolean isLargeUid(long uid) {
        return (uid >= 500000 && uid <= 999999);
    }

    //既不在系统范围也不在大号范围内
    public static boolean isOtherUid(long uid) {
        // App uids (20001 to 30000) are outside both checked ranges, so this also returns true for
        // them.
        return !isSystemUid(uid) && !isLargeUid(uid);
    }

    /** An official account's uid (the system range). */
    public static boolean isOfficialUid(int uid) {
        return isSystemUid(uid & 0xFFFFFFFFL);
    }

    /** An ordinary user's uid (neither system nor large). */
    public static boolean isUserUid(int uid) {
        return isOtherUid(uid & 0xFFFFFFFFL);
    }
}
