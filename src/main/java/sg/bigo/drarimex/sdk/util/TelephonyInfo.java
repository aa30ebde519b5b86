/*
 * Builds a snapshot of up to two SIM slots' device ids, subscriber ids, line numbers, country
 * codes and states. create first fills the fields from the default TelephonyManager, then
 * overwrites the per-slot values by reflection through slot-indexed methods. Depending on SIM
 * readiness, it may also read the second slot from a "phone2" system service or a declared
 * getSecondary method. Reflection failures become GeminiMethodNotFoundException and are swallowed,
 * so values assigned before a failure are kept. Empty subscriber ids end as "nil", which
 * isEmptyOrNil treats as empty. getInstance does not cache, so every call repeats all queries.
 */
package sg.bigo.drarimex.sdk.util;

import android.content.Context;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;

public final class TelephonyInfo {

    private String deviceId1;
    private String phoneNumber1;
    private String subscriberId;
    private String subscriberId1;
    private String subscriberId2;
    private String phoneNumber2;
    private boolean sim1Ready;

    /**
     * State read from the default manager; it starts as SIM_STATE_ABSENT until create overwrites
     * it.
     */
    private int defaultSimState = TelephonyManager.SIM_STATE_ABSENT;

    private boolean sim1ReadyAlt;
    private int sim1State = TelephonyManager.SIM_STATE_ABSENT;
    private boolean sim2Ready;
    /**
     * Starts at -1 rather than a platform SIM state, so hasDualSim can tell whether any source
     * ever reported a second-slot state.
     */
    private int sim2State = -1;

    private String deviceId2;

    private String countryIso1;
    private String countryIso2;
    private boolean roaming;

    /**
     * Private, so instances come only from create, and the three subscriber ids start as "nil"
     * rather than null.
     */
    private TelephonyInfo() {
        subscriberId = "nil";
        subscriberId1 = "nil";
        subscriberId2 = "nil";
    }

    public String getPhoneNumber1() {
        return phoneNumber1;
    }

    public String getPhoneNumber2() {
        return phoneNumber2;
    }

    public String getSubscriberId() {
        return subscriberId;
    }

    public String getSubscriberId1() {
        return subscriberId1;
    }

    public String getSubscriberId2() {
        return subscriberId2;
    }

    @Override
    public String toString() {
        // The "default" part shows sim1Ready and subscriberId from the default manager, while
        // "SIM#1" shows sim1ReadyAlt and subscriberId1, which reflection may have changed.
        return "[TelephonyInfo]dualSim:" + hasDualSim() + ",default:"
                + sim1Ready + "," + subscriberId + ", SIM#1:" + sim1ReadyAlt
                + "," + subscriberId1 + "," + phoneNumber1 + ", SIM#2:"
                + sim2Ready + "," + subscriberId2 + "," + phoneNumber2
                + ", SIM#1 st:" + sim1State + ",SIM#2 st:" + sim2State
                + ",default SIM st:" + defaultSimState;
    }

    public boolean hasDualSim() {
        // True once a second-slot device id was read or sim2State left its -1 start. getGeminiInt
        // returns -1 when the reflected method returns null, so such a result does not count.
        return deviceId2 != null || sim2State != -1;
    }

    public int getSim1State() {
        return sim1State;
    }

    public int getSim2State() {
        return sim2State;
    }

    public int getDefaultSimState() {
        return defaultSimState;
    }

    /** The line number of SIM 1. */
    public String getSim1Number() {
        return phoneNumber1;
    }

    /**
     * Returns the same field as getPhoneNumber2 and getSecondPhoneNumber.
     */
    public String getSim2Number() {
        return phoneNumber2;
    }

    /**
     * Returns the same field as getPhoneNumber1 and getSim1Number.
     */
    public String getPhoneNumber() {
        return phoneNumber1;
    }

    public String getSecondPhoneNumber() {
        return phoneNumber2;
    }

    /** The subscriber id (IMSI) of SIM 1, "nil" when unknown. */
    public String getFirstSimId() {
        return subscriberId1;
    }

    public String getSecondSimId() {
        return subscriberId2;
    }

    /** The ISO country of SIM 1, or null. */
    public String getSim1CountryIso() {
        return countryIso1;
    }

    public String getSim2CountryIso() {
        return countryIso2;
    }

    /**
     * Returns the same field as getSim1CountryIso and getFirstSimCountry.
     */
    public String getCountryIso() {
        return countryIso1;
    }

    public String getSecondCountryIso() {
        return countryIso2;
    }

    public String getFirstSimCountry() {
        return countryIso1;
    }

    public String getSecondSimCountry() {
        return countryIso2;
    }

    /**
     * Read only from the default manager; no per-slot source changes it.
     */
    public boolean isRoaming() {
        return roaming;
    }

    /**
     * Builds a new snapshot on every call, repeating all system and reflection queries.
     */
    public static TelephonyInfo getInstance(Context context) {
        return create(context);
    }

    public static boolean isEmptySimId(String simId) {
        return isEmptyOrNil(simId);
    }

    public static TelephonyInfo create(Context context) {
        // Start time for the duration logged before returning.
        long start = SystemClock.uptimeMillis();
        TelephonyInfo telephonyInfo = new TelephonyInfo();

        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // These direct calls are outside any try, so an exception they throw reaches the caller of
        // create.
        telephonyInfo.deviceId1 = telephonyManager.getDeviceId();
        telephonyInfo.deviceId2 = null;
        telephonyInfo.subscriberId = telephonyManager.getSubscriberId();
        telephonyInfo.subscriberId1 = telephonyManager.getSubscriberId();
        // Starts as "nil"; only a slot-1 reflective source, phone2, or getSecondary replaces it.
        telephonyInfo.subscriberId2 = "nil";
        telephonyInfo.phoneNumber1 = telephonyManager.getLine1Number();
        telephonyInfo.phoneNumber2 = null;
        telephonyInfo.countryIso1 = telephonyManager.getSimCountryIso();
        telephonyInfo.roaming = telephonyManager.isNetworkRoaming();

        // try the vendor dual SIM methods taking a slot index by reflection
        try {
            // Each assignment lands as soon as its call succeeds. If a later call throws, earlier
            // fields keep the reflected values, and the fallback below starts again from slot 0. A
            // reflected method that returns null overwrites the default-manager value with null.
            telephonyInfo.deviceId1 = getGeminiString(context,
                    "getDeviceIdGemini", 0);
            telephonyInfo.deviceId2 = getGeminiString(context,
                    "getDeviceIdGemini", 1);

            telephonyInfo.subscriberId1 = getGeminiString(context,
                    "getSubscriberIdGemini", 0);
            telephonyInfo.subscriberId2 = getGeminiString(context,
                    "getSubscriberIdGemini", 1);
            telephonyInfo.phoneNumber1 = getGeminiString(context,
                    "getLine1NumberGemini", 0);
            telephonyInfo.phoneNumber2 = getGeminiString(context,
                    "getLine1NumberGemini", 1);
        } catch (GeminiMethodNotFoundException e) {
            // fall back to the same method names without the "Gemini" suffix
            try {
                // The fallback has the same partial-overwrite behaviour. If it also fails, any
                // value already assigned stays and the rest keep their earlier values.
                telephonyInfo.deviceId1 =
                        getGeminiString(context, "getDeviceId", 0);
                telephonyInfo.deviceId2 =
                        getGeminiString(context, "getDeviceId", 1);

                telephonyInfo.subscriberId1 =
                        getGeminiString(context, "getSubscriberId", 0);
                telephonyInfo.subscriberId2 =
                        getGeminiString(context, "getSubscriberId", 1);
                telephonyInfo.phoneNumber1 =
                        getGeminiString(context, "getLine1Number", 0);
                telephonyInfo.phoneNumber2 =
                        getGeminiString(context, "getLine1Number", 1);
            } catch (GeminiMethodNotFoundException e1) {
            }
        }

        // sim1Ready, defaultSimState, sim1ReadyAlt and sim1State all come from the default
        // manager. Only sim1State and sim1ReadyAlt can be changed by the reflection step below.
        telephonyInfo.sim1Ready = telephonyManager.getSimState()
                == TelephonyManager.SIM_STATE_READY;
        telephonyInfo.defaultSimState = telephonyManager.getSimState();
        telephonyInfo.sim1ReadyAlt = telephonyManager.getSimState()
                == TelephonyManager.SIM_STATE_READY;
        telephonyInfo.sim1State = telephonyManager.getSimState();
        // The "phone2" service is tried only when the default SIM is not ready; its values replace
        // any second-slot values found by reflection.
        if (!telephonyInfo.sim1Ready) {
            if (context.getSystemService("phone2")
                    instanceof TelephonyManager) {
                TelephonyManager telephonyManager2 =
                        (TelephonyManager) context
                                .getSystemService("phone2");
                telephonyInfo.sim2Ready = telephonyManager2.getSimState()
                        == TelephonyManager.SIM_STATE_READY;
                telephonyInfo.sim2State = telephonyManager2.getSimState();
                telephonyInfo.deviceId2 = telephonyManager2.getDeviceId();
                telephonyInfo.subscriberId2 = telephonyManager2
                        .getSubscriberId();
                telephonyInfo.phoneNumber2 =
                        telephonyManager2.getLine1Number();
                telephonyInfo.countryIso2 = telephonyManager2.getSimCountryIso();
            } else {
                telephonyInfo.sim2Ready = false;
            }
        } else {
            telephonyInfo.sim2Ready = false;
        }

        // neither SIM is ready yet: query the per-slot SIM states by reflection
        if (!telephonyInfo.sim1ReadyAlt && !telephonyInfo.sim2Ready) {
            try {
                telephonyInfo.sim1State = getGeminiInt(context,
                        "getSimStateGemini",
                        0);
                telephonyInfo.sim1ReadyAlt = telephonyInfo.sim1State
                        == TelephonyManager.SIM_STATE_READY;
                telephonyInfo.sim2State = getGeminiInt(context,
                        "getSimStateGemini", 1);
                telephonyInfo.sim2Ready = telephonyInfo.sim2State
                        == TelephonyManager.SIM_STATE_READY;
            } catch (GeminiMethodNotFoundException e) {
                try {
                    telephonyInfo.sim1State =
                            getGeminiInt(context,
                                    "getSimState", 0);
                    telephonyInfo.sim1ReadyAlt = telephonyInfo.sim1State
                            == TelephonyManager.SIM_STATE_READY;
                    telephonyInfo.sim2State =
                            getGeminiInt(context,
                                    "getSimState", 1);
                    telephonyInfo.sim2Ready = telephonyInfo.sim2State
                            == TelephonyManager.SIM_STATE_READY;
                } catch (GeminiMethodNotFoundException e2) {
                    try {
                        fillFromSecondaryTelephony(context, telephonyInfo);
                    } catch (GeminiMethodNotFoundException e3) {
                    }
                }
            }
        }

        // empty subscriber ids are stored as "nil"
        if (TextUtils.isEmpty(telephonyInfo.subscriberId1)) {
            telephonyInfo.subscriberId1 = "nil";
        }
        if (TextUtils.isEmpty(telephonyInfo.subscriberId2)) {
            telephonyInfo.subscriberId2 = "nil";
        }
        if (TextUtils.isEmpty(telephonyInfo.subscriberId)) {
            telephonyInfo.subscriberId = "nil";
        }

        // Logs how long the whole create took in uptime milliseconds.
        AppLog.info("lorlator-app-xhalo", "TelephonyInfo creating time:"
                + (SystemClock.uptimeMillis() - start));
        return telephonyInfo;
    }

    // true when the value is empty or the "nil" placeholder
    public static boolean isEmptyOrNil(String str) {
        // For example, null, "" and "nil" all give true, and any other string gives false.
        return TextUtils.isEmpty(str) || "nil".equals(str);
    }

    /**
     * Calls a public method named predictedMethodName that takes one int slot index on the system
     * TelephonyManager. Any failure, whether the method is missing, access is denied or the
     * invoked method throws, becomes GeminiMethodNotFoundException carrying the method name. A
     * null return gives null; any other return is converted with toString.
     */
    private static String getGeminiString(Context context,
            String predictedMethodName,
            int slotID)
            throws GeminiMethodNotFoundException {

        String imsi = null;

        final TelephonyManager telephonyClient = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        try {

            // Uses the runtime class of the system TelephonyManager, so public methods that only a
            // subclass adds can be found.
            final Class<?> telephonyClientClass = Class
                    .forName(telephonyClient.getClass().getName());

            final Method getSimID = telephonyClientClass.getMethod(
                    predictedMethodName, int.class);
            Object ob_phone = getSimID.invoke(telephonyClient, slotID);

            if (ob_phone != null) {
                imsi = ob_phone.toString();
            }
        } catch (Exception e) {
            throw new GeminiMethodNotFoundException(predictedMethodName);
        }

        return imsi;

    }

    /**
     * Like getGeminiString, but parses the result as an int. A null return gives -1, and a result
     * that is not a decimal integer makes parseInt throw, which surfaces as
     * GeminiMethodNotFoundException.
     */
    private static int getGeminiInt(Context context,
            String predictedMethodName,
            int slotID)
            throws GeminiMethodNotFoundException {

        int ret_val = -1;

        final TelephonyManager telephonyClient = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        try {

            final Class<?> telephonyClientClass = Class
                    .forName(telephonyClient.getClass().getName());

            final Method getSimID = telephonyClientClass.getMethod(
                    predictedMethodName, int.class);
            Object ob_phone = getSimID.invoke(telephonyClient, slotID);

            if (ob_phone != null) {
                ret_val = Integer.parseInt(ob_phone.toString());
            }
        } catch (Exception e) {
            throw new GeminiMethodNotFoundException(predictedMethodName);
        }

        return ret_val;

    }

    /**
     * Fills every second-slot field from the object returned by getSecondary on the system
     * TelephonyManager. Any failure leaves info unchanged and surfaces as
     * GeminiMethodNotFoundException.
     */
    private static void fillFromSecondaryTelephony(Context context,
            TelephonyInfo info) throws GeminiMethodNotFoundException {
        final TelephonyManager primaryClient = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        try {

            final Class<?> telephonyClientClass = Class
                    .forName(primaryClient.getClass().getName());

            // secondaryClient
            Method getSecondary =
                    telephonyClientClass.getDeclaredMethod("getSecondary");
            // getDeclaredMethod finds only a method declared on the runtime class itself, not one
            // inherited from a superclass. Because it is invoked without setAccessible, a
            // non-public method makes invoke throw.
            Object secondaryClient = getSecondary.invoke(primaryClient);
            // This exception is caught by the catch below and rethrown as a new one with the same
            // message.
            if (null == secondaryClient) {
                throw new GeminiMethodNotFoundException(
                        "getInfoFromSecondaryTelephony");
            }

            // If the returned object is not a TelephonyManager, the ClassCastException also ends
            // up as GeminiMethodNotFoundException.
            TelephonyManager m = (TelephonyManager) secondaryClient;
            info.deviceId2 = m.getDeviceId();
            info.subscriberId2 = m.getSubscriberId();
            info.phoneNumber2 = m.getLine1Number();
            info.countryIso2 = m.getSimCountryIso();
            info.sim2State = m.getSimState();
            info.sim2Ready =
                    m.getSimState() == TelephonyManager.SIM_STATE_READY;

        } catch (Exception e) {
            throw new GeminiMethodNotFoundException(
                    "getInfoFromSecondaryTelephony");
        }
    }

    /**
     * Checked exception that create catches to move on to the next source or to give up silently.
     */
    private static class GeminiMethodNotFoundException extends Exception {

        private static final long serialVersionUID = -996812356902545308L;

        public GeminiMethodNotFoundException(String info) {
            super(info);
        }
    }
}
