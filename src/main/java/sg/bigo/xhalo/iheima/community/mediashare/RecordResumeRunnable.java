package sg.bigo.xhalo.iheima.community.mediashare;

class RecordResumeRunnable implements Runnable {
    final VideoRecordActivity activity;

    RecordResumeRunnable(VideoRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Resumes preview only on a live activity. The recorder must already be set here.
        if (!activity.isActivityDestroyed() && !activity.isFinishing()) {
            activity.recorder.startPreview();
        }
    }
}
