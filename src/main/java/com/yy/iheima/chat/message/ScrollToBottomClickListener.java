/*
 * Handles a click by making the list follow new rows at its bottom, then closing the expand panel
 * and voice mode.
 */
package com.yy.iheima.chat.message;

import android.view.View;
import android.widget.ListView;

class ScrollToBottomClickListener implements View.OnClickListener {

    final TimelineFragment fragment;

    ScrollToBottomClickListener(final TimelineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // ALWAYS_SCROLL keeps the list scrolled to its end on data changes until another mode is
        // set, as InputFocusChangeListener does on focus loss.
        fragment.listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        fragment.setExpandPanelVisible(false);
        fragment.setVoiceModeVisible(false);
    }

}
