package sg.bigo.xhalo.iheima.community.mediashare;

import android.graphics.Rect;

class RecordStartRunnable implements Runnable {
    final VideoRecordActivity activity;

    RecordStartRunnable(VideoRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Any failure from the focus request is printed and swallowed.
        try {
            if (activity.recorder != null) {
                activity.recorder.setFocus((Rect) null, (Rect) null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
