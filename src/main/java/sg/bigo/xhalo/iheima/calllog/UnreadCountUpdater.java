package sg.bigo.xhalo.iheima.calllog;

class UnreadCountUpdater implements Runnable {
    final CallLogFragment fragment;

    UnreadCountUpdater(CallLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        int count = fragment.getMissedCallCount();
        if (fragment.getActivity() != null) {
            fragment.getUiHandler().post(new UnreadBadgeUpdater(this,count));
        }
    }
}
