/*
 * Background check, posted by the activity's checkInviteSent, that looks for an invite SMS the
 * user actually sent. It reads the activity's inviteTime, scans the SMS provider for sent messages
 * newer than that time, and asks the service to grant the "sms" reward if any body contains the
 * invite text. The activity is passed as the listener for that request.
 */
package sg.bigo.xhalo.iheima.settings.dialbackfee;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.PhoneNumUtil;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.outlet.DialbackCalls;

class SmsFeeChecker implements Runnable{
	
	final ShareToGainChargeActivity activity;
	
	SmsFeeChecker(ShareToGainChargeActivity activity){
		this.activity = activity;
	}
	
	@Override
    public void run() {
		ContentResolver resolver = activity.context.getContentResolver();
        List<String> sendSmss = new ArrayList<String>();
        Cursor cursor = null;
        try {
            // sent messages (type 2) since the invite was started
        	cursor = resolver.query(Uri.parse("content://sms"), new String[] { "_id", "address", "type", "date", "body" },
                    "type = ?  and date > ?", new String[] { String.valueOf(2),String.valueOf(activity.inviteTime) }, "_id desc limit 20");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(0);
                    String addr = PhoneNumUtil.formatPhoneNumber(activity.context, cursor.getString(1));
                    int itype = cursor.getInt(2);
                    Long date = cursor.getLong(3);
                    String body = cursor.getString(4);

                    LevelLogUtil.debug(ShareToGainChargeActivity.TAG, "id = " + id + " addr = " + addr + " type = " + itype + " date = " + date + " body = "
                            + body);
                    // A match needs the whole share text, and extra text after it, such as the
                    // download link, is allowed.
                    if (body.contains(activity.getString(R.string.xhalo_wx_share_content_sms))) {
                    	// Only whether the list is empty is used, so several matches lead to a
                    	// single request.
                    	sendSmss.add("1");
                    }
                }
            }
            if (!sendSmss.isEmpty()) {
                LevelLogUtil.debug(ShareToGainChargeActivity.TAG, "get sms fee");
                try {
                    DialbackCalls.subscribeEvent("sms", activity);
                } catch (YYServiceUnboundException e1) {
                    e1.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
        	// Closing the cursor in finally releases it even when the scan throws.
        	if(null != cursor){
        		cursor.close();
        	}
        }
	}
}
