/*
 * Holds the relation with one uid as two 0/1 flags and converts to and from a single type code: 1
 * sets follows, 2 sets fans, and 3 sets both.
 */
package sg.bigo.drarimex.iheima.follows;

/**
 * 描述与某个uid之间的follow关系
 */
public class FollowRelation {

    public int uid;
    public int follows;
    public int fans;

    public FollowRelation() {
    }

    public FollowRelation(int uid, int relationType) {
        this.uid = uid;
        switch (relationType) {
        case 1:
            this.follows = 1;
            break;
        case 2:
            this.fans = 1;
            break;
        case 3:
            this.fans = 1;
            this.follows = 1;
            break;
        // Any other code, including 0, leaves both flags at 0.
        default:
        }
    }

    /**
     * Inverse of the constructor, and flags other than exactly 1 count as unset; new
     * FollowRelation(uid, 3).getRelationType() returns 3.
     */
    public byte getRelationType() {
        byte ret = 0;
        if (fans == 1 && follows == 1) {
            ret = 3;
        } else if (fans == 1) {
            ret = 2;
        } else if (follows == 1) {
            ret = 1;
        }
        return ret;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The mask prints uid as unsigned, so -1 shows as 4294967295.
        sb.append("uid:").append((uid) & 0xFFFFFFFFL);
        sb.append(", follow:").append(follows);
        sb.append(", fan:").append(fans);
        sb.append(", relationType:").append(getRelationType());
        return sb.toString();
    }
}
