/*
 * Parcelable summary of one subgroup, built either from a server GroupDetailInfo or from a stored
 * GroupInfo. Its gid packs the sid and timestamp, which getSid and getTimestamp split back out
 * through ChatUtils, while getChatId returns it whole.
 */
package sg.bigo.drarimex.sdk.module.group;

import android.os.Parcel;
import android.os.Parcelable;

import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupDetailInfo;

public class SubGroupStruct implements Parcelable {
    public long gid;
    public String groupName;
    public int count;
    public int groupAttr;
    public int publicId;
    public int userCountLimit;
    public int verifyOption;
    public GroupExtension groupExtension;
    
    public static final Creator<SubGroupStruct> CREATOR = new SubGroupStructCreator();

    /**
     * The extension comes from the detail's JSON text; if parsing fails, revertJson still returns
     * an extension, with null logo fields.
     */
    public SubGroupStruct(GroupDetailInfo item) {
        gid = item.gid;
        groupName = item.groupName;
        count = item.count;
        groupAttr = item.groupAttr;
        publicId = item.publicId;
        userCountLimit = item.userCountLimit;
        verifyOption = item.verifyOption;
        groupExtension = GroupExtension.revertJson(item.extension);
    }

    /**
     * Built from a stored group: count and userCountLimit are not stored, so they stay 0.
     */
    public SubGroupStruct(GroupInfo item) {
        // The session key serves as the gid here, so getSid and getTimestamp read their parts from
        // it.
        gid = item.getSessionKey();
        groupName = item.groupName;
        count = 0;
        groupAttr = item.groupAttr;
        publicId = item.publicId;
        userCountLimit = 0;
        verifyOption = item.verify;
        groupExtension = new GroupExtension();
        groupExtension.logoUrl = item.logoUrl;
        groupExtension.bigLogoUrl = item.bigLogoUrl;
    }

    public SubGroupStruct() {
    }

    public int getSid(){
        return ChatUtils.getLowUnsignedInt(gid);
    }

    public long getChatId(){
        return gid;
    }

    public int getTimestamp(){
        return ChatUtils.getHighInt(gid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(gid);
        dest.writeString(groupName);
        dest.writeInt(count);
        dest.writeInt(groupAttr);
        dest.writeInt(publicId);
        dest.writeInt(userCountLimit);
        dest.writeInt(verifyOption);
        // writeValue stores a type tag with the extension, so a null extension is allowed and the
        // reader must use readValue in this same position.
        dest.writeValue(groupExtension);
    }
}
