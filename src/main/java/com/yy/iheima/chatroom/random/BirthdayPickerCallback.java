/*
 * Forwards a picked date to the room manager to update the user's birthday. It does so only while
 * the fragment's activity exists and is not finishing, because the update is given that activity.
 */
package com.yy.iheima.chatroom.random;

import android.app.Activity;

import com.yy.iheima.settings.common.DatePickerDialogFragment;

class BirthdayPickerCallback implements DatePickerDialogFragment.DatePickerListener {

    private final RandomRoomContactEditFragment fragment;

    BirthdayPickerCallback(RandomRoomContactEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDatePicked(int year, int monthOfYear, int dayOfMonth) {
        Activity activity = fragment.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        fragment.roomManager.updateBirthday(fragment.getActivity(), year, monthOfYear, dayOfMonth);
    }
}
