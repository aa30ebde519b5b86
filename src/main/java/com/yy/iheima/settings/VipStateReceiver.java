/*
 * Broadcast receiver for VIP info changes. It refreshes the fragment's bean counts, then scans the
 * broadcast's parallel uid, state and expiry arrays for the own uid. When that entry is a valid
 * VIP according to VipUtils, it sets the almost-expired days-left preference to 6.
 */
package com.yy.iheima.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.vip.VipUtils;

class VipStateReceiver extends BroadcastReceiver {
    final SettingFragment fragment;

    VipStateReceiver(SettingFragment paramSettingFragment) {
        this.fragment = paramSettingFragment;
    }

    public void onReceive(Context paramContext, Intent paramIntent) {
        if (paramIntent == null) {
            BaseLogger.error(SettingFragment.TAG, "mVipStateReceiver intent=null");
            return;
        }
        String str = paramIntent.getAction();
        BaseLogger.debug(SettingFragment.TAG, "mVipStateReceiver action=" + str);
        // Any other action is ignored.
        if (!"com.yy.yymeet.action.NOTIFY_VIP_INFO_CHANGED".equals(str))
            return;
        // Counts are refreshed before the uid check, so they update even when myUid is 0.
        this.fragment.refreshBeanCounts();
        if (this.fragment.myUid == 0) {
            BaseLogger.error(SettingFragment.TAG, "mVipStateReceiver mMyUid=0");
            return;
        }

        int[] arrayOfInt1 = paramIntent.getIntArrayExtra("key_vip_uid");
        boolean[] arrayOfBoolean = paramIntent.getBooleanArrayExtra("key_vip_state");
        int[] arrayOfInt2 = paramIntent.getIntArrayExtra("key_vip_expire");
        // All three arrays are read at the same index, and indexes past the end of the state or
        // expiry array are skipped. A null or empty uid array ends the method.
        if ((arrayOfInt1 != null) && (arrayOfInt1.length > 0))
            for (int i = 0; i < arrayOfInt1.length; i++) {
                int j = arrayOfInt1[i];
                if ((this.fragment.myUid == j) && (i < arrayOfBoolean.length) && (i < arrayOfInt2.length) && (VipUtils.isVipValid(arrayOfBoolean[i], arrayOfInt2[i])))
                    AppPreferences.setVipAlmostExceedDaysLeft(paramContext, 6);
            }
    }
}
