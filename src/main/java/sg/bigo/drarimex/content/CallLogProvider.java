package sg.bigo.drarimex.content;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

import sg.bigo.drarimex.iheima.content.db.DatabaseHelper;

/**
 * Provider over the calls table. It also exposes read-only derived views that join contacts_info
 * and sub_phonebook.
 */
public class CallLogProvider extends ContentProvider{

  public static final Uri callsUri = Uri.parse("content://sg.bigo.xhalo.weihui.provider.calllog/calls");

  public static final Uri callsByIdUri = Uri.parse("content://sg.bigo.xhalo.weihui.provider.calllog/calls/");

  public static final Uri callsByChatIdUri = Uri.parse("content://sg.bigo.xhalo.weihui.provider.calllog/calls/cid/");

  public static final Uri headCallsUri = Uri.parse("content://sg.bigo.xhalo.weihui.provider.calllog/headcalls");

  public static final Uri totalCallsByChatIdUri = Uri.parse("content://sg.bigo.xhalo.weihui.provider.calllog/totalcalls_bychatid");

  public static final Uri totalCallsByPhoneUri = Uri.parse("content://sg.bigo.xhalo.weihui.provider.calllog/totalcalls_byphone");

  public static final Uri unreadCallCountUri = Uri.parse("content://sg.bigo.xhalo.weihui.provider.calllog/unreadcallcount");

  private static final UriMatcher uriMatcher;

  static {
    uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    uriMatcher.addURI("sg.bigo.xhalo.weihui.provider.calllog", "calls", 1);
    uriMatcher.addURI("sg.bigo.xhalo.weihui.provider.calllog", "calls/#", 2);
    uriMatcher.addURI("sg.bigo.xhalo.weihui.provider.calllog", "calls/cid/*", 3);
    uriMatcher.addURI("sg.bigo.xhalo.weihui.provider.calllog", "headcalls", 4);
    uriMatcher.addURI("sg.bigo.xhalo.weihui.provider.calllog", "totalcalls_bychatid", 5);
    uriMatcher.addURI("sg.bigo.xhalo.weihui.provider.calllog", "totalcalls_byphone", 6);
    uriMatcher.addURI("sg.bigo.xhalo.weihui.provider.calllog", "unreadcallcount", 7);
  }

  @Override
  public boolean onCreate() {
    DatabaseHelper.init(getContext());
    return true;
  }

  @Override
  public String getType(Uri uri) {
    String type = null;
    switch (uriMatcher.match(uri)) {
      case 1:
        type = "vnd.android.cursor.dir/vnd.yy.calllog"; 	//Call Log.
        break;
      case 2:
      case 3:
        type = "vnd.android.cursor.item/vnd.yy.calllog"; 	//Call Log.
        break;
      case 4:
        type = "vnd.android.cursor.item/vnd.yy.headcalllog";	//Head Call Log.
        break;
      case 5:
      case 6:
          type = "vnd.android.cursor.item/vnd.yy.totalcalllog";	//Total Call Log.
        break;
    }
    return type;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection,
          String[] selectionArgs, String sortOrder) {
    Cursor cursor = null;
    SQLiteDatabase db = null;

    switch (uriMatcher.match(uri)) {
    	case 1: {
        	SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        	queryBuilder.setTables("calls");
        	db = DatabaseHelper.getDatabase();
        	cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder, null);
        	cursor.setNotificationUri(getContext().getContentResolver(), uri);
        	break;
      	}
      	case 2: {
        	SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        	queryBuilder.setTables("calls");
        	// The id segment is concatenated unquoted; the "calls/#" pattern only matches a
        	// numeric segment, so this stays a plain integer comparison.
        	queryBuilder.appendWhere("_id=" + uri.getPathSegments().get(1));
        	db = DatabaseHelper.getDatabase();
        	cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder, null);
        	cursor.setNotificationUri(getContext().getContentResolver(), uri);
        	break;
      	}
      	case 3: {
        	SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        	queryBuilder.setTables("calls");
        	queryBuilder.appendWhere("chat_id=");
        	// The chat id is matched by "*" and may hold any text, so it is quoted and escaped
        	// rather than concatenated.
        	queryBuilder.appendWhereEscapeString(uri.getPathSegments().get(2));
        	db = DatabaseHelper.getDatabase();
        	cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder, null);
        	cursor.setNotificationUri(getContext().getContentResolver(), uri);
        	break;
      	}
      	// The first half of the UNION covers calls matched to a contact_info row by uid or phone.
      	// The second covers calls with no such row, keeping only the latest call per phone.
      	case 4: {//Head Calls.
        	String queryHeadCallsSql = "SELECT " +
			"t1._id, "+
			"t1.type, t1.direction, t1.date, t1.duration, t1.is_read, t1.end_reason," +
			" t2.uid, t1.chat_id, t1.seq, t1.network, t1.traffic_stat, t1.cb_bill_id, " +
			"  t2.name, t2.head_icon_url, t2.remark, "+
			"t2.phone, t2.gender, t5.contact_id, "+
			" t5.phone_type, t5.phone_type_label, t5.lookup_key, t5.phone as unformat_phone, " +
			"t6.phone_count, t2.friend AS friend, t5.name AS contact_name, " +
			"t2.show_phone as show_phone " +
			",group_concat(t1.type) as hasSystemCall " +
			"FROM calls as t1 " +
			"JOIN contacts_info as t2 ON t1.uid = t2.uid OR (t2.phone IS NOT NULL AND t2.phone <> '' AND t1.cb_format_phone = t2.phone) " +
        	"LEFT JOIN sub_phonebook as t5 ON (t5.format_phone = t2.phone AND t2.phone not null AND t5.linked_raw_contact_id = t5.raw_contact_id) " +
        	"LEFT JOIN (SELECT contact_id, count(phone) AS phone_count FROM sub_phonebook where raw_contact_id = linked_raw_contact_id GROUP BY contact_id) AS t6 " +
        	"ON t5.contact_id = t6.contact_id " +
			"GROUP BY t2.phone,t2.uid " +
			"UNION  "+
			" SELECT " +
			"t1._id, "+
			"t1.type, t1.direction, t1.date, t1.duration, t1.is_read, t1.end_reason," +
			" t1.uid, t1.chat_id, t1.seq, t1.network, t1.traffic_stat, t1.cb_bill_id, "+
			"NULL as name, NULL as head_icon_url, NULL as remark, "+
			"t1.cb_format_phone, NULL as gender, t4.contact_id, "+
			"t4.phone_type, t4.phone_type_label, t4.lookup_key, t4.phone as unformat_phone, " +
			"t6.phone_count, 0 AS friend, t4.name AS contact_name, 1 as show_phone " +
			",group_concat(t1.type) as hasSystemCall " +
			"FROM calls as t1 " +
			"LEFT JOIN sub_phonebook as t4  ON (t4.format_phone = t1.cb_format_phone AND t4.linked_raw_contact_id = t4.raw_contact_id) " +
			"LEFT JOIN (SELECT contact_id, count(phone) AS phone_count FROM sub_phonebook where raw_contact_id = linked_raw_contact_id GROUP BY contact_id) AS t6 " +
        	"ON t4.contact_id = t6.contact_id "+
			"WHERE (t1.type = 4 OR t1.type = 3 " +
			"OR (t1.type = 2 AND t1.uid = 0 )) " +
			"AND t1.cb_format_phone not in (SELECT phone from contacts_info WHERE phone IS NOT NULL) " +
			"AND t1.date = (SELECT MAX(date) from calls t6 WHERE t1.cb_format_phone = t6.cb_format_phone) "+
			"GROUP BY t1.cb_format_phone " +
			"ORDER BY date DESC";
        	db = DatabaseHelper.getDatabase();
        	cursor = db.rawQuery(queryHeadCallsSql, null);
        	cursor.setNotificationUri(getContext().getContentResolver(), uri);
        	break;
      	}
      	case 5:{//Query all call logs by chat ID.
        	db = DatabaseHelper.getDatabase();

        	// Three args select by chat id and uid; only the first two are bound, so the third
        	// value is never used by this query.
        	if(selectionArgs != null && selectionArgs.length == 3){
          		//if query with chat id and uid and phone.
          		String countFromFirst = "SELECT " +
			  		"t1._id, "+
			  		"t1.type, t1.direction, t1.date, t1.duration, t1.is_read, t1.end_reason," +
			  		" t2.uid, t1.chat_id,  t1.seq, t1.network, t1.traffic_stat, t1.cb_bill_id, " +
			  		"t2.name, t2.head_icon_url, t2.remark, "+
          			" ( CASE WHEN ( t1.cb_format_phone <> '' AND t1.cb_format_phone NOTNULL ) THEN t1.cb_format_phone" +
          			" WHEN ( t3.format_phone <> '' AND t3.format_phone NOTNULL ) THEN t3.format_phone" +
          			" ELSE t2.phone END ) AS phone, " +
          			" t2.gender, t3.contact_id, "+
			 		 "t3.phone_type, t3.phone_type_label, t3.lookup_key, " +
			 		" ( CASE WHEN (t1.phone <> '' AND t1.phone NOTNULL) THEN t1.phone" +
          			" WHEN (t3.phone <> '' AND t3.phone NOTNULL) THEN t3.phone" +
          			" ELSE t2.phone END ) AS unformat_phone, " +
          			" 1 AS phone_count, t2.friend AS friend, t3.name AS contact_name, t2.show_phone AS show_phone " +
          			",group_concat(t1.type) as hasSystemCall " +
          			"FROM calls AS t1 " +
          			"LEFT JOIN contacts_info AS t2 ON t1.uid = t2.uid OR t1.cb_format_phone = t2.phone  "+
        			"LEFT JOIN sub_phonebook AS t3 ON ( t3.format_phone = t2.phone OR t1.cb_format_phone = t3.format_phone ) "+
          			" WHERE t1.chat_id = ? and t2.uid = ? " +
	      	     	"GROUP BY t1._id ORDER BY t1.date DESC";
				cursor = db.rawQuery(countFromFirst, new String[]{selectionArgs[0],selectionArgs[1]});
          	}else if(selectionArgs != null && selectionArgs.length == 2){
				String countLogsByChatId = "SELECT " +
			  		"t1._id, "+
			  		"t1.type, t1.direction, t1.date, t1.duration, t1.is_read, t1.end_reason," +
			  		" t2.uid, t1.chat_id,  t1.seq, t1.network, t1.traffic_stat, t1.cb_bill_id, " +
			  		"t2.name, t2.head_icon_url, t2.remark, "+
          			" ( CASE WHEN ( t1.cb_format_phone <> '' AND t1.cb_format_phone NOTNULL ) THEN t1.cb_format_phone" +
          			" WHEN ( t3.format_phone <> '' AND t3.format_phone NOTNULL ) THEN t3.format_phone" +
          			" ELSE t2.phone END ) AS phone, " +
          			" t2.gender, t3.contact_id, "+
					"t3.phone_type, t3.phone_type_label, t3.lookup_key, " +
			 		" ( CASE WHEN (t1.phone <> '' AND t1.phone NOTNULL) THEN t1.phone" +
	          		" WHEN (t3.phone <> '' AND t3.phone NOTNULL) THEN t3.phone" +
	          		" ELSE t2.phone END ) AS unformat_phone, " +
	          		" 1 AS phone_count, t2.friend AS friend, t3.name AS contact_name, t2.show_phone AS show_phone " +
	          		",group_concat(t1.type) as hasSystemCall " +
	          		"FROM calls AS t1 " +
	          		"LEFT JOIN contacts_info AS t2 ON t1.uid = t2.uid OR t1.cb_format_phone = t2.phone  "+
	        		"LEFT JOIN sub_phonebook AS t3 ON ( t3.format_phone = t2.phone OR t1.cb_format_phone = t3.format_phone ) "+
	          		" WHERE t1.chat_id = ? OR t1.cb_format_phone = ? " +
	          		"GROUP BY t1._id ORDER BY t1.date DESC";

	        	cursor = db.rawQuery(countLogsByChatId,selectionArgs);
          	}else{
          		//There must be chat id.
          		throw new IllegalArgumentException("Unsupported querying call logs by chat id without any parameters.");
          	}
        	cursor.setNotificationUri(getContext().getContentResolver(), uri);
        	break;
      	}
      	case 6:{//Query all call logs by phone.
        	db = DatabaseHelper.getDatabase();

          	// Exactly one arg is required, the formatted phone. Null or any other count throws
          	// below.
          	if(selectionArgs != null && selectionArgs.length == 1){
          		String countLogsByPhone = "SELECT " +
			  		"t1._id, "+
			  		"t1.type, t1.direction, t1.date, t1.duration, t1.is_read, t1.end_reason," +
			  		" t2.uid, t1.chat_id,  t1.seq, t1.network, t1.traffic_stat, t1.cb_bill_id, " +
			  		"t2.name, t2.head_icon_url, t2.remark, "+
          			" ( CASE WHEN ( t1.cb_format_phone <> '' AND t1.cb_format_phone NOTNULL ) THEN t1.cb_format_phone" +
          			" WHEN ( t3.format_phone <> '' AND t3.format_phone NOTNULL ) THEN t3.format_phone" +
          			" ELSE t2.phone END ) AS phone, " +
          			" t2.gender, t3.contact_id, "+
					"t3.phone_type, t3.phone_type_label, t3.lookup_key, " +
			 		" ( CASE WHEN (t1.phone <> '' AND t1.phone NOTNULL) THEN t1.phone" +
	          		" WHEN (t3.phone <> '' AND t3.phone NOTNULL) THEN t3.phone" +
	          		" ELSE t2.phone END ) AS unformat_phone, " +
	          		" 1 AS phone_count, t2.friend AS friend, t3.name AS contact_name, t2.show_phone AS show_phone " +
	          		",group_concat(t1.type) as hasSystemCall " +
	          		"FROM calls AS t1 " +
	          		"LEFT JOIN contacts_info AS t2 ON t1.uid = t2.uid OR t1.cb_format_phone = t2.phone  "+
	        		"LEFT JOIN sub_phonebook AS t3 ON ( t3.format_phone = t2.phone OR t1.cb_format_phone = t3.format_phone ) "+
          				" WHERE t1.cb_format_phone = ? " +
          				"GROUP BY t1._id ORDER BY t1.date DESC";
				cursor = db.rawQuery(countLogsByPhone,selectionArgs);
          	}else{
          		//There must be phone number.
          		throw new IllegalArgumentException("Unsupported querying call logs by phone without any parameters.");
          	}
        	cursor.setNotificationUri(getContext().getContentResolver(), uri);
        	break;
      	}
      	// The result has one row per distinct phone, so a caller can count unread callers with
      	// getCount().
      	case 7:{//Query the unread call logs, one row per phone.
        	String unreadCallCount = "SELECT " +
              	"t1._id, t2.phone "+
              	"FROM calls as t1 " +
              	"LEFT JOIN contacts_info as t2 ON t1.uid = t2.uid OR t1.cb_format_phone = t2.phone " +
              " WHERE t1.is_read = 0 AND t1.is_show = 0 AND t2.phone is not null " +
				  "GROUP BY t2.phone "+
				  "UNION  "+
              " SELECT " +
              	"t1._id, t1.cb_format_phone "+
				"FROM calls as t1 " +
				"LEFT JOIN (SELECT * from sub_phonebook where raw_contact_id = linked_raw_contact_id group by(format_phone)) t4  ON t4.format_phone = t1.cb_format_phone " +
				"WHERE t1.is_read = 0 AND t1.is_show = 0 AND (t1.type = 4 OR t1.type = 3 " +
				"OR (t1.type = 2 AND t1.uid = 0 )) " +
				"AND t1.cb_format_phone not in (SELECT phone from contacts_info WHERE phone IS NOT NULL) " +
				"GROUP BY t1.cb_format_phone";
          
        	db = DatabaseHelper.getDatabase();
        	cursor = db.rawQuery(unreadCallCount, null);
        	cursor.setNotificationUri(getContext().getContentResolver(), uri);
        	break;
      	}
      	default:
        	throw new IllegalArgumentException("Unknown URI: " + uri);
    }
    	return cursor;
  	}

  	@Override
  	public Uri insert(Uri uri, ContentValues values) {
    	long id = 0;
    	SQLiteDatabase db = null;
    	Uri resultUri = null;

    	switch (uriMatcher.match(uri)) {
      	case 1:
        	db = DatabaseHelper.getDatabase();
	
        	id = db.insert("calls", null, values);
        	if (id > 0) {
          	resultUri = ContentUris.withAppendedId(uri, id);
          	// notify content changes of calls here
          	getContext().getContentResolver().notifyChange(uri, null);
          	// The head-call and unread-count URIs are separate paths, so a notify on calls alone
          	// would not refresh their cursors.
          	getContext().getContentResolver().notifyChange(headCallsUri, null);
          	getContext().getContentResolver().notifyChange(unreadCallCountUri, null);
        	} else {
          		// SQLiteDatabase.insert returns -1 on failure, which lands here.
          		throw new SQLException("Failed to insert row into " +uri);
        	}
        	break;
      	default:
        	throw new IllegalArgumentException("Unknown URI: "+ uri);
    }
    return resultUri;
  	}

  /**
   * Every URI inserts into calls. The matcher is not consulted, so an unknown URI is not rejected
   * here.
   */
  @Override
  public int bulkInsert(Uri uri, ContentValues[] values) {

    long rowId = 0;
    int insertCount = 0;
    SQLiteDatabase db = DatabaseHelper.getDatabase();

    try {
      db.beginTransaction();

      // Row ids start at 1, so only -1 marks a failed row. A failed row is skipped and the
      // remaining rows still commit.
      for (ContentValues value : values) {
        rowId = db.insert("calls", null, value);
        if (rowId != -1) {
          insertCount++;
        }
      }
      db.setTransactionSuccessful();

    } catch (SQLException e) {
      Log.e("CallRecordUtils", e.getMessage());
    } finally {
      db.endTransaction();
    }

    // totalCallsBy* are notified only here. Single inserts, deletes and updates leave those
    // cursors unrefreshed.
    if (insertCount >0) {
      getContext().getContentResolver().notifyChange(callsUri, null);
      getContext().getContentResolver().notifyChange(headCallsUri, null);
      getContext().getContentResolver().notifyChange(unreadCallCountUri, null);
      getContext().getContentResolver().notifyChange(totalCallsByPhoneUri, null);
      getContext().getContentResolver().notifyChange(totalCallsByChatIdUri, null);
    }
    return insertCount;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    SQLiteDatabase db = DatabaseHelper.getDatabase();
    int rowsDeleted = 0;
    switch (uriMatcher.match(uri)) {
      case 1:
        rowsDeleted = db.delete("calls", selection, selectionArgs);
        break;
      case 2:
        String idWhere = "_id = " + uri.getPathSegments().get(1);
        // The caller's selection is ANDed after the id clause, so it can only narrow the match.
        // Its args still bind to the placeholders inside selection.
        rowsDeleted = db.delete("calls",
                selection != null ? idWhere + " AND (" + selection + ")" : idWhere,
                selectionArgs);
        break;
      case 3:
        // sqlEscapeString quotes and escapes the chat id segment, which may hold any text.
        String chatIdWhere = "chat_id = " + DatabaseUtils.sqlEscapeString(uri.getPathSegments().get(2));
        rowsDeleted = db.delete("calls",
                selection != null ? chatIdWhere + " AND (" + selection + ")" : chatIdWhere,
                selectionArgs);
        break;

      default:
        throw new IllegalArgumentException("Unknown URI " + uri);
    }
    // The notify is skipped when nothing changed, which avoids needless requery of the observers.
    if (rowsDeleted > 0) {
      getContext().getContentResolver().notifyChange(uri, null);
      getContext().getContentResolver().notifyChange(headCallsUri, null);
      getContext().getContentResolver().notifyChange(unreadCallCountUri, null);
    }
    return rowsDeleted;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection,
          String[] selectionArgs) {
    SQLiteDatabase db = DatabaseHelper.getDatabase();
    int rowsUpdated = 0;
    switch (uriMatcher.match(uri)) {
      case 1:
        rowsUpdated = db.update("calls", values, selection,
                selectionArgs);
        break;
      case 2:
        String idWhere = "_id = " + uri.getPathSegments().get(1);
        rowsUpdated = db.update("calls", values,
                selection != null ? idWhere + " AND (" + selection + ")" : idWhere,
                selectionArgs);
        break;
      case 3:
        String chatIdWhere = "chat_id = " + DatabaseUtils.sqlEscapeString(uri.getPathSegments().get(2));
        rowsUpdated = db.update("calls", values,
                selection != null ? chatIdWhere + " AND (" + selection + ")" : chatIdWhere,
                selectionArgs);
        break;
      default:
        throw new IllegalArgumentException("Unknown URI " + uri);
    }
    if (rowsUpdated > 0) {
      getContext().getContentResolver().notifyChange(uri, null);
      getContext().getContentResolver().notifyChange(headCallsUri, null);
      getContext().getContentResolver().notifyChange(unreadCallCountUri, null);
    }
    return rowsUpdated;
  }

}
