/*
 * Parcelable.Creator that rebuilds UserCoordinateAndLastPing objects from an Android Parcel
 * through that class's Parcel constructor, and allocates typed arrays for the framework.
 */
package sg.bigo.drarimex.sdk.protocol.userinfo;

import android.os.Parcel;
import android.os.Parcelable;

final class UserCoordinateAndLastPingCreator  implements Parcelable.Creator 
{
    @Override
    public Object createFromParcel(Parcel source) {
    	return fromParcel(source) ;
    }
    
    
    @Override
    public Object[] newArray(int size) {
        // Returns a UserCoordinateAndLastPing array whose elements are all null.
        return createArray(size) ;
    }
    
    
    public UserCoordinateAndLastPing [] createArray(int size) {
        return new UserCoordinateAndLastPing[size] ;
    }
    
    public UserCoordinateAndLastPing fromParcel(Parcel in) {
        return new UserCoordinateAndLastPing(in);
    }

}
