package sg.bigo.xhalo.iheima.calllog;

import android.view.View;

/** Hands clicks of the call-log page's own views to the fragment. */
final class CallLogClickListener implements View.OnClickListener {
    final CallLogFragment fragment;

    CallLogClickListener(CallLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Every id goes to the fragment unfiltered; the fragment picks by id.
        fragment.onClick(v);
    }
}
