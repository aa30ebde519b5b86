/*
 * Holds a message's attributes as public mutable fields and offers a static classifier that turns
 * a sender flag, two kind flags, a sub type and a read flag into a small integer kind code.
 * getMessageKind reads only its arguments and none of the fields, so it can be called without an
 * instance. Sub types 4352, 9472 and 768 map to 8, 9 and 12 for every sender.
 */
package sg.bigo.drarimex.iheima.datatypes;

public class MessageTypeResolver {
    public int chatType;
    public int count;
    public String content;
    public long createTime;
    public int duration;
    public String extra;
    public String fileName;
    public String filePath;
    public int height;
    public String imageUrl;
    public boolean isDeleted;
    public boolean isRead;
    public boolean isSelf;
    public int level;
    public boolean encrypted;
    public int msgType;
    public String senderAvatar;
    public String senderName;
    public long expireTime;
    public long seqId;
    public int status;
    public int subType;
    public String thumbUrl;
    public String title;
    public long timestamp;
    public long updateTime;
    public String url;
    public int width;

    // Maps the message flags and sub type to a kind code; 5 is the fallback.
    public static int getMessageKind(boolean isSelfMessage, boolean imMessage,
            boolean mediaMessage, int subType, boolean read) {
        int i;
        // Own messages split media, IM and other messages further; the other-sender branch below
        // never reads imMessage or read.
        if (isSelfMessage) {
            if (subType == 4352) {
                return 8;
            } else if (subType == 9472) {
                return 9;
            } else {
                if (subType == 768) {
                    return 12;
                }
                // 6144 yields 13 only for IM messages here; a non-IM 6144 falls through, giving 3
                // if media and 10 otherwise.
                if (subType != 6144 || !imMessage) {
                    if (mediaMessage) {
                        // Media codes: 5632, 256, 3328 or 1792 give 1, any other sub type gives 3.
                        return (subType == 5632 || subType == 256 || subType == 3328 || subType == 1792) ? 1 : 3;
                    } else {
                        if (imMessage) {
                            if (subType == 3072 || subType == 8704) {
                                return 4;
                            }
                            if (subType == 6400 || subType == 6656 || subType == 6912 || subType == 7168 || subType == 5888 || subType == 17920) {
                                return 4;
                            }
                            // For an own IM message, 256 or 1792 gives 5 and every sub type not
                            // listed above gives 2; for example 512 gives 2.
                            if (subType != 256 && subType != 1792) {
                                return 2;
                            }
                            return 5;
                        } else if (subType == 6144 || subType == 6400 || subType == 6656 || subType == 6912 || subType == 7168 || subType == 5888) {
                            return 10;
                        } else {
                            // Only here does read matter: sub type 256 gives 5 when unread and 2
                            // when read, while 1792 gives 5 either way.
                            if (subType == 1792 || (subType == 256 && !read)) {
                                return 5;
                            }
                            return 2;
                        }
                    }
                } else {
                    return 13;
                }
            }
        } else if (subType == 4352) {
            return 8;
        } else {
            if (subType == 9472) {
                return 9;
            }
            if (subType == 768) {
                return 12;
            }
            if (subType == 6144) {
                return 13;
            }
            // Same media mapping as for own messages, with 1 for 5632, 256, 3328 or 1792 and 3
            // otherwise.
            if (mediaMessage) {
                if (subType != 5632 && subType != 256 && subType != 3328) {
                    if (subType != 1792) {
                        i = 3;
                        return i;
                    }
                }
                i = 1;
                return i;
            } else if (subType == 256 || subType == 3584 || subType == 1792 || subType == 3328) {
                return 7;
            } else {
                return 6;
            }
        }
    }
}
