package sg.bigo.xhalo.iheima.widget.topbar;

import android.view.View;

import sg.bigo.xhalo.iheima.BaseActivity;

/**
 * Button of the "the other side ended the call" dialog: closes the dialog.
 */
class RemoteEndedListener implements View.OnClickListener {
    final AbsTopBar topBar;

    RemoteEndedListener(AbsTopBar topBar) {
        this.topBar = topBar;
    }

    @Override
    public void onClick(View v) {
        // Only a BaseActivity can hide the alert; under any other context the click does nothing.
        if (topBar.getContext() instanceof BaseActivity) {
            ((BaseActivity) topBar.getContext()).hideCommonAlert();
        }
    }
}
