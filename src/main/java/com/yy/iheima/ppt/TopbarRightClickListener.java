package com.yy.iheima.ppt;

import android.content.Intent;
import android.view.View;

import com.yy.yymeet.R;

/**
 * The top bar's add button of the PPT list: lets the user pick a document to upload; the pick
 * comes back to the list under request code 1005.
 */
class TopbarRightClickListener implements View.OnClickListener {
    final PptListActivity activity;

    TopbarRightClickListener(PptListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any type can be picked, and the picked file's type is not checked here.
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // The list tells this pick apart by 1005, so that number and the list's check must change
        // together.
        activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.select_ppt_file)), 1005);
    }
}
