package sg.bigo.xhalo.iheima.calllog;

/** Some time after an action of the dialog of an app user (a call, an SMS), the call log is read again. */
final class ContactDialogCallback implements CallLogDialogHelper.DelayedCallback {
    final CallLogFragment fragment;

    ContactDialogCallback(CallLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDelayed() {
        // This runs some time after the dialog action. The reload is skipped once the fragment has
        // lost its activity or been detached.
        if (fragment.getActivity() != null && !fragment.isDetached()) {
            fragment.loadCallLogs();
        }
    }
}
