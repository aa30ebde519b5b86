package com.yy.iheima.fgservice;

import android.content.Context;

import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.sdk.module.app.PhoneUidListener;
import com.yy.sdk.module.app.UserInfoCallback;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;
import com.yy.sdk.util.BaseLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Asks the server which phone numbers belong to users, and their nicknames and avatars. The
 * inquiry waits for the answers, so it runs off the main thread; numbers that are no users, or
 * that got no answer before the timeout, are not reported.
 */
public class PhoneInquirer {
    static final String TAG = "yymeet-inquirer";
    static final long TIMEOUT_MS = 15000;

    /** Told of each number that belongs to a user, then once that the inquiry is over. */
    public interface InquireCallback {
        void onUserFound(long phone, int uid, String nickname, String avatar);

        void onInquireDone(int resultCode);
    }

    private final Context context;

    public PhoneInquirer(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Inquires about the numbers (as the phone book normalized them); blocks until answered. */
    public void inquire(Set<String> numbers, InquireCallback callback) {
        List<Long> phones = new ArrayList<Long>();
        for (String number : numbers) {
            long phone = PhoneNumUtil.parseNumber(number);
            // A result of 0 means the number could not be read, so it is not asked about.
            if (phone != 0) {
                phones.add(phone);
            }
        }
        // No server call is made; the caller hears at once that the inquiry is done, with 0.
        if (phones.isEmpty()) {
            callback.onInquireDone(0);
            return;
        }
        long[] phoneArray = new long[phones.size()];
        for (int i = 0; i < phoneArray.length; i++) {
            phoneArray[i] = phones.get(i);
        }
        final Map<Integer, Long> phoneOfUid = new HashMap<Integer, Long>();
        // An array so the anonymous callbacks can write it; both steps share this one result code.
        final int[] code = {0};
        final CountDownLatch uidLatch = new CountDownLatch(1);
        try {
            OutletsApi.queryUserUidViaPhone(phoneArray, new PhoneUidListener() {
                @Override
                public void onResult(long[] found, int[] uids) {
                    // Pairs are walked up to the shorter array, and a uid of 0 means the number is
                    // no user. When one uid comes back for two numbers, the later number wins:
                    // found {a, b} with uids {5, 5} keeps only b for 5.
                    for (int i = 0; found != null && uids != null && i < found.length && i < uids.length; i++) {
                        if (uids[i] != 0) {
                            phoneOfUid.put(uids[i], found[i]);
                        }
                    }
                    uidLatch.countDown();
                }

                @Override
                public void onError(int reason) {
                    code[0] = reason;
                    uidLatch.countDown();
                }
            });
        } catch (YYServiceUnboundException e) {
            callback.onInquireDone(9);
            return;
        }
        // The inquiry stops on a timeout, an error or when no user was found. The code reported is
        // the error if there was one; otherwise 13 when the wait ran out, or 0 when no user was
        // found.
        if (!await(uidLatch) || code[0] != 0 || phoneOfUid.isEmpty()) {
            callback.onInquireDone(code[0] != 0 ? code[0] : (uidLatch.getCount() > 0 ? 13 : 0));
            return;
        }
        int[] uids = new int[phoneOfUid.size()];
        int n = 0;
        for (Integer uid : phoneOfUid.keySet()) {
            uids[n++] = uid;
        }
        final Map<Integer, AppUserInfoMap> infoOfUid = new HashMap<Integer, AppUserInfoMap>();
        final CountDownLatch infoLatch = new CountDownLatch(1);
        try {
            OutletsApi.fetchUserInfosByUid(uids, new UserInfoCallback() {
                @Override
                public void onUserInfoFetched(int[] got, AppUserInfoMap[] infos) {
                    for (int i = 0; got != null && infos != null && i < got.length && i < infos.length; i++) {
                        infoOfUid.put(got[i], infos[i]);
                    }
                    infoLatch.countDown();
                }

                @Override
                public void onUserInfoFetchFailed(int reason) {
                    code[0] = reason;
                    infoLatch.countDown();
                }
            });
        } catch (YYServiceUnboundException e) {
            // The latch is released at once so the wait below does not run to its timeout. The
            // users are still reported, without names.
            code[0] = 9;
            infoLatch.countDown();
        }
        // The result is not checked: after a timeout or a failure, the users are still reported,
        // with null nickname and avatar.
        await(infoLatch);
        for (Map.Entry<Integer, Long> e : phoneOfUid.entrySet()) {
            AppUserInfoMap info = infoOfUid.get(e.getKey());
            String nickname = info == null ? null : info.infos.get("nick_name");
            String avatar = info == null ? null : info.infos.get("data1");
            callback.onUserFound(e.getValue(), e.getKey(), nickname, avatar);
        }
        // Sent after every user has been reported; it carries the second step's error code, or 0.
        callback.onInquireDone(code[0]);
    }

    private static boolean await(CountDownLatch latch) {
        try {
            return latch.await(TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            BaseLogger.warn(TAG, "inquiry interrupted");
            Thread.currentThread().interrupt();
            return false;
        }
    }
}
