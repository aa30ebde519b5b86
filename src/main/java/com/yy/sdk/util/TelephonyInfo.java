package com.yy.sdk.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * SIM facts of the default SIM and of up to two slots: subscriber id (IMSI), line number, SIM
 * country, serial and state. Slot values come from the vendor's dual-SIM methods where the
 * device has them; a value that cannot be read is null, a state that cannot be read is -1.
 */
public final class TelephonyInfo {

    private static final String TAG = "yymeet-telephony";

    /** A snapshot is read again after this long (ms). */
    private static final long MAX_AGE = 30 * 1000L;

    /**
     * Both are read and written only inside the synchronized getInstance, under the class lock.
     */
    private static TelephonyInfo cached;
    private static long cachedAt;

    private String imsi;
    private String iccid;
    private int simState = -1;
    private String imsi1;
    private String imsi2;
    private String phone1;
    private String phone2;
    private String country1;
    private String country2;
    private int simState1 = -1;
    private int simState2 = -1;
    private boolean dualSim;

    private TelephonyInfo() {
    }

    /** The current snapshot; read anew when the last one is older than 30 s. */
    public static synchronized TelephonyInfo getInstance(Context context) {
        long now = System.currentTimeMillis();
        // A clock set back makes now smaller than cachedAt, and the snapshot is read again rather
        // than kept until the clock catches up.
        if (cached == null || now - cachedAt > MAX_AGE || now < cachedAt) {
            cached = read(context.getApplicationContext() != null ? context.getApplicationContext() : context);
            cachedAt = now;
        }
        return cached;
    }

    private static TelephonyInfo read(Context context) {
        TelephonyInfo info = new TelephonyInfo();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return info;
        }
        try {
            info.simState = tm.getSimState();
            info.country1 = tm.getSimCountryIso();
            info.imsi = tm.getSubscriberId();
            info.iccid = tm.getSimSerialNumber();
            info.phone1 = tm.getLine1Number();
        } catch (SecurityException e) {
            BaseLogger.warn(TAG, "read default SIM denied", e);
        }
        // Slot 1 starts from the default SIM so a device without slot methods still reports slot
        // 1.
        info.imsi1 = info.imsi;
        info.simState1 = info.simState;
        // Vendor dual-SIM methods take the slot index; a device without them keeps slot 2 empty.
        String sub1 = slotString(tm, "getSubscriberId", 0);
        String sub2 = slotString(tm, "getSubscriberId", 1);
        // dualSim and all slot-2 values come only from a subscriber id read through a slot method.
        if (sub1 != null || sub2 != null) {
            info.dualSim = true;
            info.imsi1 = sub1 != null ? sub1 : info.imsi1;
            info.imsi2 = sub2;
            String p1 = slotString(tm, "getLine1Number", 0);
            info.phone1 = p1 != null ? p1 : info.phone1;
            info.phone2 = slotString(tm, "getLine1Number", 1);
            String c1 = slotString(tm, "getSimCountryIso", 0);
            info.country1 = c1 != null ? c1 : info.country1;
            info.country2 = slotString(tm, "getSimCountryIso", 1);
            String s1 = slotString(tm, "getSimState", 0);
            String s2 = slotString(tm, "getSimState", 1);
            // The slot state arrives as text, so "5" becomes 5. Null or non-numeric text keeps the
            // fallback.
            info.simState1 = parseState(s1, info.simState1);
            info.simState2 = parseState(s2, -1);
        }
        if (info.country1 != null) {
            // Country codes are uppercased, so "cn" becomes "CN".
            info.country1 = info.country1.toUpperCase();
        }
        if (info.country2 != null) {
            info.country2 = info.country2.toUpperCase();
        }
        BaseLogger.info(TAG, "TelephonyInfo " + info);
        return info;
    }

    private static int parseState(String value, int fallback) {
        if (value == null) {
            return fallback;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The vendor's slot method (name + "Gemini", or name with a slot argument); null if none. */
    private static String slotString(TelephonyManager tm, String name, int slot) {
        // The "Gemini" name is tried first. Any failure moves on to the next name, but a null
        // result is returned at once without trying the plain name.
        for (String method : new String[]{name + "Gemini", name}) {
            try {
                Method m = tm.getClass().getMethod(method, int.class);
                Object value = m.invoke(tm, slot);
                return value == null ? null : value.toString();
            } catch (Exception e) {
                // try the next name
            }
        }
        return null;
    }

    /** An IMSI that names no subscriber: empty, the "nil" placeholder or all zeros. */
    public static boolean isInvalidImsi(String imsi) {
        // The regex must match the whole string, so "000000" is invalid and "0010" is not.
        return TextUtils.isEmpty(imsi) || "nil".equals(imsi) || imsi.matches("0+");
    }

    public static boolean isEmptyPhone(String phone) {
        // A number of only spaces also counts as empty.
        return TextUtils.isEmpty(phone) || "nil".equals(phone) || TextUtils.isEmpty(phone.trim());
    }

    public boolean isDualSim() {
        return dualSim;
    }

    public String getImsi() {
        return imsi;
    }

    public String getIccid() {
        return iccid;
    }

    public String getImsi1() {
        return imsi1;
    }

    public String getImsi2() {
        return imsi2;
    }

    public String getPhone1() {
        return phone1;
    }

    public String getPhone2() {
        return phone2;
    }

    public String getCountry1() {
        return country1;
    }

    public String getCountry2() {
        return country2;
    }

    public String getSim1Number() {
        return phone1;
    }

    public String getSim2Number() {
        return phone2;
    }

    public String getSim1Iso() {
        return country1;
    }

    public String getSim2Iso() {
        return country2;
    }

    public String getPrimaryNumber() {
        return phone1;
    }

    public String getPrimaryCountry() {
        return country1;
    }

    public String getSecondaryNumber() {
        return phone2;
    }

    public String getSecondaryCountry() {
        return country2;
    }

    /** TelephonyManager.SIM_STATE_* of the default SIM, -1 when unknown. */
    public int getSimState() {
        return simState;
    }

    public int getFirstSimState() {
        return simState1;
    }

    public int getSecondSimState() {
        return simState2;
    }

    /** The slot of the default SIM: 1, or 2 when only the second slot holds a subscriber. */
    public int getDefaultSim() {
        // For example, imsi1 "nil" with a valid imsi2 gives 2, and both invalid gives 1.
        return isInvalidImsi(imsi1) && !isInvalidImsi(imsi2) ? 2 : 1;
    }

    public String getSim1Info() {
        return "state:" + simState1 + ",imsi:" + imsi1 + ",phone:" + phone1 + ",iso:" + country1;
    }

    public String getSim2Info() {
        return "state:" + simState2 + ",imsi:" + imsi2 + ",phone:" + phone2 + ",iso:" + country2;
    }

    /**
     * The line numbers cannot be trusted: both slots report the same number, or the number is too
     * short to be a phone number.
     */
    public boolean isPhoneUnreliable() {
        // The same number in both slots counts only on a dual-SIM device and only when it is
        // non-empty.
        if (dualSim && !isEmptyPhone(phone1) && TextUtils.equals(phone1, phone2)) {
            return true;
        }
        // Slot 1's number is checked first. Slot 2's is used only when slot 1 has none.
        String phone = !isEmptyPhone(phone1) ? phone1 : phone2;
        if (isEmptyPhone(phone)) {
            // Having no number at all does not count as unreliable.
            return false;
        }
        // Only digits count, so "+86 12" leaves "8612", which is 4 digits and unreliable.
        String digits = phone.replaceAll("[^0-9]", "");
        return digits.length() < 5;
    }

    @Override
    public String toString() {
        return "[TelephonyInfo]dualSim:" + dualSim + ",default:" + simState + "," + imsi
                + ", SIM#1:" + getSim1Info() + ", SIM#2:" + getSim2Info();
    }
}
