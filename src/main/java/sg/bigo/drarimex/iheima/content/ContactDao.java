/*
 * Reads and writes contact and blacklist rows through the app's content providers. A single
 * contact is loaded by uid through an id-appended URI and mapped to a ContactStruct by fromCursor
 * and fillContact, while friend and blocked uid sets come from filtered queries. Block-state
 * changes become one ContentValues row per uid, each carrying the same flag key, and are sent
 * together through insertValues as a single bulkInsert on the blacklist URI.
 */
package sg.bigo.drarimex.iheima.content;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import sg.bigo.drarimex.content.ContactProvider;
import sg.bigo.drarimex.iheima.contacts.ContactStruct;

@SuppressLint("UseSparseArrays")
public class ContactDao {
	/**
	 * Maps only the cursor's current row, so the caller must already have positioned it (for
	 * example with moveToFirst) and remains responsible for closing it.
	 */
	public static ContactStruct fromCursor(Cursor c){
		ContactStruct contactStruct = new ContactStruct();
		fillContact(c, contactStruct);
		return contactStruct;
	}
	/**
	 * Every column is looked up by name on the current row, so the cursor's projection must
	 * include all six; note that the pinyin field is filled from the column "pinyin1".
	 */
	public static void fillContact(Cursor c, ContactStruct contactStruct){
		contactStruct.phone = c.getString(c.getColumnIndex("phone"));
		contactStruct.pinyin = c.getString(c.getColumnIndex("pinyin1"));
		contactStruct.name = c.getString(c.getColumnIndex("name"));
		contactStruct.uid = c.getInt(c.getColumnIndex("uid"));
		contactStruct.blocked = c.getInt(c.getColumnIndex("blocked"));
		contactStruct.remark = c.getString(c.getColumnIndex("remark"));
	}
	/**
	 * Returns null when the provider gives no cursor or no row for this uid; if several rows come
	 * back, only the first is mapped.
	 */
	public static ContactStruct getContact(Context context, int uid){
		ContactStruct contactStruct = null;
		Uri uri = ContentUris.withAppendedId(ContactProvider.Contacts.CONTENT_ID_URI_BASE, uid);
		Cursor c = context.getContentResolver().query(uri, null, null, null, null);
		if(c != null){
			if(c.moveToFirst()){
				contactStruct = fromCursor(c);
			}
			c.close();
		}
		return contactStruct;
	}
	public static HashSet<Integer> getFriendUids(Context context){
		// Projects only uid and filters on the literal selection friend=1; no cursor or no rows
		// both give an empty set.
		Cursor c = context.getContentResolver().query(ContactProvider.Contacts.CONTENT_URI, new String[]{"uid"}, "friend=1", null, null);
		HashSet<Integer> uids = new HashSet<Integer>();
		if(c != null){
			if(c.moveToFirst()){
				int index = c.getColumnIndex("uid");
				do{
					uids.add(c.getInt(index));
				}while(c.moveToNext());
			}
		}
		// Closing after the loop releases the cursor even when it held no rows.
		if(c != null) c.close();
		return uids;
	}

	/**
	 * A null context, a null array or an empty array returns without contacting the provider, so
	 * bulkInsert never runs with zero rows.
	 */
	public static void insertValues(Context context, ContentValues[] values){
		if(context == null || values == null || values.length <= 0){
			return;
		}
		context.getContentResolver().bulkInsert(ContactProvider.Blacklist.CONTENT_URI, values);
	}

	/**
	 * The byte 1 maps to blocked 1 and any other value maps to 0, so uids [7, 9] with blocked 2
	 * send two rows with blocked 0; null or empty uids send nothing.
	 */
	public static void setBlocked(Context context, Vector<Integer> uids, byte blocked){
		if(context == null){
			return;
		}
		List<Integer> uidList = new ArrayList<Integer>();
		if(uids != null && uids.size() > 0){
			for(Integer i : uids){
				uidList.add(i);
			}
			int blockedInt = (blocked == 1) ? 1 : 0;
			ContentValues[] valuesArray = new ContentValues[uidList.size()];
			for(int i = 0; i < uidList.size(); i++){
				int uid = uidList.get(i);
				ContentValues values = new ContentValues();
				// Each row carries this flag key set to true alongside uid and blocked, and it
				// reaches the blacklist provider as part of the row.
				values.put("__sql_black_transaction_update__", true);
				values.put("uid", uid);
				values.put("blocked", blockedInt);
				valuesArray[i] = values;
			}
			insertValues(context, valuesArray);
		}
	}

	/**
	 * Both lists are merged into one bulkInsert, and each uid's state comes from membership in
	 * blockedUids. A uid in both lists therefore yields two rows, both blocked: blocked [3] with
	 * unblocked [3, 5] gives (3,1), (3,1), (5,0). When both lists are empty, the array is empty
	 * and insertValues returns early.
	 */
	public static void updateBlacklist(Context context, Vector<Integer> blockedUids, Vector<Integer> unblockedUids){
		if(context == null){
			return;
		}
		List<Integer> uidList = new ArrayList<Integer>();
		if(blockedUids != null && blockedUids.size() > 0){
			for(Integer i : blockedUids){
				uidList.add(i);
			}
		}
		if(unblockedUids != null && unblockedUids.size() > 0){
			for(Integer i : unblockedUids){
				uidList.add(i);
			}
		}
		ContentValues[] valuesArray = new ContentValues[uidList.size()];
		for(int i = 0; i < uidList.size(); i++){
			int uid = uidList.get(i);
			int blockedInt = (blockedUids != null && blockedUids.contains(uid)) ? 1 : 0;
			ContentValues values = new ContentValues();
			values.put("__sql_black_transaction_update__", true);
			values.put("uid", uid);
			values.put("blocked", blockedInt);
			valuesArray[i] = values;
		}
		insertValues(context, valuesArray);
	}

	/**
	 * Returns null only when context is null. Otherwise it returns a set, empty when there is no
	 * cursor or no row matches the bound argument "1".
	 */
	public static HashSet<Integer> getBlockedUids(Context context){
		HashSet<Integer> blockedUids = null;
		if(context != null){
			String blockedStateString = String.valueOf(1);
			final String selection = "blocked = ?";
			final String[] selectionArgs = new String[]{blockedStateString};
			final String[] projection = new String[]{"uid"};
			Cursor cursor = context.getContentResolver().query(ContactProvider.Blacklist.CONTENT_URI, projection, selection,
					selectionArgs, null);
			blockedUids = new HashSet<Integer>();
			if(cursor != null){
				while(cursor.moveToNext()){
					blockedUids.add(cursor.getInt(cursor.getColumnIndex("uid")));
				}
				cursor.close();
			}
		}
		return blockedUids;
	}
	/**
	 * Queries the contacts URI, not the blacklist URI, and returns true exactly when a row matches
	 * both the uid and blocked 1; a null context or null cursor gives false.
	 */
	public static boolean isBlocked(Context context, int uid){
		boolean blocked = false;
		if(context != null){
			String[] selectionArgs = new String[]{String.valueOf(uid), String.valueOf(1)};
			Cursor cursor = context.getContentResolver().query(ContactProvider.Contacts.CONTENT_URI, null, "uid = ? AND blocked = ?", selectionArgs, null);
			if(cursor != null){
				blocked = cursor.moveToFirst();
				cursor.close();
			}
		}
		return blocked;
	}
}
