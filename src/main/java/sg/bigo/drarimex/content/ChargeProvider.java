package sg.bigo.drarimex.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.client.YYClient;

/**
 * Read-only provider; insert, delete and update only log and change nothing.
 */
public class ChargeProvider extends ContentProvider {

  public static final String[] monthLeftColumns = {"charge_month_left"};

  public static final Uri monthLeftUri = Uri.parse("content://sg.bigo.xhalo.weihui.provider.charge/month_left");

  private static final UriMatcher uriMatcher;

  static {
    uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    // addURI is given "month_left" with the leading slash stripped.
    uriMatcher.addURI("sg.bigo.xhalo.weihui.provider.charge", "/month_left".substring(1), 1);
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
    LevelLogUtil.debug("ChargeProvider", "enter ChargeProvider#insert");
    return null;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    LevelLogUtil.debug("ChargeProvider", "enter ChargeProvider#delete");
    return 0;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection,
          String[] selectionArgs) {
    LevelLogUtil.debug("ChargeProvider", "enter ChargeProvider#update");
    return 0;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection,
          String[] selectionArgs, String sortOrder) {

    LevelLogUtil.debug("ChargeProvider", "enter ChargeProvider#query");
    MatrixCursor cursor = null;
    switch (uriMatcher.match(uri)) {
    case 1:
      // The preferences are fetched but never read; the returned row does not depend on uid.
      if (YYClient.uid != 0) {
        this.getContext().
                  getSharedPreferences("xhalo_dialback_callinfo", 
                         Context.MODE_PRIVATE);
      }
      
      // The result is always a single row with -1 in charge_month_left.
      cursor = new MatrixCursor(monthLeftColumns);
      cursor.addRow(new Integer[] {-1});
      
      break;
    default:
      break;
    }

    // Null is returned for any URI other than month_left.
    return cursor;
  }

}
