/*
 * Carries a user's uid, name, head icon, gender and age through Android Parcels, with gender and
 * age kept as strings. writeToParcel and readFromParcel must keep the same order, the int uid
 * followed by the four strings, since FollowItemCreator reads the fields back by position through
 * CREATOR.
 */
package sg.bigo.drarimex.sdk.module.videocommunity.follows;

import android.os.Parcel;
import android.os.Parcelable;

public class FollowItem implements Parcelable {

    public int uid;
    public String name;
    public String headIcon;
    public String gender;
    public String age;

    private static final String JSON_KEY_GENDER = "gender";

    private static final String JSON_KEY_BIRTHDAY = "birth";

    public static final Creator<FollowItem> CREATOR = new FollowItemCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeInt(uid);
        dest.writeString(name);
        dest.writeString(headIcon);
        dest.writeString(gender);
        dest.writeString(age);
    }

    public void readFromParcel(android.os.Parcel source) {
        uid = source.readInt();
        name = source.readString();
        headIcon = source.readString();
        gender = source.readString();
        age = source.readString();
    }
}
