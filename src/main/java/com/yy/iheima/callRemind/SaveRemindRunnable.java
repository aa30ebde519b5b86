package com.yy.iheima.callRemind;

import android.text.TextUtils;

/**
 * Saves the remind being edited (a new row, or the edited remind's row) off the main thread, sets
 * its alarm, then shows the result.
 */
class SaveRemindRunnable implements Runnable {

    final CreateCallRemindActivity activity;

    SaveRemindRunnable(CreateCallRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String about = activity.aboutItem.getRightEditText().getText().toString();
        CallRemindStruct data = activity.remindData;
        // A null remindData means a new remind; only then are the contact fields taken from the
        // activity.
        if (data == null) {
            data = new CallRemindStruct();
            data.name = activity.contactName;
            data.uid = activity.contactUid;
            data.contactId = activity.contactId;
            data.phone = activity.contactPhone;
            data.headUrl = activity.contactAvatarUrl;
        }
        data.time = activity.remindTime;
        // An empty subject is stored as null.
        data.about = TextUtils.isEmpty(about) ? null : about;
        if (activity.remindData == null) {
            // The insert comes first because it sets data.id, which keys the alarm's pending
            // intent.
            CallRemindDbHelper.insertRemind(activity, data);
            CallRemindDbHelper.updateAlarm(activity, data.time, data, CallRemindDbHelper.ALARM_ADD);
        } else {
            CallRemindDbHelper.updateRemind(activity, data);
            CallRemindDbHelper.updateAlarm(activity, data.time, data, CallRemindDbHelper.ALARM_UPDATE);
        }
        activity.showSaveResult();
    }
}
