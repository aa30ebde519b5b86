/*
 * Handles the buttons of the alert shown for one list item and returns the chosen PPT to the
 * caller through setResult. The negative button always selects play mode 1. Any other button
 * selects mode 2 only when checkPptReady passes; otherwise the activity stays open.
 */
package com.yy.iheima.ppt;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.yy.sdk.module.ppt.StorePptInfo;
import com.yy.yymeet.R;

class PptItemClickListener implements View.OnClickListener {
    final PptListActivity activity;
    final int position;

    PptItemClickListener(PptListActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        this.activity.hideCommonAlert();
        StorePptInfo pptInfo = this.activity.pptList.get(this.position);
        Intent data = new Intent();
        data.putExtra("pptlist_frag", pptInfo);
        if (v.getId() == R.id.btn_negative) {
            data.putExtra("key_play_mode", 1);
        } else if (this.activity.checkPptReady()) {
            data.putExtra("key_play_mode", 2);
        } else {
            return;
        }
        this.activity.setResult(Activity.RESULT_OK, data);
        this.activity.finish();
    }
}
