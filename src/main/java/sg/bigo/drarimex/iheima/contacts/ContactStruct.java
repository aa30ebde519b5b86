/*
 * Stores a deprecated, Parcelable contact record. Two records count as equal, and hash the same,
 * when only their phone numbers match.
 */
package sg.bigo.drarimex.iheima.contacts;

import android.os.Parcel;
import android.os.Parcelable;

@Deprecated
public class ContactStruct implements Parcelable {
    public String phone;
    public String pinyin;
    public String name;
    public String remark;
    public int uid;
    public int blocked;
    public int friendSrc;

    public ContactStruct(){
        
    }
    
    /**
     * Field order must match writeToParcel exactly.
     */
    public ContactStruct(Parcel p){
        phone = p.readString();
        pinyin = p.readString();
        name = p.readString();
        remark = p.readString();
        uid = p.readInt();
        blocked = p.readInt();
        friendSrc = p.readInt();
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(phone);
        dest.writeString(pinyin);
        dest.writeString(name);
        dest.writeString(remark);
        dest.writeInt(uid);
        dest.writeInt(blocked);
        dest.writeInt(friendSrc);
    }

    public static final Parcelable.Creator<ContactStruct> CREATOR 
                    = new ContactStructCreator();

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        
        sb.append("ContactStruct [phone=").append(phone).append(", pinyin=")
          .append(pinyin).append(", name=").append(name).append(", remark=")
          .append(remark).append(", uid=").append(uid).append(", blocked=")
          .append(blocked).append(", friendSrc=").append(friendSrc).append("]");
        
        return sb.toString();
    }

    /**
     * Only the phone is hashed, which keeps this consistent with equals.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((phone == null) ? 0 : phone.hashCode());
        return result;
    }

    /**
     * Two structs with the same phone are equal even when uid, name or blocked differ, so a
     * HashSet keeps only one of them. Two null phones also count as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ContactStruct other = (ContactStruct) obj;
        if (phone == null) {
            if (other.phone != null)
                return false;
        } else if (!phone.equals(other.phone))
            return false;
        return true;
    }
    
    
}
