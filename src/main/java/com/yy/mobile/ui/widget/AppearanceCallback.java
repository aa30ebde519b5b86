package com.yy.mobile.ui.widget;

import android.view.View;

/**
 * "Save" of the text input screen: checks the text and hands it back.
 */
class AppearanceCallback implements View.OnClickListener {
    private final InputTextActivity activity;

    AppearanceCallback(InputTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The activity does the checking and returning; this listener only passes on the click.
        activity.ResultNewIntent();
    }
}
