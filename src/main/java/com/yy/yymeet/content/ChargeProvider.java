package com.yy.yymeet.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.yy.sdk.util.BaseLogger;

/**
 * Read-only provider of the dial-back minutes left this month; insert, delete and update only log
 * and change nothing.
 */
public class ChargeProvider extends ContentProvider {

  public static final String[] monthLeftColumns = {"charge_month_left"};

  public static final Uri monthLeftUri = Uri.parse("content://com.yy.yymeet.provider.charge/month_left");

  private static final UriMatcher uriMatcher;

  static {
    uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    // addURI is given "month_left" with the leading slash stripped.
    uriMatcher.addURI("com.yy.yymeet.provider.charge", "/month_left".substring(1), 1);
  }

  @Override
  public boolean onCreate() {
    return true;
  }

  @Override
  public String getType(Uri uri) {
    switch (uriMatcher.match(uri)) {
    case 1:
      return "vnd.android.cursor.item/vnd.yy.charge_month_left"; 
    default:
      return null;
    }
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    BaseLogger.debug("ChargeProvider", "enter ChargeProvider#insert");
    return null;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    BaseLogger.debug("ChargeProvider", "enter ChargeProvider#delete");
    return 0;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection,
          String[] selectionArgs) {
    BaseLogger.debug("ChargeProvider", "enter ChargeProvider#update");
    return 0;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection,
          String[] selectionArgs, String sortOrder) {
    BaseLogger.debug("ChargeProvider", "enter ChargeProvider#query");
    switch (uriMatcher.match(uri)) {
    case 1: {
      // The dial-back manager keeps the month's quota in its preferences and notifies
      // monthLeftUri whenever it stores a new one.
      SharedPreferences settings = getContext().getSharedPreferences("dialback_callinfo",
              Context.MODE_PRIVATE);
      MatrixCursor cursor = new MatrixCursor(monthLeftColumns, 1);
      cursor.addRow(new Object[] { settings.getInt("month_left", 0) });
      cursor.setNotificationUri(getContext().getContentResolver(), uri);
      return cursor;
    }
    default:
      throw new IllegalArgumentException("Unknown URI: " + uri);
    }
  }
}
