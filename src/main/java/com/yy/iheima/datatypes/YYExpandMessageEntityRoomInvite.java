/*
 * Carries a room invitation's room id and user count, and moves them between JSON, a Parcel and
 * the accessors. In the Parcel the long id is followed by the int count.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

// {"room_id":1211335,"room_user_count":2}
public class YYExpandMessageEntityRoomInvite extends YYExpandMessage.YYExpandMessageEntity {
    private final  static String JSON_KEY_ROOM_ID = "room_id";
    private final static String JSON_KEY_ROOM_USER_COUNT = "room_user_count";

    private long room_id;
    /**
     * Starts at 1 for instances built by the no-arg constructor, but parsemJSONObject replaces it
     * with 0 when the key is missing.
     */
    private int room_user_count = 1;

    public YYExpandMessageEntityRoomInvite() {

    }

    public static final Parcelable.Creator<YYExpandMessageEntityRoomInvite> CREATOR = new YYExpandMessageEntityRoomInviteCreator();

    YYExpandMessageEntityRoomInvite(Parcel parcel) {
        super();
        readFromParcel(parcel);
    }

    /**
     * Reads the long id and then the int count, the same order writeToParcel writes them.
     */
    public void readFromParcel(Parcel in) {
        room_id = in.readLong();
        room_user_count = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(room_id);
        dest.writeInt(room_user_count);
    }

    @Override
    public void parsemJSONObject(JSONObject data) {
        if (data == null) return;

        // optLong and optInt give 0 for missing or non-numeric values. For example, {"room_id":5}
        // yields id 5 and count 0, not the default 1.
        room_id = data.optLong(JSON_KEY_ROOM_ID);
        room_user_count = data.optInt(JSON_KEY_ROOM_USER_COUNT);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getRoomId(){
        return room_id;
    }

    public void setRoomId(long roomId){
        room_id = roomId;
    }

    public int getUserCount(){
        return room_user_count;
    }

    public void setUserCount(int userCount){
        room_user_count = userCount;
    }

    @Override
    public JSONObject getmJSONObjectStr() {
        // Both keys are always written, even when their values are zero.
        JSONObject json = new JSONObject();
        try {
            json.put(JSON_KEY_ROOM_ID, room_id);
            json.put(JSON_KEY_ROOM_USER_COUNT, room_user_count);
        } catch (JSONException e) {
            throw new IllegalArgumentException("YYExpandMessageEntityRoomInvite genMessageText: compose json failed" + e);
        }
        return json;
    }
}
