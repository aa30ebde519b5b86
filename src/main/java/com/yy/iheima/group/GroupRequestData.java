/*
 * Holds one request to join a group: who applied, their message, the group, and how the request
 * was handled. copyFromRecord fills it from an ApplyJoinGroupRecord, and it moves between Android
 * components as a Parcelable rebuilt by GroupRequestDataCreator. The parcel carries no field
 * names, so writeToParcel and GroupRequestDataCreator.createRequestData must write and read the
 * same fields in the same order.
 */
package com.yy.iheima.group;

import android.os.Parcel;
import android.os.Parcelable;

import com.yy.iheima.content.ChatUtils;
import com.yy.sdk.protocol.groupchat.groupnewfeature.ApplyJoinGroupRecord;

/**
 * group request data
 * 每一条数据对应一个请求加入群的申请信息
 */
public class GroupRequestData implements Parcelable {
    // option
    public static final int GROUP_REQUEST_OPTION_NONE = 0;
    /**
     * Only NONE counts as unhandled in hasHandled; every other code, including unknown ones,
     * counts as handled.
     */
    public static final int GROUP_REQUEST_OPTION_PASS = 1;
    public static final int GROUP_REQUEST_OPTION_REJECT = 2;
    public static final int GROUP_REQUEST_OPTION_IGNORE = 3;
    public static final int GROUP_REQUEST_OPTION_ALREADYIN = 4; // 已经在群中

    public int mUid;
    public String mName;
    public String mLeaveMsg; // 留言
    public int option = GROUP_REQUEST_OPTION_NONE;
    public int sid; // group id
    public int groupTimeStamp; // the timestamp of the group
    public long gid;
    public int admin_uid;

    public String admin_name; // 群主的昵称

    public int reqSeqid;
    public long optionTimeStamp;
    public String groupName; // 申请加入的群名称

    public int isReaded; // 是否已读

    @Override
    public String toString(){
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        // Masking with 0xFFFFFFFFL prints the uid as unsigned, so an mUid of -1 appears as
        // 4294967295.
        sb.append(0xFFFFFFFFL & mUid).append(",");
        sb.append(mName).append(",");
        sb.append(mLeaveMsg).append(",");
        sb.append(gid).append(",");
        sb.append(option).append("]");
        return sb.toString();
    }

    /**
     * @return true means this request has been processed; false means it is in
     *         processing
     */
    public boolean hasHandled() {
        return option != GROUP_REQUEST_OPTION_NONE;
    }

    public boolean hasReaded() {
        // Only exactly 1 counts as read; 0 or any other value means unread.
        return isReaded == 1 ? true : false;
    }

    public String getOptionText() {
        String text = "";
        switch (option) {
            case GROUP_REQUEST_OPTION_NONE:
                // An unhandled request shows the action label rather than a status; codes outside
                // the five constants give empty text.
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
            default:
                text = "";
                break;
        }

        return text;
    }

    public static final Parcelable.Creator<GroupRequestData> CREATOR = new GroupRequestDataCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding or moving a field here needs the same change at the same position in
        // GroupRequestDataCreator.createRequestData.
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
    }

    public void copyFromRecord(ApplyJoinGroupRecord data) {
        mUid = data.uid;
        mLeaveMsg = data.words;
        option = data.finalOpinion;
        gid = data.gid;
        // sid is derived from gid through ChatUtils.getLowInt; mName, admin_name, groupTimeStamp
        // and isReaded are not set here and keep their previous values.
        sid = ChatUtils.getLowInt(data.gid);
        admin_uid = data.finalAdmin;

        reqSeqid = data.seqId;
        optionTimeStamp = data.timeStamp;
        groupName = data.groupName;
    }
}
