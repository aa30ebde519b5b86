/*
 * Posted task that moves the fragment's call-log list to a position fixed at construction, setting
 * the selection when it runs.
 */
package sg.bigo.xhalo.iheima.calllog;

class CallLogFragmentScrollRunnable implements Runnable {
    final CallLogFragment fragment;
    final int position;

    CallLogFragmentScrollRunnable(CallLogFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run() {
        this.fragment.callLogList.setSelection(this.position);
    }
}
