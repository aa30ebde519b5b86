package sg.bigo.xhalo.iheima.stat;

import android.os.SystemClock;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;

/**
 * Collects the statistics of one SMS pin verification: the phone and its region, the step the
 * flow reached, the request's result, when the pin was asked for and when it arrived or was
 * typed, where it came from, and any other named value. report() files them as one event; the
 * record built by buildSendInfo goes to the server through PushManager once the SMS arrived.
 */
public class SmsStatsCollector {
    static final String TAG = "xhalo-smsstat";
    static final String EVENT_PIN_VERIFY = "SmsPinVerify";

    private static SmsStatsCollector instance;

    /**
     * These flow values are static, and reset() leaves them alone. They keep their last setting
     * across verifications until they are set again.
     */
    private static String region;
    private static String phone;
    /**
     * 0 means no code is known, and buildSendInfo then leaves countryCode out of the record.
     */
    private static int countryCode = 0;
    /**
     * telType and resultCode stay -1 until they are set, and -1 is written into records as is.
     */
    private static int telType = -1;
    private static int resultCode = -1;
    private static int step = 0;

    /**
     * LinkedHashMap keeps named values in the order each key was first put. Putting a key again
     * replaces its value but keeps its place.
     */
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private long startTime;
    private long endTime;
    private String value;
    private String senderAddress;

    private SmsStatsCollector() {
    }

    public static synchronized SmsStatsCollector getInstance() {
        if (instance == null) {
            instance = new SmsStatsCollector();
        }
        return instance;
    }

    // ---- values of the flow, shared by every screen of it ----

    public static synchronized void setPhoneInfo(String phoneRegion, String phoneNo) {
        region = phoneRegion;
        phone = phoneNo;
    }

    /** The calling code of the phone's country, as the server reported it. */
    public static synchronized void setCountryCode(int code) {
        countryCode = code;
    }

    /** The kind of pin delivery the server chose (SMS or call). */
    public static synchronized void setTelType(int type) {
        telType = type;
    }

    /** The result of the pin request: 0 or the error code. */
    public static synchronized void setResultCode(int code) {
        resultCode = code;
    }

    /** The furthest step the verification flow reached. */
    public static synchronized void markStep(int flowStep) {
        step = flowStep;
    }

    public static void recordStep(int flowStep) {
        markStep(flowStep);
    }

    // ---- one verification ----

    /** Forgets the last verification. */
    public synchronized void reset() {
        params.clear();
        startTime = 0;
        endTime = 0;
        value = null;
        senderAddress = null;
    }

    public void clear() {
        reset();
    }

    /** The pin was asked for now. */
    public synchronized void begin() {
        startTime = SystemClock.elapsedRealtime();
        // A new start drops any earlier end, so getElapsed stays -1 until markFilled is called.
        endTime = 0;
    }

    public void markStart() {
        begin();
    }

    public void startStats() {
        begin();
    }

    /** The pin arrived or was typed now. */
    public synchronized void markFilled() {
        // If this is called again, the later time replaces the earlier one.
        endTime = SystemClock.elapsedRealtime();
    }

    public void markEnd() {
        markFilled();
    }

    public void endStats() {
        markFilled();
    }

    public void flushStats() {
        markFilled();
    }

    public synchronized void put(String key, String val) {
        params.put(key, val);
    }

    public void setParam(String key, String val) {
        put(key, val);
    }

    public void putValue(String key, String val) {
        put(key, val);
    }

    public void putField(String key, String val) {
        put(key, val);
    }

    /** Same as begin(). */
    public void start() {
        begin();
    }

    /** Same as markFilled(). */
    public void stop() {
        markFilled();
    }

    /** The pin was accepted: same as markFilled(). */
    public void markVerified() {
        markFilled();
    }

    public void flush() {
        markFilled();
    }

    /** Files the record (report()). */
    public void finishRecord() {
        report();
    }

    public void commit() {
        report();
    }

    /** The verification's value: the pin's result, or the number the call came from. */
    public synchronized void setValue(String val) {
        value = val;
    }

    /** The sender of the SMS that carried the pin. */
    public synchronized void setSenderAddress(String address) {
        senderAddress = address;
    }

    /** Whether a verification was started and not sent yet. */
    public synchronized boolean hasPendingInfo() {
        // Only reset() sets the start back to 0. Filing a record with report or buildSendInfo does
        // not clear it.
        return startTime != 0;
    }

    public boolean isReady() {
        return hasPendingInfo();
    }

    /** Milliseconds from asking for the pin to its arrival, or -1 when it did not arrive. */
    public synchronized long getElapsed() {
        // For example, a start of 1000 and an end of 3500 give 2500. No start, or an end before
        // the start, gives -1. elapsedRealtime keeps counting while the device sleeps.
        return startTime != 0 && endTime >= startTime ? endTime - startTime : -1;
    }

    /** Files the verification's values as one statistics event. */
    public synchronized void report() {
        Property property = new Property();
        // The named values are put before the flow's own elapsed, step, result and value keys.
        for (Map.Entry<String, String> e : params.entrySet()) {
            property.putString(e.getKey(), e.getValue());
        }
        property.putString("elapsed", String.valueOf(getElapsed()));
        property.putString("step", String.valueOf(step));
        property.putString("result", String.valueOf(resultCode));
        if (value != null) {
            property.putString("value", value);
        }
        LevelLogUtil.info(TAG, "report " + property);
        HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, EVENT_PIN_VERIFY, null, property);
    }

    public void commitStats() {
        report();
    }

    /**
     * The record of the verification for the server, as JSON: the phone, its region, the flow's
     * values, the given state and error, and the named values; null when it cannot be built.
     */
    public synchronized String buildSendInfo(int state, int errorCode) {
        JSONObject json = new JSONObject();
        try {
            // A missing phone or region is sent as an empty string, so both keys are always
            // present.
            json.put("phone", phone == null ? "" : phone);
            json.put("region", region == null ? "" : region);
            if (countryCode != 0) {
                json.put("countryCode", countryCode);
            }
            json.put("telType", telType);
            json.put("result", resultCode);
            json.put("step", step);
            json.put("elapsed", getElapsed());
            json.put("state", state);
            json.put("error", errorCode);
            if (senderAddress != null) {
                json.put("sender", senderAddress);
            }
            if (value != null) {
                json.put("value", value);
            }
            // Named values go in last. JSONObject.put replaces a key, so a named value called
            // "phone" or "step" takes the place of the flow's own.
            for (Map.Entry<String, String> e : params.entrySet()) {
                json.put(e.getKey(), e.getValue());
            }
        } catch (JSONException e) {
            // Any failure drops the whole record: the caller gets null, never a partly built one.
            LevelLogUtil.error(TAG, "build sms stat failed:" + e);
            return null;
        }
        return json.toString();
    }

    public String buildStatsInfo(int state, int errorCode) {
        return buildSendInfo(state, errorCode);
    }
}
