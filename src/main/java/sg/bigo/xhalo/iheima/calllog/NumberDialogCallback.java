package sg.bigo.xhalo.iheima.calllog;

/** Some time after an action of the dialog of a phone-book contact (a call, an SMS), the call log is read again. */
final class NumberDialogCallback implements CallLogDialogHelper.DelayedCallback {
    final CallLogFragment fragment;

    NumberDialogCallback(CallLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDelayed() {
        // This runs after a delay. Once the fragment has no activity or is detached, no reload
        // happens.
        if (fragment.getActivity() != null && !fragment.isDetached()) {
            fragment.loadCallLogs();
        }
    }
}
