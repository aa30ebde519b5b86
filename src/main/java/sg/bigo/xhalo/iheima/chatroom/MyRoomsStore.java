/*
 * Caches the current user's room list as one JSON string in the xhalo_chat_room shared preferences
 * under key myRooms, tagged with the owning uid. saveMyRooms writes the uid plus an array holding
 * roomId, sid, name and locked for each room. loadMyRooms returns those rooms only when the stored
 * uid matches the one asked for. Each save replaces the whole stored list, and every failure is
 * logged instead of thrown.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;

public class MyRoomsStore
{

    private static final String TAG = MyRoomsStore.class.getSimpleName();

    public MyRoomsStore()
    {
    }

    /**
     * commit() writes synchronously and replaces any earlier value. If anything throws, the
     * exception is logged and the stored value is left as it was.
     */
    public static void saveMyRooms(Context context, int uid, List<RoomInfo> rooms)
    {
        try
        {
            JSONObject jsonobject = new JSONObject();
            jsonobject.put("uid", uid);
            JSONArray jsonarray = new JSONArray();
            RoomInfo roominfo;
            // Each room goes through roomToJson and is appended in list order.
            for(Iterator<RoomInfo> iterator = rooms.iterator(); iterator.hasNext(); jsonarray.put(roomToJson(roominfo)))
                roominfo = iterator.next();

            jsonobject.put("rooms", jsonarray);
            context.getSharedPreferences("xhalo_chat_room", Context.MODE_PRIVATE).edit().putString("myRooms", jsonobject.toString()).commit();
        }
        catch(Exception exception)
        {
            LevelLogUtil.warnWithThrowable(TAG, "save my rooms throws exception", exception);
        }
    }

    /**
     * Returns null when nothing is stored, when the stored uid differs from ownerUid, or when
     * parsing throws. A stored empty array gives an empty list.
     */
    public static List<RoomInfo> loadMyRooms(Context context, int ownerUid)
    {
        List<RoomInfo> list = null;
        String s = context.getSharedPreferences("xhalo_chat_room", Context.MODE_PRIVATE).getString("myRooms", null);
        if(s != null)
        {
            try {
                JSONObject jsonobject = new JSONObject(s);
                // For example, data saved for uid 1001 loads as null when asked for uid 2002.
                if(jsonobject.getInt("uid") == ownerUid) {
                    JSONArray jsonarray = jsonobject.getJSONArray("rooms");
                    ArrayList<RoomInfo> arraylist = new ArrayList<RoomInfo>();
                    for(int j = 0; j < jsonarray.length(); j++) {
                        RoomInfo roominfo = roomFromJson(jsonarray.getJSONObject(j));
                        // ownerUid is not part of the stored JSON, so it is filled in from the
                        // argument. An entry that failed to parse is skipped.
                        if(roominfo != null) {
                            roominfo.ownerUid = ownerUid;
                            arraylist.add(roominfo);
                        }
                    }
                    list = arraylist;
                }
            }
            catch(Exception exception)
            {
                LevelLogUtil.warnWithThrowable(TAG, "get my rooms throws exception", exception);
            }
        }
        return list;
    }

    /**
     * Writes four fields; isLocked is stored as a number and read back with getInt cast to byte.
     * Returns null if a put throws.
     */
    private static JSONObject roomToJson(RoomInfo roominfo)
    {
        JSONObject jsonobject;
        try
        {
            jsonobject = new JSONObject();
            jsonobject.put("roomId", roominfo.roomId);
            jsonobject.put("sid", roominfo.sid);
            jsonobject.put("name", roominfo.roomName);
            jsonobject.put("locked", roominfo.isLocked);
        }
        catch(JSONException jsonexception)
        {
            LevelLogUtil.warnWithThrowable(TAG, "write room info to json throws exception", jsonexception);
            jsonobject = null;
        }
        return jsonobject;
    }

    /**
     * A missing or wrongly typed field makes this return null, so loadMyRooms skips that entry and
     * keeps the rest.
     */
    private static RoomInfo roomFromJson(JSONObject jsonobject)
    {
        RoomInfo roominfo;
        try
        {
            roominfo = new RoomInfo();
            roominfo.roomId = jsonobject.getLong("roomId");
            roominfo.sid = jsonobject.getInt("sid");
            roominfo.roomName = jsonobject.getString("name");
            roominfo.isLocked = (byte)jsonobject.getInt("locked");
        }
        catch(JSONException jsonexception)
        {
            LevelLogUtil.warnWithThrowable(TAG, "read room info from json throws exception", jsonexception);
            roominfo = null;
        }
        return roominfo;
    }
}
