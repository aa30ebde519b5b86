package sg.bigo.xhalo.iheima.community.mediashare;

import android.content.Context;
import android.util.Log;
import android.view.OrientationEventListener;

/**
 * Snaps sensor readings to 0, 90, 180 or 270 and stores the result in the activity's
 * refOrientation.
 */
class RecordOrientationListener extends OrientationEventListener {
    final VideoRecordActivity activity;

    RecordOrientationListener(VideoRecordActivity activity, Context context, int rate) {
        super(context, rate);
        this.activity = activity;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Ignore small deviations from the current reference orientation
        if (Math.abs((orientation - activity.refOrientation) % 360) >= 50) {
            // Readings of 315 to 359 and below 45 fall through to 0, including -1 for an unknown
            // orientation. For example, 100 becomes 90 and 300 becomes 270.
            int recordingOrientation = 0;
            if (orientation >= 45 && orientation < 135) {
                recordingOrientation = 90;
            } else if (orientation >= 135 && orientation < 225) {
                recordingOrientation = 180;
            } else if (orientation >= 225 && orientation < 315) {
                recordingOrientation = 270;
            }

            if (activity.refOrientation != recordingOrientation) {
                activity.refOrientation = recordingOrientation;
                // While recording, only refOrientation changes. The new orientation is applied to
                // the UI only when not recording.
                if (!activity.recording) {
                    activity.applyOrientation(activity.refOrientation);
                }
                Log.d("record", "onOrientationChanged refOrientation " + activity.refOrientation);
            }
        }
    }
}
