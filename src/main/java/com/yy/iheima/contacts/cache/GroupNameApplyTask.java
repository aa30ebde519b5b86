package com.yy.iheima.contacts.cache;

import android.text.TextUtils;

import com.yy.iheima.group.GroupRequestData;

class GroupNameApplyTask implements Runnable {
        final GroupRequestHelper helper;

        GroupNameApplyTask(GroupRequestHelper helper) {
            this.helper = helper;
        }

        @Override
        public void run() {
            boolean hasChanged = false;
            synchronized (helper.groupNameChanges) {
                if (helper.groupRequests != null) {
                    for (GroupRequestData info : helper.groupRequests) {
                        if (helper.groupNameChanges.containsKey(info.sid)) {
                            String newName = helper.groupNameChanges.get(info.sid);
                            if (!TextUtils.isEmpty(newName)) {
                                info.groupName = newName;
                                hasChanged = true;
                            }
                        }
                    }
                }
                helper.groupNameChanges.clear();
            }
            if (hasChanged) {
                helper.mainHandler.post(new GroupNameRefreshTask(this));
            }
        }
    }
