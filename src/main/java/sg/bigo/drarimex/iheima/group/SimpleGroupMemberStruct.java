/*
 * Holds a group member's uid, group id, flag, user name and remark, all assigned once through the
 * constructor.
 */
package sg.bigo.drarimex.iheima.group;

import android.os.Parcel;
import android.os.Parcelable;

public class SimpleGroupMemberStruct implements Parcelable {
    public int mGroudId;
    public int mUid;
    public String userName;
    public String remark;
    /**
     * Defaults to 1 << 16 (65536), but the only constructor shown always overwrites it with its
     * flag argument.
     */
    public int flag = 1 << 16;

    public SimpleGroupMemberStruct(int uid, int groupId, int flag, String name, String remark) {
        this.mUid = uid;
        this.mGroudId = groupId;
        this.flag = flag;
        this.userName = name;
        this.remark = remark;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

}
