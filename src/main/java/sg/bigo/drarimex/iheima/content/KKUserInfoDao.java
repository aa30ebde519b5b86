package sg.bigo.drarimex.iheima.content;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

import sg.bigo.drarimex.content.KKProvider;
import sg.bigo.drarimex.iheima.contacts.KKUserBasicInfoStruct;
import sg.bigo.drarimex.iheima.content.db.DatabaseHelper;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

public class KKUserInfoDao {

	private static final String TAG = KKUserInfoDao.class.getSimpleName();

	/**
	 * chat_id minus 2^32 is matched against uids, so friend chats are those whose id is the uid
	 * offset by 4294967296 and whose relation is 0.
	 */
	public static int countFriendUnread(Context ctx) {
        String sql =
                "select unread from kkchats where ( chat_id - 2147483648 * 2 ) in (select uid from kkuser_info where relation = 0)";

        // Sums unread across matching chats; a null cursor gives 0.
        Cursor c = DatabaseHelper.getDatabase().rawQuery(sql, null);
        int friendUnread = 0;
		while (c != null && c.moveToNext()) {
			int unread = c.getInt(c.getColumnIndex("unread"));
			friendUnread += unread;
		}
		if (c != null) {
			c.close();
		}
		return friendUnread;
	}


    public static int countOtherUnread(Context ctx) {
        // The complement of countFriendUnread: every chat whose offset id is not a relation-0 uid.
        String sql = "select unread from kkchats where ( chat_id - 2147483648 * 2 ) not in (select uid from kkuser_info where relation = 0)";
        Cursor c = DatabaseHelper.getDatabase().rawQuery(sql, null);
        int otherUnread = 0;
        while (c != null && c.moveToNext()) {
            int unread = c.getInt(c.getColumnIndex("unread"));
            otherUnread += unread;
        }
        if (c != null) {
            c.close();
        }
        return otherUnread;
    }
	/**
	 * extract from c, then convert to KKUserBasicInfoStruct
	 */
	public static KKUserBasicInfoStruct readUserInfo(Cursor c){
		KKUserBasicInfoStruct struct = new KKUserBasicInfoStruct();
		fillUserInfo(c,struct);
		return struct;
	}
	
	/**
	 * A missing or non-numeric version is printed and leaves struct.version as it was.
	 */
	public static void fillUserInfo(Cursor c,KKUserBasicInfoStruct struct){
		struct.nickName = c.getString(c.getColumnIndex("nick_name"));
        struct.gender = c.getString(c.getColumnIndex("gender"));
        struct.birthday = c.getString(c.getColumnIndex("birthday"));
        struct.uid =  c.getInt(c.getColumnIndex("uid"));
        struct.headIconUrl = c.getString(c.getColumnIndex("head_icon_url"));
        struct.headIconUrlBig = c.getString(c.getColumnIndex("head_icon_url_big"));
        struct.city = c.getString(c.getColumnIndex("city"));
        struct.homeTown = c.getString(c.getColumnIndex("hometown"));
        try {
            struct.version = Integer.parseInt(c.getString(c.getColumnIndex("version")));
        } catch (Exception e) {
            e.printStackTrace();
        }
	}


	/**
	 * load user info from db
	 */
	public static KKUserBasicInfoStruct getUserInfo(Context context, int uid){
		KKUserBasicInfoStruct struct = null;
		Cursor c = context.getContentResolver().query(KKProvider.USER_INFOS_URI,null,"uid = ? ",new String[]{String.valueOf(uid)},null);
        // The cursor may be closed twice, in the try and in finally; closing again has no effect.
        try{
		if(c!=null){
			if(c.moveToFirst()){
				struct = KKUserInfoDao.readUserInfo(c);
			}
			c.close();
		}
		}catch(Exception ex){
			// ignored, the cursor is closed below
		}finally{
			if(c!=null){
				c.close();
			}
		}
		return struct;
	}

    public static void saveUserInfoArray(Context context, KKUserBasicInfoStruct[] arr){
        if(arr!=null){
			saveUserInfos(context, Arrays.asList(arr), null);
        }
    }

	/**
	 * Each row is flagged for insert-with-conflict handling, so an existing uid is overwritten in
	 * the bulk insert.
	 */
	public static void saveUserInfos(Context context, Collection<KKUserBasicInfoStruct> collection, Map<Integer, Integer> relationMap){
        if(collection!=null && !collection.isEmpty()){
            final int size = collection.size();
            ContentValues[] values = new ContentValues[size];
            int index = 0;
            for(KKUserBasicInfoStruct struct:collection){
                ContentValues kkUserInfo = new ContentValues();
                kkUserInfo.put("nick_name", struct.nickName);
                kkUserInfo.put("gender", struct.gender);
                kkUserInfo.put("birthday", struct.birthday);
                kkUserInfo.put("uid", struct.uid);
                kkUserInfo.put("head_icon_url", struct.headIconUrl);
                kkUserInfo.put("head_icon_url_big", struct.headIconUrlBig);

                kkUserInfo.put("city", struct.city);
                kkUserInfo.put("hometown", struct.homeTown);
                kkUserInfo.put("__sql_insert_with_on_conflict_", true);
                // A negative version is not written, so the stored version is kept.
                if(struct.version>=0){
                    kkUserInfo.put("version", struct.version);
                }
				// relation is only written for uids in the map; others keep their stored value.
				if (relationMap != null && relationMap.containsKey(struct.uid)) {
					kkUserInfo.put("relation",
							relationMap.get(struct.uid).intValue());
				}
                values[index++] = kkUserInfo;
            }
            int succ = 0;
            try {
                succ = context.getContentResolver().bulkInsert(KKProvider.USER_INFOS_URI, values);
            } catch (Exception e) {
                LevelLogUtil.errorWithThrowable("xhalo-database", "addOrUpdateKKUserInfos failed", e);
            }

            // A failed or partial insert is only logged; callers get no result.
            if(succ!=size){
                Log.e("xhalo-database","addOrUpdateKKUserInfos succ:"+succ+",total:"+size);

            }
        }
    }

}
