package com.yy.iheima.chat.settings;

/**
 * Shows the member list after the profiles of unknown members were merged in; the list is a new
 * object, so the adapter is handed it.
 */
class MembersMergedTask implements Runnable {
    final GroupAdminsActivity activity;

    MembersMergedTask(GroupAdminsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Unlike the first load, there is no loading view to hide; only the merged data is handed
        // over again.
        activity.adapter.setData(activity.memberInfo, activity.contacts);
    }
}
