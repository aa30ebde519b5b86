package sg.bigo.xhalo.iheima.community.mediashare;

class RecordPreviewRunnable implements Runnable {
    final VideoRecordActivity activity;

    RecordPreviewRunnable(VideoRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Does nothing without a recorder. Otherwise it starts preview and then refreshes the
        // record state.
        if (activity.recorder != null) {
            activity.recorder.startPreview();
            activity.updateRecordState();
        }
    }
}
