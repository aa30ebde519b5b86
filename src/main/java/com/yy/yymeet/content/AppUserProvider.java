package com.yy.yymeet.content;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.yy.iheima.content.db.DatabaseHelper;
import com.yy.sdk.util.BaseLogger;

/**
 * Provider over the app_user table with a single collection URI; there are no per-row paths.
 */
public class AppUserProvider extends ContentProvider {

  public static final Uri appUserUri = Uri.parse("content://com.yy.yymeet.provider.appuser/appuser");
  /** The app_user table: which phones use which partner app. */
  public static final Uri CONTENT_URI = appUserUri;


  private static UriMatcher uriMatcher;
  static {
    uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    uriMatcher.addURI("com.yy.yymeet.provider.appuser", "appuser", 1);
  }

  @Override
  public boolean onCreate() {
    // The shared DatabaseHelper is initialised before any DatabaseHelper.getDatabase call in this
    // provider's methods.
    DatabaseHelper.init(getContext());
    return true;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection,
          String[] selectionArgs, String sortOrder) {

    BaseLogger.debug("AppUserProvider", "enter query" );
    Cursor cursor = null;
    SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
    switch (uriMatcher.match(uri)) {
      case 1:
        queryBuilder.setTables("app_user");
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        cursor = queryBuilder.query(db, projection, selection,
                selectionArgs, null, null, sortOrder, null);
        // Registering the request URI lets insert, update and delete on it refresh this cursor.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        break;
      default:
        throw new IllegalArgumentException("Unknown URI: " + uri);
    }
    return cursor;
  }
  
  @Override
  public String getType(Uri uri) {
    String type = null;
    switch (uriMatcher.match(uri)) {
      case 1:
        type = "vnd.android.cursor.dir/vnd.yy.appuser";
        break;
    }
    // Null is returned for any URI other than the appuser collection.
    return type;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    Uri resultUri = null;
    BaseLogger.debug("AppUserProvider", "enter insert" );
    SQLiteDatabase db = DatabaseHelper.getDatabase();
    switch (uriMatcher.match(uri)) {
      case 1:
        long id = db.insert("app_user", null, values);
        // SQLiteDatabase.insert returns -1 on failure, and real row ids start at 1.
        if (id > 0) {
          resultUri =  ContentUris.withAppendedId(uri, id);
          getContext().getContentResolver().notifyChange(uri, null);
        } else {
          // The message holds the failed id, not the table name.
          throw new SQLiteException("Failed to insert row into " +id);
        }
        break;
      default:
        throw new IllegalArgumentException("Unknown URI: "+ uri);
    }
    return resultUri;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    BaseLogger.debug("AppUserProvider", "enter delete" );
    SQLiteDatabase db = DatabaseHelper.getDatabase();
    int rowsDeleted = 0;
    switch (uriMatcher.match(uri)) {
      case 1:
        rowsDeleted = db.delete("app_user",selection, selectionArgs);
        if (rowsDeleted > 0) {
          getContext().getContentResolver().notifyChange(uri, null);
        }
        break;
      default:
        throw new IllegalArgumentException("Unknown URI "+ uri);
    }
    return rowsDeleted;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection,
          String[] selectionArgs) {
    int rowsUpdated = 0;
    SQLiteDatabase db = DatabaseHelper.getDatabase();
    switch (uriMatcher.match(uri)) {
      case 1:
        rowsUpdated = db.update("app_user", values, selection,selectionArgs);
        if (rowsUpdated > 0) {
          getContext().getContentResolver().notifyChange(uri, null);
        }
        break;
      default:
        throw new IllegalArgumentException("Unknown URI "+uri);
    }
    return rowsUpdated;
  }
  
  @Override
  public int bulkInsert(Uri uri, ContentValues[] values) {
    int insertCount = 0;
    SQLiteDatabase db = DatabaseHelper.getDatabase();
    switch (uriMatcher.match(uri)) {
      case 1:{
        try {
          // Inserts run in one transaction, so they commit together or not at all.
          db.beginTransaction();
          long rowId;
          for (ContentValues value : values) {
            rowId = db.insert("app_user", null, value);
            // A row that fails with -1 is skipped without throwing, and the rest still commit.
            if (rowId > 0) 
              insertCount++;
          }
          db.setTransactionSuccessful();
        } catch (SQLException e) {
          insertCount = 0;
          BaseLogger.errorWithThrowable("AppUserProvider", "bulk insert app user error" , e);
        } finally{
          db.endTransaction();
        }        
        // Observers are notified once for the whole batch rather than once per row.
        if (insertCount > 0) {
          getContext().getContentResolver().
            notifyChange(uri, null);
        }
        break; }
      default: throw new IllegalArgumentException(
          "Unknown URI for CommFriendProvider.bulkInsert:" + uri);
    }     
    return insertCount;
  }

}
