/*
 * Parcelable creator that rebuilds a UserRegisterInfo through its Parcel constructor and allocates
 * typed arrays of the requested size.
 */
package sg.bigo.xhalo.iheima.login;

import android.os.Parcel;
import android.os.Parcelable;

final class UserRegisterInfoCreator implements Parcelable.Creator<UserRegisterInfo> {
    UserRegisterInfoCreator() {
    }

    @Override
    public UserRegisterInfo createFromParcel(Parcel source) {
        return new UserRegisterInfo(source);
    }

    @Override
    public UserRegisterInfo[] newArray(int size) {
        return new UserRegisterInfo[size];
    }
}
