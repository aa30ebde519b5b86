/*
 * Checks whether a phone number has a row in a system content provider's SMS-and-call block list
 * and stores the answer in find, which observers read through getFind after event 99. The number
 * is appended as the last path segment of the block URI, and any returned row counts as a match.
 */
package com.velroto.superyellowpage.req;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.pelnerix.android.common.job.AsyncJob;

public class BlackListReq extends AsyncJob {
    private Context context;
    private String number;
    /**
     * Starts false and keeps its last value when run throws, since no event is sent in that case.
     */
    private boolean find;
    public static final String AUTHORITY = "com.oppo.provider.blacklist";
    public static final String BLACKLIST_TABLE = "blacklist";
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);
    public static final Uri BLACKLIST_CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "blacklist");
    public static final String URI_PATH_SMS_AND_CALL_BLOCK = "sms_and_call_block";
    public static final Uri BLACKLIST_BLOCK_SMS_AND_CALL_CONTENT_URI = Uri.withAppendedPath(
            BLACKLIST_CONTENT_URI, URI_PATH_SMS_AND_CALL_BLOCK);

    public BlackListReq(Context context, String number) {
        this.context = context;
        this.number = number;
    }

    @Override
    public void run() {
        try {
            Uri smsOrCallUri = Uri.withAppendedPath(BLACKLIST_BLOCK_SMS_AND_CALL_CONTENT_URI,
                    number);
            String[] projection = new String[]{
                    "_id",
                    "number"
            };
            // Only _id and number are requested, and only the row count is used.
            Cursor cursor = context.getContentResolver().query(smsOrCallUri, projection, null, null, null);
            // A null cursor counts as not found. The cursor is closed once the count is read.
            if (null != cursor && cursor.getCount() > 0) {
                find = true;
            } else {
                find = false;
            }
            if (null != cursor) {
                cursor.close();
            }
            // Sent for both outcomes; getFind tells them apart.
            notifyObserver(99, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean getFind() {
        return find;
    }
}
