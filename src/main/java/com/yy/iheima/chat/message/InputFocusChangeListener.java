/*
 * Reacts to focus changes on the chat input. Gaining focus hides voice mode and pins the list to
 * its bottom, while losing focus lets the list scroll freely. Both cases clear the input's error.
 */
package com.yy.iheima.chat.message;

import android.view.View;
import android.widget.ListView;

class InputFocusChangeListener implements View.OnFocusChangeListener {

    final TimelineFragment fragment;

    InputFocusChangeListener(final TimelineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean focused) {
        // skipFocusHandling suppresses hiding the expand panel for exactly one focus change and is
        // then cleared.
        if (!fragment.skipFocusHandling) {
            fragment.setExpandPanelVisible(false);
        }
        fragment.skipFocusHandling = false;

        if (focused) {
            fragment.setVoiceModeVisible(false);
            fragment.listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            // An empty adapter skips the jump. Otherwise selecting position getCount() moves the
            // list to its end.
            if (fragment.messageAdapter.getCount() > 0) {
                fragment.listView.setSelection(fragment.messageAdapter.getCount());
            }
        } else {
            fragment.listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        }
        fragment.inputBox.setError(null);
    }

}
