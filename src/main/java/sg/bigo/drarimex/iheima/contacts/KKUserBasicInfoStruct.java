/*
 * Holds a user's basic profile and moves it across Android Parcels. writeToParcel writes uid and
 * version as ints and then seven strings, and the Parcel constructor reads them back in that same
 * sequence. copyFrom overwrites this object's profile fields from another instance.
 */
package sg.bigo.drarimex.iheima.contacts;

import android.os.Parcel;
import android.os.Parcelable;

public class KKUserBasicInfoStruct implements Parcelable {

    public String nickName;
    public String gender;
    public String birthday;
    public int uid = 0;
    public String headIconUrl;
    public String headIconUrlBig;
    public String city;
    public String homeTown;
    public int version = -1;

    public KKUserBasicInfoStruct() {

    }

    public KKUserBasicInfoStruct(Parcel in) {
        // just keep same order with write method
        uid = in.readInt();
        version = in.readInt();
        nickName = in.readString();
        gender = in.readString();
        birthday = in.readString();
        headIconUrl = in.readString();
        headIconUrlBig = in.readString();
        city = in.readString();
        homeTown = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uid);
        dest.writeInt(version);
        dest.writeString(nickName);
        dest.writeString(gender);
        dest.writeString(birthday);
        dest.writeString(headIconUrl);
        dest.writeString(headIconUrlBig);
        dest.writeString(city);
        dest.writeString(homeTown);
    }

    /**
     * The Parcelable contract requires this static field, and Android looks it up by name to
     * rebuild instances.
     */
    public static final Parcelable.Creator<KKUserBasicInfoStruct> CREATOR = new KKUserBasicInfoCreator();

    /**
     * References are assigned directly, so both objects then point at the same String instances.
     * src must be non-null, or the first field read throws NullPointerException.
     */
    public void copyFrom(KKUserBasicInfoStruct src) {
        nickName = src.nickName;
        gender = src.gender;
        birthday = src.birthday;
        uid = src.uid;
        headIconUrl = src.headIconUrl;
        headIconUrlBig = src.headIconUrlBig;
        city = src.city;
        homeTown = src.homeTown;
    }

}
