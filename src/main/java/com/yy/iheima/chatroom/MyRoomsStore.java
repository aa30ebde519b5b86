/*
 * Caches the current user's room list in the "chat_room" shared preferences under "myRooms". The
 * value is one JSON object holding the owner uid and an array of rooms, each with room id, sid,
 * name and locked flag. Loading returns rooms only when the stored uid matches the one asked for,
 * and stamps that uid as each room's owner. Errors in either direction are logged and swallowed.
 */
package com.yy.iheima.chatroom;

import android.content.Context;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.chatroom.RoomInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyRoomsStore {
    private static final String TAG = MyRoomsStore.class.getSimpleName();

    /**
     * A null rooms list throws inside the try and is only logged, leaving the old stored value.
     * commit writes synchronously, and its boolean result is not checked.
     */
    public static void saveMyRooms(Context context, int uid, List<RoomInfo> rooms) {
        try {
            JSONObject json = new JSONObject();
            json.put("uid", uid);
            JSONArray array = new JSONArray();
            for (RoomInfo room : rooms) {
                // A room that fails to serialize is stored as a JSON null entry.
                array.put(roomToJson(room));
            }
            json.put("rooms", array);
            context.getSharedPreferences("chat_room", Context.MODE_PRIVATE)
                    .edit()
                    .putString("myRooms", json.toString())
                    .commit();
        } catch (Exception e) {
            BaseLogger.warnWithThrowable(TAG, "save my rooms throws exception", e);
        }
    }

    public static List<RoomInfo> loadMyRooms(Context context, int uid) {
        String str = context.getSharedPreferences("chat_room", Context.MODE_PRIVATE).getString("myRooms", null);
        // Returns null, not an empty list, when nothing is stored, the uid differs or parsing
        // fails. A stored empty array gives an empty list.
        if (str != null) {
            try {
                JSONObject json = new JSONObject(str);
                int ownerUid = json.getInt("uid");
                if (ownerUid == uid) {
                    JSONArray array = json.getJSONArray("rooms");
                    List<RoomInfo> list = new ArrayList<RoomInfo>();
                    for (int i = 0; i < array.length(); ++i) {
                        // getJSONObject throws on a non-object entry, and the outer catch then
                        // turns the whole load into null.
                        RoomInfo room = roomFromJson(array.getJSONObject(i));
                        if (room != null) {
                            // The owner uid is not stored per room, so it is restored from the uid
                            // argument.
                            room.ownerUid = uid;
                            list.add(room);
                        }
                    }
                    return list;
                }
            } catch (Exception e) {
                BaseLogger.warnWithThrowable(TAG, "get my rooms throws exception", e);
            }
        }
        return null;
    }

    private static JSONObject roomToJson(RoomInfo room) {
        try {
            JSONObject json = new JSONObject();
            json.put("roomId", room.roomId);
            json.put("sid", room.sid);
            json.put("name", room.roomName);
            json.put("locked", room.isLocked);
            return json;
        } catch (JSONException e) {
            BaseLogger.warnWithThrowable(TAG, "write room info to json throws exception", e);
            return null;
        }
    }

    private static RoomInfo roomFromJson(JSONObject json) {
        try {
            RoomInfo room = new RoomInfo();
            room.roomId = json.getLong("roomId");
            room.sid = json.getInt("sid");
            room.roomName = json.getString("name");
            // The locked flag is stored as a number and cast back to a byte here.
            room.isLocked = (byte) json.getInt("locked");
            return room;
        } catch (JSONException e) {
            BaseLogger.warnWithThrowable(TAG, "read room info from json throws exception", e);
            return null;
        }
    }
}
