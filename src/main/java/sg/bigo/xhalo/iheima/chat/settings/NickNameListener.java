package sg.bigo.xhalo.iheima.chat.settings;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.sdk.outlet.EmptyGroupOutlet;
import sg.bigo.drarimex.sdk.outlet.Group;

/**
 * Result of saving the user's nickname in the group: on success the nickname goes back to the
 * group settings ("group_nick_name") and the screen closes; on failure the user is told.
 */
class NickNameListener extends EmptyGroupOutlet {
    final GroupNickNameActivity activity;

    NickNameListener(GroupNickNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextEvent(Group group, final boolean isSuccess, int resCode, String extension) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The screen may have closed while the save was pending.
                if (activity.isFinishedOrFinishing()) {
                    return;
                }
                if (isSuccess) {
                    Intent data = new Intent();
                    // The editor's text is read when the answer arrives and trimmed, so this value
                    // is what goes back, not a copy taken at sending.
                    data.putExtra("group_nick_name", activity.nameEditor.getText().toString().trim());
                    activity.setResult(Activity.RESULT_OK, data);
                    activity.finish();
                } else {
                    // The screen stays open with the text kept, so the user can retry. resCode and
                    // extension are not used.
                    Toast.makeText(activity, R.string.xhalo_community_op_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
