package sg.bigo.xhalo.iheima.calllog;

/** Some time after an action of the dialog of a number without an account (a call, an SMS), the call log is read again. */
final class StrangerDialogCallback implements CallLogDialogHelper.DelayedCallback {
    final CallLogFragment fragment;

    StrangerDialogCallback(CallLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDelayed() {
        // Runs after a delay. A fragment without an activity, or a detached one, gets no reload.
        if (fragment.getActivity() != null && !fragment.isDetached()) {
            fragment.loadCallLogs();
        }
    }
}
