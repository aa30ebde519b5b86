/*
 * Applies name updates carried by broadcasts to NameCacheFacade. Each KeyName in the "data_extra"
 * list is dispatched by its type; unknown types are skipped. KeyName is a parcelable record of one
 * update, and its type decides which key fields it uses. Contacts use strMainKey. User names, user
 * remarks and group names use intMainKey. Group member remarks use intMainKey plus intSubKey. The
 * write and read paths must handle the same fields in the same order for each type.
 */
package sg.bigo.drarimex.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

class NameCacheReceiver extends BroadcastReceiver {
    public static class KeyName implements Parcelable {
        static final int TYPE_CONTACT = 1;
        static final int TYPE_USER_NAME = 2;
        static final int TYPE_USER_REMARK = 3;
        static final int TYPE_GROUP_NAME = 4;
        static final int TYPE_GROUP_USER_REMARK = 5;

        /**
         * Used by the framework to rebuild KeyName objects when the list extra is unparcelled.
         */
        public static final Creator<KeyName> CREATOR = new KeyNameCreator();

        /**
         * type selects which of the key fields below are written, read and applied.
         */
        int type;
        String strMainKey;
        int intMainKey;
        int intSubKey;
        String name;

        public KeyName(int type) {
            this.type = type;
        }

        public KeyName(Parcel in) {
            readFromParcel(in);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // type goes first so readFromParcel can choose the matching branch before reading
            // anything else. An unknown type writes only this int.
            dest.writeInt(type);
            if (type == TYPE_CONTACT) {
                writeToParcelTypeContact(dest);
            } else if (type == TYPE_USER_NAME || type == TYPE_USER_REMARK) {
                // Example: a remark for uid 42 set to "Bob" is written as int 3, int 42, string
                // "Bob".
                writeToParcelTypeUser(dest);
            } else if (type == TYPE_GROUP_NAME) {
                writeToParcelTypeGroup(dest);
            } else if (type == TYPE_GROUP_USER_REMARK) {
                writeToParcelTypeGroupUser(dest);
            }
        }

        public void readFromParcel(Parcel src) {
            // Mirrors writeToParcel; if a type's field order changes on one side and not the
            // other, later fields are read misaligned.
            type = src.readInt();
            if (type == TYPE_CONTACT) {
                readFromParcelTypeContact(src);
            } else if (type == TYPE_USER_NAME || type == TYPE_USER_REMARK) {
                readFromParcelTypeUser(src);
            } else if (type == TYPE_GROUP_NAME) {
                readFromParcelTypeGroup(src);
            } else if (type == TYPE_GROUP_USER_REMARK) {
                readFromParcelTypeGroupUser(src);
            }
        }

        private void writeToParcelTypeContact(Parcel dest) {
            dest.writeString(strMainKey);
            dest.writeString(name);
        }
        
        private void readFromParcelTypeContact(Parcel src) {
            strMainKey = src.readString();
            name = src.readString();
        }
        
        private void writeToParcelTypeUser(Parcel dest) {
            dest.writeInt(intMainKey);
            dest.writeString(name);
        }
        
        private void readFromParcelTypeUser(Parcel src) {
            intMainKey = src.readInt();
            name = src.readString();
        }
        
        private void writeToParcelTypeGroup(Parcel dest) {
            dest.writeInt(intMainKey);
            dest.writeString(name);
        }
        
        private void readFromParcelTypeGroup(Parcel src) {
            intMainKey = src.readInt();
            name = src.readString();
        }
        
        private void writeToParcelTypeGroupUser(Parcel dest) {
            dest.writeInt(intMainKey);
            dest.writeInt(intSubKey);
            dest.writeString(name);
        }
        
        /**
         * Reads the sid and then the uid in the same order that writeToParcelTypeGroupUser writes
         * them.
         */
        private void readFromParcelTypeGroupUser(Parcel src) {
            intMainKey = src.readInt();
            intSubKey = src.readInt();
            name = src.readString();
        }
        
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        // If the extra is absent, the result is null and nothing is applied.
        ArrayList<KeyName> dataList = intent.getParcelableArrayListExtra("data_extra");
        if (dataList != null) {
            for (KeyName name : dataList) {
                // The branches mirror the parcel types; a type not listed here is ignored.
                if (name.type == KeyName.TYPE_CONTACT) {
                    NameCacheFacade.getInstance().setPhoneName(name.strMainKey, name.name);
                } else if (name.type == KeyName.TYPE_USER_NAME) {
                    NameCacheFacade.getInstance().setUserName(name.intMainKey, name.name);
                } else if (name.type == KeyName.TYPE_USER_REMARK) {
                    NameCacheFacade.getInstance().setUserRemark(name.intMainKey, name.name);
                } else if (name.type == KeyName.TYPE_GROUP_NAME) {
                    NameCacheFacade.getInstance().setDisplayName(name.intMainKey, name.name);
                } else if (name.type == KeyName.TYPE_GROUP_USER_REMARK) {
                    // intMainKey is passed as the group sid and intSubKey as the member uid.
                    NameCacheFacade.getInstance().setGroupUserRemark(name.intMainKey, name.intSubKey, name.name);
                }
            }
        }
    }

}
