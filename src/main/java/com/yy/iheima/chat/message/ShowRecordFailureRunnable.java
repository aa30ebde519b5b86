/*
 * Shows the voice-recording failure dialog on the fragment's activity. Its buttons depend on
 * whether any permissions were passed in. With permissions it offers OK and a link to the
 * permission tutorial, and without them a single OK that just closes the dialog.
 */
package com.yy.iheima.chat.message;

import com.yy.iheima.widget.dialog.CommonDialog;
import com.yy.yymeet.R;

import java.util.ArrayList;

final class ShowRecordFailureRunnable implements Runnable {
    final TimelineFragment fragment;
    final ArrayList permissions;

    ShowRecordFailureRunnable(TimelineFragment fragment, ArrayList permissions) {
        this.fragment = fragment;
        this.permissions = permissions;
    }

    @Override
    public void run() {
        // A dialog cannot be shown for a detached or finishing activity, so the runnable does
        // nothing in that case.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }

        CommonDialog dialog = new CommonDialog(fragment.getActivity());
        dialog.setTitle(R.string.record_voice_failed);
        dialog.setMessage(R.string.record_voice_failed_alert);

        // Only the size of the list is checked; its contents are never read here. For example, one
        // entry gives two buttons, and null or an empty list gives one.
        if (permissions != null && permissions.size() > 0) {
            dialog.setNegativeButton(fragment.getString(R.string.ok), new RecordFailureDismissListener(this, dialog));
            dialog.setPositiveButton(fragment.getString(R.string.check_permission_tutorial),
                    new OpenHelpClickListener(this, dialog));

        } else {
            dialog.setPositiveButton(fragment.getString(R.string.ok), new RetryDismissListener(this, dialog));
        }

        dialog.show();
    }
}
