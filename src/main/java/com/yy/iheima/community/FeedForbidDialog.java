package com.yy.iheima.community;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.yy.yymeet.R;

/**
 * Tells the user that a post which failed review can't be forwarded.
 */
public class FeedForbidDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The OK button has no listener, so it only closes the dialog.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.community_fwd_disable)
                .setMessage(R.string.community_post_verify_fail)
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
