/*
 * Closes the record-failure dialog, then opens HelpAndFeedbackWebActivity on the permission
 * tutorial page. The fixed page address and the localized help title are passed as intent extras.
 */
package com.yy.iheima.chat.message;

import android.content.Intent;
import android.view.View;

import com.yy.iheima.settings.HelpAndFeedbackWebActivity;
import com.yy.iheima.widget.dialog.CommonDialog;
import com.yy.yymeet.R;

final class OpenHelpClickListener implements View.OnClickListener {
    final ShowRecordFailureRunnable owner;
    final CommonDialog dialog;

    OpenHelpClickListener(ShowRecordFailureRunnable owner, CommonDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first so it does not stay over the activity that is about to
        // open.
        dialog.dismiss();

        Intent intent = new Intent(owner.fragment.getActivity(), HelpAndFeedbackWebActivity.class);
        intent.putExtra("tutorial_url", "http://help.example/help_and_feedback2/index.html");
        intent.putExtra("tutorial_title", owner.fragment.getString(R.string.help_and_feedback));
        owner.fragment.getActivity().startActivity(intent);
    }
}
