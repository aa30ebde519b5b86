package com.yy.iheima.community.mediashare.personalpage;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.yy.yymeet.R;

/**
 * Yes/no answer of the app's message dialog: the positive button is "yes", the other "no".
 */
abstract class DialogButtonListener implements View.OnClickListener {

    public abstract void onYesClick(Context context, Dialog dialog);

    public abstract void onNoClick(Context context, Dialog dialog);

    @Override
    public void onClick(View v) {
        // Any view but the positive button counts as "no". Implementations get null for the dialog
        // on this path.
        if (v.getId() == R.id.btn_positive) {
            onYesClick(v.getContext(), null);
        } else {
            onNoClick(v.getContext(), null);
        }
    }
}
