/*
 * Click handler for a DialogWrapper's buttons: a click on btn_positive first passes the dialog to
 * DebugFlags.handlePositive, and every click then dismisses the dialog.
 */
package com.yy.iheima.settings;

import android.view.View;

import com.yy.sdk.util.DebugFlags;
import com.yy.yymeet.R;

class DialogClickListener implements View.OnClickListener {

    final DialogWrapper holder;
    DialogClickListener(DialogWrapper holder) {
        this.holder = holder;
    }
    @Override
    public void onClick(View v) {
       if (v.getId() ==R.id.btn_positive){
           DebugFlags.handlePositive(holder.dialog);
       }
       holder.dialog.dismiss();
    }
}
