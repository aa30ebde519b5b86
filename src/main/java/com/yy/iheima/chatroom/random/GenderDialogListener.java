/*
 * Applies a gender chosen from the action sheet. Option 0 maps to "0" and any other option to "1",
 * and the label is taken from the gender string array at that same index. The choice is also
 * copied into the room manager's contact struct when one exists. An update is sent only when the
 * choice differs from the fragment's contactInfo.
 */
package com.yy.iheima.chatroom.random;

import android.text.TextUtils;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.iheima.widget.dialog.ActionSheetDialog;
import com.yy.yymeet.R;

class GenderDialogListener implements ActionSheetDialog.ActionSheetListener {

    private final RandomRoomContactEditFragment fragment;

    GenderDialogListener(RandomRoomContactEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOptionSelected(int which) {
        String gender;
        if (which == 0) {
            gender = "0";
            fragment.genderView.getRightTextView()
                    .setText(fragment.getResources().getStringArray(R.array.gender)[0]);
        } else {
            gender = "1";
            fragment.genderView.getRightTextView()
                    .setText(fragment.getResources().getStringArray(R.array.gender)[1]);
        }

        try {
            ConfigOutlet.sendVerifyCode(gender);
        } catch (YYServiceUnboundException e2) {
            e2.printStackTrace();
        }
        // The room manager's copy is updated even when the gender is unchanged, so it always
        // matches the last pick.
        ContactInfoStruct temp = fragment.roomManager.getContactInfoStruct();
        if (temp != null) {
            temp.gender = gender;
        }

        // Comparing before assigning means that picking the current gender again sends no basic
        // info update and no stats event.
        if (!TextUtils.equals(gender, fragment.contactInfo.gender)) {
            fragment.contactInfo.gender = gender;
            fragment.roomManager.updateBasicInfo(fragment.getActivity(), fragment.contactInfo);
            HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "ProfileSetGender");
        }
    }

    @Override
    public void onCancelled() {}
}
