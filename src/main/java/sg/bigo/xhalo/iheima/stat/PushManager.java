package sg.bigo.xhalo.iheima.stat;

import android.text.TextUtils;

import com.yy.hiidostatis.api.HiidoSDK;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;

/**
 * Sends the statistics records of the sign-in screens (the SMS verification records that
 * SmsStatsCollector builds) to the statistics reporter.
 */
public class PushManager {
    static final String TAG = "xhalo-smsstat";
    /** Event under which the SMS verification records are filed. */
    static final String EVENT_SMS_VERIFY = "SmsVerifyStat";

    private static PushManager instance;

    private PushManager() {
    }

    /**
     * Synchronized so that two threads asking at the same moment get the same single instance.
     */
    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    /** Sends one record; an empty record is dropped. */
    public void send(String info) {
        if (TextUtils.isEmpty(info)) {
            return;
        }
        LevelLogUtil.info(TAG, "send sms stat:" + info);
        // Each record is filed under EVENT_SMS_VERIFY for the user held in HiidoConstants.uid at
        // the time of the call.
        HiidoSDK.getInstance().reportCustomEvent(HiidoConstants.uid, EVENT_SMS_VERIFY, info);
    }

    public void sendStats(String info) {
        send(info);
    }
}
