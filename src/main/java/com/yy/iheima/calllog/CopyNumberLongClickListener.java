/*
 * Long-click handler that copies the captured number to the clipboard and reports the outcome in a
 * short toast.
 */
package com.yy.iheima.calllog;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Toast;

import com.yy.iheima.util.SystemUtils;
import com.yy.yymeet.R;

class CopyNumberLongClickListener implements View.OnLongClickListener {
    final CallLogActivity activity;
    final String phoneNumber;

    CopyNumberLongClickListener(CallLogActivity activity, String phoneNumber) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
    }

    @Override
    @SuppressLint("NewApi")
    public boolean onLongClick(View v) {
        // When canShowPhone is false the number is not copied, and the same toast as for a failed
        // copy is shown.
        if (activity.canShowPhone) {
            boolean copyResult = SystemUtils.copyToClipboard(activity, phoneNumber);
            if (copyResult) {
                Toast.makeText(activity, R.string.contact_num_already_copyed, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, R.string.contact_num_cannot_copyed, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, R.string.contact_num_cannot_copyed, Toast.LENGTH_SHORT).show();
        }
        // Returning true in every branch marks the long press as consumed, so the view does not
        // also treat it as an ordinary click.
        return true;
    }
}
