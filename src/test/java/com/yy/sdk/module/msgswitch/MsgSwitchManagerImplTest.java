package com.yy.sdk.module.msgswitch;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.IBinder;

import com.yy.sdk.module.appsync.ActCodeCallback;
import com.yy.sdk.module.appsync.AppSyncHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The message switches of public accounts: turning one off is answered and heard by listeners, is
 * kept where the official-message manager reads it, and is what a lookup through AppSyncHelper
 * returns; accounts never switched are on.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgSwitchManagerImplTest {
    Context context;
    MsgSwitchManagerImpl manager;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        manager = new MsgSwitchManagerImpl(context);
    }

    @Test
    public void switchingOffIsAnsweredKeptAndHeard() throws Exception {
        final Map<Object, Object> heard = new HashMap<>();
        manager.registerListener(new MsgListener() {
            @Override
            public void onSwitchChanged(Map switches) {
                heard.putAll(switches);
            }

            @Override
            public IBinder asBinder() {
                // Nothing here crosses a process, so no binder is returned.
                return null;
            }
        });
        // -1 marks "not called". The checks right after setSwitch expect the answer to be given
        // before it returns.
        final int[] answer = {-1, -1};
        manager.setSwitch(600001, MsgSwitchManagerImpl.OP_SWITCH_OFF, new MsgSwitchCallback() {
            @Override
            public void onResult(int resCode, int state) {
                answer[0] = resCode;
                answer[1] = state;
            }

            @Override
            public IBinder asBinder() {
                return null;
            }
        });
        // resCode 0 is success.
        assertEquals(0, answer[0]);
        assertEquals(MsgSwitchManagerImpl.STATE_OFF, answer[1]);
        assertEquals(MsgSwitchManagerImpl.STATE_OFF, heard.get(600001));
        // The stored value is read from PREFS under "state_" plus the uid. The default of -1 tells
        // a missing key from an off switch stored as 0.
        assertEquals(0, context.getSharedPreferences(MsgSwitchManagerImpl.PREFS, Context.MODE_PRIVATE)
                .getInt("state_600001", -1));
    }

    @Test
    public void lookupThroughAppSyncHelperReturnsStates() throws Exception {
        // The call has to accept a null callback.
        manager.setSwitch(600002, MsgSwitchManagerImpl.OP_SWITCH_OFF, null);
        final Map<Object, Object> got = new HashMap<>();
        new AppSyncHelper(manager).fetchSwitchStates(Arrays.asList(600002, 600003), new ActCodeCallback() {
            @Override
            public void onResult(Map enablement) {
                got.putAll(enablement);
            }

            @Override
            public void onFailed(int code) {
                // A failure goes under its own key, so the state checks below fail visibly.
                got.put("failed", code);
            }

            @Override
            public IBinder asBinder() {
                return null;
            }
        });
        assertEquals(MsgSwitchManagerImpl.STATE_OFF, got.get(600002));
        // 600003 was never switched, so it reads as on.
        assertEquals(MsgSwitchManagerImpl.STATE_ON, got.get(600003));
    }
}
