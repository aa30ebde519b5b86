/*
 * Handles the answer to an edit of the group notice in EditGroupNoticeActivity. Only onSwitchEvent
 * acts: it hides the progress, shows a success or failure toast, and on success returns the typed
 * text to the caller and closes the screen; member-state events are ignored.
 */
package sg.bigo.xhalo.iheima.chat.settings;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.drarimex.sdk.outlet.EmptyGroupOutlet;
import sg.bigo.drarimex.sdk.outlet.Group;

class GroupNoticeCallback extends EmptyGroupOutlet {
    final EditGroupNoticeActivity activity;

    GroupNoticeCallback(EditGroupNoticeActivity editGroupNoticeActivity) {
        this.activity = editGroupNoticeActivity;
    }

    /** The answer to setting the intro or notice (the library's onSwitchEvent). */
    @Override
    public void onSwitchEvent(boolean isSuccess, int reason) {
        // All UI work is skipped once the activity is finished or finishing, so a late answer does
        // not touch a closed screen.
        if (!this.activity.isFinishedOrFinishing() && !this.activity.isFinishing()) {
            this.activity.hideProgress();
            if (isSuccess) {
                Toast.makeText(AppContext.getContext(), AppContext.getContext().getResources().getString(R.string.xhalo_group_intro_set_success), Toast.LENGTH_SHORT).show();
                String str = this.activity.inputView.getText().toString();
                // Empty input sets no result, so the caller receives Android's default canceled
                // result while the screen still closes.
                if (!TextUtils.isEmpty(str)) {
                    Intent intent = new Intent();
                    intent.putExtra("notice_string", str);
                    this.activity.setResult(Activity.RESULT_OK, intent);
                }
                this.activity.finish();
                return;
            }
            Toast.makeText(AppContext.getContext(), AppContext.getContext().getResources().getString(R.string.xhalo_group_intro_set_failed), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onMemberState(Group group, boolean isSuccess, int reason) {
    }
}
