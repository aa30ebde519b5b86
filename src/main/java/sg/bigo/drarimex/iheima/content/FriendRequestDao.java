/*
 * Stores one friend request row, with chat uid, uid, left message and read flag, through the
 * friend request provider. A null context is skipped, and an SQLException is printed rather than
 * thrown.
 */
package sg.bigo.drarimex.iheima.content;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;

import sg.bigo.drarimex.content.FriendRequestProvider;

public class FriendRequestDao {
	public static void insertFriendRequest(Context context, int chatUid, int uid, String leftMsg, int isRead){
		if(context == null){
			return;
		}
		ContentValues values = new ContentValues();
		values.put("chat_uid", chatUid);
		values.put("uid", uid);
		values.put("left_msg", leftMsg);
		values.put("isRead", isRead);
		try {
			context.getContentResolver().insert(FriendRequestProvider.CONTENT_URI, values);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
