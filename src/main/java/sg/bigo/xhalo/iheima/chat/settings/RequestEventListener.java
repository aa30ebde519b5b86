package sg.bigo.xhalo.iheima.chat.settings;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.sdk.outlet.EmptyGroupOutlet;

/**
 * Result of approving or rejecting a join request (a member operation): the progress goes; when
 * it went through, the request is handed back to the list and the screen closes.
 */
class RequestEventListener extends EmptyGroupOutlet {
    final GroupRequestDetailActivity activity;

    RequestEventListener(GroupRequestDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStatusEvent(final boolean isSuccess, int resCode) {
        // The result may come off the UI thread, so views, the result and finish are only touched
        // on it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The screen may have closed while the request was pending; nothing is touched
                // then.
                if (activity.isFinishedOrFinishing()) {
                    return;
                }
                activity.hideProgress();
                if (isSuccess) {
                    Intent data = new Intent();
                    // The list screen reads the handled request back under "group_request_data".
                    data.putExtra("group_request_data", activity.requestData);
                    activity.setResult(Activity.RESULT_OK, data);
                    activity.finish();
                } else {
                    Toast.makeText(activity, R.string.xhalo_community_op_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
