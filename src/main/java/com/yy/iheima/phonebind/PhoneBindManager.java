package com.yy.iheima.phonebind;

import android.os.SystemClock;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.sdk.util.BaseLogger;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Records one phone binding by SMS pin, from the pin request to the check of the code (the phone,
 * the calling code the server gave, the times of each step, how the code was entered, the result)
 * and files it as one statistics event.
 */
public class PhoneBindManager {

    static final String TAG = "yymeet-phonebind";
    static final String EVENT = "PhoneBindPinStat";

    private static PhoneBindManager instance;

    private final Map<String, String> extras = new LinkedHashMap<String, String>();
    private String countryIso;
    private String phoneRest;
    private String inputNo;
    private String result;
    private int cCode;
    private int state;
    private int errorCode;
    private boolean running;
    private boolean verified;
    private long startTime;
    private long pinTime;
    private long checkTime;
    private long endTime;

    private PhoneBindManager() {
    }

    /**
     * Created on first use, under the class lock, so every caller shares one record.
     */
    public static synchronized PhoneBindManager getInstance() {
        if (instance == null) {
            instance = new PhoneBindManager();
        }
        return instance;
    }

    /** Begins a new record; what the last one gathered is forgotten. */
    public synchronized void start() {
        // countryIso and phoneRest are not cleared here, so the last setPhoneInfo values carry
        // into the next record unless they are set again.
        extras.clear();
        inputNo = null;
        result = null;
        errorCode = 0;
        state = 0;
        cCode = 0;
        verified = false;
        startTime = SystemClock.elapsedRealtime();
        pinTime = 0;
        checkTime = 0;
        endTime = 0;
        running = true;
    }

    /** The country of the phone and the number without its country part. */
    public synchronized void setPhoneInfo(String countryIso, String phoneRest) {
        this.countryIso = countryIso;
        // The number is trimmed, so the reported phone has no surrounding spaces.
        this.phoneRest = phoneRest == null ? null : phoneRest.trim();
    }

    /** The calling code the server answered the pin request with. */
    public synchronized void setCCode(int cCode) {
        this.cCode = cCode;
    }

    /** The step the binding is at, as the pin request answered it. */
    public synchronized void setState(int state) {
        this.state = state;
    }

    /** The server sent the pin now. */
    public synchronized void onPinRequested() {
        pinTime = SystemClock.elapsedRealtime();
    }

    public synchronized void putExtra(String key, String value) {
        extras.put(key, value);
    }

    /** The number the pin SMS came from. */
    public synchronized void setInputNo(String inputNo) {
        this.inputNo = inputNo;
    }

    /** The code was taken from the SMS without typing. */
    public synchronized void markVerified() {
        // This also stamps checkTime. A later recordCheckTime call moves it.
        verified = true;
        checkTime = SystemClock.elapsedRealtime();
    }

    public synchronized void setResult(String result) {
        this.result = result;
    }

    public synchronized void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /** The code was checked now. */
    public synchronized void recordCheckTime() {
        checkTime = SystemClock.elapsedRealtime();
    }

    /** The binding ended now. */
    public synchronized void recordEndTime() {
        endTime = SystemClock.elapsedRealtime();
    }

    /** No more steps are recorded; the record waits to be reported. */
    public synchronized void stop() {
        // An end already recorded by recordEndTime is kept. stop only fills in an end for a record
        // that is still running.
        if (running && endTime == 0) {
            endTime = SystemClock.elapsedRealtime();
        }
        running = false;
    }

    /** Files the record once; a record never started, or reported already, is not filed. */
    public synchronized void report() {
        // startTime is 0 until start is called, and it is reset to 0 below after filing. A second
        // report before the next start therefore files nothing.
        if (startTime == 0) {
            return;
        }
        Property property = new Property();
        property.putString("countryIso", countryIso == null ? "" : countryIso);
        property.putString("phone", phoneRest == null ? "" : phoneRest);
        property.putString("cCode", String.valueOf(cCode));
        property.putString("state", String.valueOf(state));
        property.putString("autoFilled", verified ? "1" : "0");
        if (inputNo != null) {
            property.putString("inputNo", inputNo);
        }
        property.putString("result", result == null ? "" : result);
        property.putString("errorCode", String.valueOf(errorCode));
        // Times are elapsedRealtime milliseconds, and a step never recorded reports -1. For
        // example, start at 10,000 and pin at 12,500 gives a pinDelay of 2500.
        property.putString("pinDelay", String.valueOf(pinTime == 0 ? -1 : pinTime - startTime));
        property.putString("checkDelay", String.valueOf(checkTime == 0 ? -1 : checkTime - startTime));
        property.putString("total", String.valueOf(endTime == 0 ? -1 : endTime - startTime));
        // Extras are put after the fixed fields, in the order they were first put.
        for (Map.Entry<String, String> e : extras.entrySet()) {
            property.putString(e.getKey(), e.getValue());
        }
        BaseLogger.info(TAG, "report phone bind stat " + property);
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, EVENT, null, property);
        startTime = 0;
        running = false;
    }
}
