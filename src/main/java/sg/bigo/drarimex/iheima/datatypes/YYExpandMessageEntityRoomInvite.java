/*
 * Room invite entity of an expand message, holding a room id and a user count that are converted
 * to and from JSON and a Parcel. The Parcel constructor reads the long and then the int, in the
 * order writeToParcel writes them.
 */
package sg.bigo.drarimex.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class YYExpandMessageEntityRoomInvite extends YYExpandMessage.YYExpandMessageEntity {
    private static final String JSON_KEY_ROOM_ID = "room_id";
    private static final String JSON_KEY_ROOM_USER_COUNT = "room_user_count";

    private long room_id;
    /**
     * Starts at 1 only on a fresh instance; parsing JSON always overwrites it.
     */
    private int room_user_count = 1;

    public static final Parcelable.Creator<YYExpandMessageEntityRoomInvite> CREATOR
        = new ExpandMessageEntityRoomInviteCreator();

    public YYExpandMessageEntityRoomInvite() {

    }

    YYExpandMessageEntityRoomInvite(Parcel src) {
        readFromParcel(src);
    }

    public void readFromParcel(Parcel src) {
        room_id = src.readLong();
        room_user_count = src.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(room_id);
        dest.writeInt(room_user_count);
    }

    @Override
    public void parsemJSONObject(JSONObject jo) {
        if (jo != null) {
            room_id = jo.optLong(JSON_KEY_ROOM_ID);
            // optInt yields 0 for a missing key, so JSON without room_user_count turns the initial
            // 1 into 0; likewise a missing room_id gives 0.
            room_user_count = jo.optInt(JSON_KEY_ROOM_USER_COUNT);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public long getRoomId() {
        return room_id;
    }

    public void setRoomId(long id) {
        room_id = id;
    }

    public int getUserCount() {
        return room_user_count;
    }

    public void setUserCount(int count) {
        room_user_count = count;
    }

    @Override
    public JSONObject getmJSONObjectStr() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(JSON_KEY_ROOM_ID, room_id);
            jsonObject.put(JSON_KEY_ROOM_USER_COUNT, room_user_count);
        } catch (JSONException e) {
            throw new IllegalArgumentException(
                "YYExpandMessageEntityRoomInvite genMessageText: compose json failed" + e);
        }

        return jsonObject;
    }
}
