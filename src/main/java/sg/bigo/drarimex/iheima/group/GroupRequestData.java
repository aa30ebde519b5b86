/*
 * Holds one request to join a group: applicant, message, target group, admin decision, and read
 * state. It travels between components as a Parcelable, written by writeToParcel and read back
 * through CREATOR. It can also be filled from a protocol ApplyJoinGroupRecordV2 through
 * copyFromRecord. The option field holds one of the GROUP_REQUEST_OPTION_* codes, and hasHandled
 * and getOptionText are derived from it.
 */
package sg.bigo.drarimex.iheima.group;

import android.os.Parcel;
import android.os.Parcelable;

import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.sdk.protocol.groupchat.groupnewfeature.ApplyJoinGroupRecordV2;

public class GroupRequestData implements Parcelable {
    /**
     * Codes stored in option. NONE (0) is the only value that hasHandled treats as still pending.
     */
    public static final int GROUP_REQUEST_OPTION_NONE = 0;
    public static final int GROUP_REQUEST_OPTION_PASS = 1;
    public static final int GROUP_REQUEST_OPTION_REJECT = 2;
    public static final int GROUP_REQUEST_OPTION_IGNORE = 3;
    public static final int GROUP_REQUEST_OPTION_ALREADYIN = 4;
    public int option;
    public int mUid;
    public String mName;
    public String mLeaveMsg;
    public int sid;
    public int groupTimeStamp;
    public long optionTimeStamp;
    public long gid;
    public int admin_uid;
    public int reqSeqid;
    public String groupName;
    public int isReaded;
    public String admin_name;
    public int groupAttr;
    public long parentId;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        // Prints the uid as unsigned 32-bit, so mUid = -1 appears as 4294967295 rather than -1.
        sb.append(((long) mUid & 0xffffffffL)).append(",");
        sb.append(mName).append(",");
        sb.append(mLeaveMsg).append(",");
        sb.append(gid).append(",");
        sb.append(option).append("]");
        return sb.toString();
    }

    public boolean hasHandled() {
        return option != GROUP_REQUEST_OPTION_NONE;
    }

    /**
     * Only the exact value 1 counts as read; 0, 2 or any other value returns false.
     */
    public boolean hasReaded() {
        return isReaded == 1;
    }

    /**
     * For NONE it returns the label of the action still available, rather than a past-tense status
     * like the other cases. Any option outside 0..4 falls through the switch and returns an empty
     * string.
     */
    public String getOptionText() {
        String text = "";
        switch (option) {
        case GROUP_REQUEST_OPTION_NONE:
            text = "同意";
            break;
        case GROUP_REQUEST_OPTION_PASS:
            text = "已同意";
            break;
        case GROUP_REQUEST_OPTION_REJECT:
            text = "已拒绝";
            break;
        case GROUP_REQUEST_OPTION_IGNORE:
            text = "已忽略";
            break;
        case GROUP_REQUEST_OPTION_ALREADYIN:
            text = "已加入";
            break;
        }
        return text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the contract that GroupRequestCreator.readFromParcel replays. Both
     * methods must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mUid);
        dest.writeString(mName);
        dest.writeString(mLeaveMsg);
        dest.writeInt(option);
        dest.writeInt(sid);
        dest.writeInt(groupTimeStamp);
        dest.writeLong(gid);
        dest.writeInt(admin_uid);
        dest.writeInt(reqSeqid);
        dest.writeLong(optionTimeStamp);
        dest.writeString(groupName);
        dest.writeInt(isReaded);
        dest.writeString(admin_name);
        dest.writeInt(groupAttr);
        dest.writeLong(parentId);
    }

    /**
     * Overwrites only the decision-related and group fields. mName, isReaded, groupTimeStamp and
     * admin_name keep whatever they held before. sid is not copied; it is derived from gid through
     * ChatUtils.getLowUnsignedInt.
     */
    public void copyFromRecord(ApplyJoinGroupRecordV2 record) {
        mUid = record.uid;
        mLeaveMsg = record.words;
        option = record.finalOpinion;
        gid = record.gid;
        sid = ChatUtils.getLowUnsignedInt(record.gid);
        admin_uid = record.finalAdmin;
        reqSeqid = record.seqId;
        optionTimeStamp = record.timeStamp;
        groupName = record.groupName;
        groupAttr = record.groupAttr;
        parentId = record.parentId;
    }

    /**
     * Shared creator that Parcel uses to rebuild instances, with reads in the same order as
     * writeToParcel.
     */
    public static final Creator<GroupRequestData> CREATOR =  new GroupRequestCreator();
}
