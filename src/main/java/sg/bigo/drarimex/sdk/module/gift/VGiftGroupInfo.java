package sg.bigo.drarimex.sdk.module.gift;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.sdk.protocol.chatroom.random.gift.VGiftInfo;

/**
 * A group of virtual gifts as the gift shop lists them: its id and name and the gifts in it.
 */
public class VGiftGroupInfo implements Parcelable {
    public int mGroupId;
    public String mGroupName;
    public List<VGiftInfo> mGiftInfos = new ArrayList<VGiftInfo>();

    public static final Parcelable.Creator<VGiftGroupInfo> CREATOR = new Parcelable.Creator<VGiftGroupInfo>() {
        @Override
        public VGiftGroupInfo createFromParcel(Parcel in) {
            VGiftGroupInfo info = new VGiftGroupInfo();
            // Reads must follow the order of writeToParcel: id, then name, then the gift list.
            info.mGroupId = in.readInt();
            info.mGroupName = in.readString();
            // Fills the list created with the object rather than replacing it.
            in.readTypedList(info.mGiftInfos, VGiftInfo.CREATOR);
            return info;
        }

        @Override
        public VGiftGroupInfo[] newArray(int size) {
            return new VGiftGroupInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the content carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mGroupId);
        out.writeString(mGroupName);
        out.writeTypedList(mGiftInfos);
    }
}
