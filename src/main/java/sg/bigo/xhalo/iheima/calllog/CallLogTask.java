package sg.bigo.xhalo.iheima.calllog;

/** Reloads the shown call log, when the fragment is still attached. */
final class CallLogTask implements Runnable {
    final CallLogFragment fragment;

    CallLogTask(CallLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The task may run after the fragment has left its activity; then the load is skipped.
        if (fragment.getActivity() != null && !fragment.isDetached()) {
            fragment.loadCallLogs();
        }
    }
}
