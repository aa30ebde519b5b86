package com.yy.iheima.contacts.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.ThreadUtil;

class GroupNameChangeReceiver extends BroadcastReceiver {
        final GroupRequestHelper helper;

        GroupNameChangeReceiver(GroupRequestHelper helper) {
            this.helper = helper;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ((intent != null) && ("com.yy.yymeet.action.NOTIFY_GROUP_NAME_CHANGE".equals(intent.getAction()))) {
                int sid = intent.getIntExtra("key_user_group_sid", 0);
                String groupName = intent.getStringExtra("key_group_displayName");
                BaseLogger.verbose(GroupRequestHelper.TAG, "notify group sid=" + sid + " change groupName=" + groupName);
                if ((sid != 0) && (!TextUtils.isEmpty(groupName))) {
                    synchronized (helper.groupNameChanges) {
                        helper.groupNameChanges.put(sid, groupName);
                    }
                    ThreadUtil.getMainHandler().removeCallbacks(helper.applyNameChangesTask);
                    ThreadUtil.getMainHandler().postDelayed(helper.applyNameChangesTask, 2000);
                }
            }
        }
    }
