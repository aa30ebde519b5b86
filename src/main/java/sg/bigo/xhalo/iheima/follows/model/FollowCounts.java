package sg.bigo.xhalo.iheima.follows.model;

/**
 * The follow counts of one user (fans, follows, friends, new fans not yet seen), with the
 * string form kept in the preferences cache.
 */
public class FollowCounts {
    public int fansCount;
    public int followCount;
    public int friendCount;
    /** New followers since the user last looked; shown as the unread badge. */
    public int unreadCount;

    /** The cache form: the four counts joined by commas. */
    public String toCacheString() {
        // For example, 12 fans, 3 follows, 2 friends and 1 unread give "12,3,2,1".
        return fansCount + "," + followCount + "," + friendCount + "," + unreadCount;
    }

    /** Reads the form written by toCacheString; fields that are missing or malformed stay 0. */
    public void parseCacheString(String cache) {
        // cache must not be null. split drops trailing empty fields, so "12,3,," yields two parts
        // and the last two counts become 0. Any parts past the fourth are ignored.
        String[] parts = cache.split(",");
        fansCount = parsePart(parts, 0);
        followCount = parsePart(parts, 1);
        friendCount = parsePart(parts, 2);
        unreadCount = parsePart(parts, 3);
    }

    private static int parsePart(String[] parts, int index) {
        if (index >= parts.length) {
            return 0;
        }
        try {
            // Spaces are trimmed. A value outside the int range also throws and reads as 0.
            return Integer.parseInt(parts[index].trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public String toString() {
        return "FollowCounts{fans=" + fansCount + ", follow=" + followCount + ", friend=" + friendCount
                + ", unread=" + unreadCount + "}";
    }
}
