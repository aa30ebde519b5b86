/*
 * Handles a click by raising the input's line limit to 8, then asking the fragment to expand the
 * input area.
 */
package com.yy.iheima.chat.message;

import android.view.View;

class ExpandInputClickListener implements View.OnClickListener {

    final TimelineFragment fragment;

    ExpandInputClickListener(final TimelineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.inputBox.setMaxLines(8);
        fragment.expandInput();
    }

}
