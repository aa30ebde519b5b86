/*
 * Loads every call log entry whose number equals the trimmed input, in the provider's default
 * order. Each row becomes a CallLogBean with a readable duration text, and then
 * CALL_RECORDS_REQ_SUCCESS fires so observers can take the list from getList. A null number or a
 * failed query sends no event.
 */
package com.velroto.superyellowpage.req;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;

import com.pelnerix.android.common.job.AsyncJob;
import com.velroto.superyellowpage.modelbean.CallLogBean;
import com.velroto.superyellowpage.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CallRecordsReq extends AsyncJob{
    public static final int CALL_RECORDS_REQ_SUCCESS = 10;
    private List<CallLogBean> list;
    private Context context;
    private String number;
    public CallRecordsReq (Context context,String number){
        this.context = context;
        this.number = number;
    }
    @Override
    public void run() {
        // With a null number nothing is queried and list keeps its previous value, which is null
        // on a fresh job.
        if (number != null) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[] {
                        CallLog.Calls.NUMBER,CallLog.Calls.CACHED_NAME,CallLog.Calls.TYPE,CallLog.Calls.DATE, CallLog.Calls.DURATION  },
                        CallLog.Calls.NUMBER+" = ?",
                        new String[] { Utils.trimTelNum(number) }, CallLog.Calls.DEFAULT_SORT_ORDER);
                // Created after the query, so a throwing query leaves list as it was; an empty or
                // null cursor gives an empty list and still notifies.
                list = new ArrayList<CallLogBean>();
                while (cursor != null && cursor.moveToNext()) {
                    CallLogBean callLog = new CallLogBean();
                    callLog.setNumber(cursor.getString(0));
                    callLog.setName(cursor.getString(1));
                    callLog.setType(cursor.getInt(2));
                    // Both date and time receive the raw date column, with no formatting applied
                    // here.
                    callLog.setDate(cursor.getString(3));
                    callLog.setTime(cursor.getString(3));
                    callLog.setDuration(GetCallLengthMethod(cursor.getInt(4)));
                    list.add(callLog);
                }
                notifyObserver(CALL_RECORDS_REQ_SUCCESS, this);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }


    public List<CallLogBean> getList() {
        return list;
    }

    private String GetDateMethod(long dateLong) {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm",
                Locale.CHINA);
        Date date = new Date(dateLong);
        return format.format(date);
    }

    /**
     * Maps seconds to display text. 0 gives the not-connected label, and 1 to 59 gives seconds
     * only. 60 or more is split by division and remainder, so 125 becomes 2 minutes 5 seconds. A
     * negative value matches no branch and returns an empty string.
     */
    private String GetCallLengthMethod(int duration) {

        String str = "";
        if (duration == 0) {
            str = "未接通";
        } else if (duration < 60 && duration > 0) {
            str = duration + "秒";
        } else if (duration >= 60) {
            str = duration / 60 + "分" + duration % 60 + "秒";
        }
        return str;
    }

}
