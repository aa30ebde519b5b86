package com.yy.iheima.stats;

import android.content.Context;
import android.os.Build;
import android.os.RemoteException;
import android.text.TextUtils;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.api.StatisticContent;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.sdk.config.AppConfig;
import com.yy.sdk.util.DensityUtil;
import com.yy.sdk.util.FileUtil2;
import com.yy.sdk.util.TelephonyInfo;

import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Reports signup and startup events to Hiido.
 */
public class StatsReporter
{
    private static StatsReporter instance;

    private Context context;

    private AtomicInteger seqCounter;

    public StatsReporter(Context context) {
        this.context = context;
        // Seeds the sequence with the low 32 bits of the wall clock, so ids differ from run to
        // run.
        seqCounter = new AtomicInteger((int) System.currentTimeMillis());
        // deviceId is static, so it is loaded only by the first instance created while it is
        // empty.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = ConfigOutlet.getSessionInfo();
        }
    }

    static public String phoneNumber;
    /**
     * Both fields are static and shared by every instance. They are filled lazily: phoneNumber by
     * reportStartup, and deviceId by the constructor.
     */
    static public String deviceId;

    /**
     * Atomic increment keeps seqid unique across threads; it wraps past Integer.MAX_VALUE.
     */
    public int nextSeq() {
        return seqCounter.getAndIncrement();
    }

    /**
     * Only the first context passed is kept; later calls return the same instance without locking.
     */
    public static StatsReporter getInstance(Context context) {
        if (instance == null) {
            instance = new StatsReporter(context);
        }
        return instance;
    }

    public void reportSignup(long phone) {
        try {
            StatisticContent params = new StatisticContent();
            // Seconds since the epoch as int; the same value goes into both time and the key hash.
            int curTime = (int) (System.currentTimeMillis() / 1000);
            String time = String.valueOf(curTime);
            // key and the "time" field must come from the same curTime, since the key hashes that
            // very string.
            String key = FileUtil2.hash("weihuisignup" + time + "HASH_SALT_PLACEHOLDER");

            long uid = ConfigOutlet.getUid();

            params.put("act", "weihuisignup");
            params.put("time", curTime);
            params.put("key", key.toLowerCase());
            // Masks the uid to its low 32 bits, so a negative int uid is sent as unsigned.
            params.put("uid", uid & 0x00000000FFFFFFFFL);
            // eventid 1 marks signup; reportStartup sends 2. Each report takes a fresh seqid.
            params.put("eventid", 1);
            params.put("seqid", this.nextSeq());
            params.put("protoversion", 1);
            params.put("os", 2);
            params.put("channel", AppConfig.getChannel(context));
            params.put("network", FileUtil2.getNetworkType(context));
            params.put("appid", ServiceStatus.getInstance().getConfig().getAppId());
            params.put("versioncode", AppConfig.getVersionCode(context));
            params.put("model", Build.MODEL);
            params.put("phone", String.valueOf(phone));
            params.put("deviceid", deviceId);

            // Any failure, including an unbound service, is printed and the report dropped.
            // Nothing is retried or thrown to the caller.
            HiidoSDK.getInstance().reportStatistic("weihuisignup", params);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reports one startup with usageTime as "usetime". Like reportSignup, it never throws; any
     * failure drops the whole report.
     */
    public void reportStartup(int usageTime) {
        try {
            // The number is cached in a static field; the SIM is read only until a nonzero number
            // is found.
            if (TextUtils.isEmpty(phoneNumber)) {
                TelephonyInfo telephonyInfo = TelephonyInfo.getInstance(context);
                long phone = PhoneNumUtil.toPhoneNumber(context, telephonyInfo.getPrimaryNumber(), telephonyInfo.getPrimaryCountry());
                // Falls back to the second SIM when the first one gives 0.
                if (phone == 0)
                    phone = PhoneNumUtil.toPhoneNumber(context, telephonyInfo.getSecondaryNumber(), telephonyInfo.getSecondaryCountry());
                if (phone != 0) {
                    phoneNumber = String.valueOf(phone);
                }
            }
            StatisticContent params = new StatisticContent();
            int time = (int) (System.currentTimeMillis() / 1000);
            String sTime = String.valueOf(time);
            String key = FileUtil2.hash("weihuistartup" + sTime + "HASH_SALT_PLACEHOLDER");

            long uid = ConfigOutlet.getUid();

            String mnc = FileUtil2.getSimOperatorCode(context);
            // Integer.valueOf throws on a non-numeric code; the catch-all below then drops the
            // whole report.
            int operator = TextUtils.isEmpty(mnc) ? 0 : Integer.valueOf(mnc);
            // Empty when no SIM number was found in this run; an empty value sends the fallback
            // below.
            String phone = new String(phoneNumber == null ? "" : phoneNumber);
            if (TextUtils.isEmpty(phone)) {
                // If the SIM gave no number, uses the account number without its leading '+'; it
                // may still be null.
                String phoneNumber = ConfigOutlet.getPhoneNumber();
                // length() > 1 keeps a lone "+" from becoming an empty string.
                if (phoneNumber != null && phoneNumber.length() > 1 && phoneNumber.startsWith("+"))
                    phone = phoneNumber.substring(1);
                else
                    phone = phoneNumber;
            }

            params.put("act", "weihuistartup");
            params.put("time", time);
            params.put("key", key.toLowerCase());
            // The same 32-bit mask as in reportSignup.
            params.put("uid", uid & 0x00000000FFFFFFFFL);
            params.put("eventid", 2);
            params.put("seqid", this.nextSeq());
            params.put("protoversion", 1);
            params.put("os", 2);
            params.put("channel", AppConfig.getChannel(context));
            params.put("root", FileUtil2.isRooted() ? 1 : 0);
            params.put("operator", operator);
            params.put("syslang", FileUtil2.getSystemLanguage(context));
            // Raw offset in milliseconds, without daylight saving time.
            params.put("systimezone", TimeZone.getDefault().getRawOffset());
            params.put("network", FileUtil2.getNetworkType(context));
            params.put("appid", ServiceStatus.getInstance().getConfig().getAppId());
            params.put("versioncode", AppConfig.getVersionCode(context));
            params.put("imei", DensityUtil.getImei(context));
            params.put("mac", DensityUtil.getMacAddress(context));
            params.put("model", Build.MODEL);
            params.put("romtype", Build.MANUFACTURER + "-" + Build.DISPLAY);
            params.put("romversion", Build.VERSION.RELEASE);
            params.put("phone", phone);
            params.put("deviceid", deviceId);
            params.put("usetime", usageTime);
            // 1 when the login session is valid at the time of the report, else 0.
            params.put("vip", ConfigOutlet.isLoginSessionValid() ? 1 : 0);

            HiidoSDK.getInstance().reportStatistic("weihuistartup", params);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
