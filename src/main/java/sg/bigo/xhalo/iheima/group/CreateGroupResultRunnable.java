/*
 * Applies the outcome of a group-creation call on the UI thread. On success it stores the new
 * group on CreateGroupActivity, passes the notice and join limits from the activity's
 * GroupEditingFragment to the new group, closes the activity with RESULT_OK and opens the chat
 * timeline for the group. On failure it hides the progress indicator and shows an error toast.
 */
package sg.bigo.xhalo.iheima.group;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.chat.TimelineActivity;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.outlet.Group;

class CreateGroupResultRunnable implements Runnable {
    final CreateGroupListener listener;
    final boolean success;
    final int resCode;
    final int networkLevel;
    final Group group;

    CreateGroupResultRunnable(CreateGroupListener listener, boolean success, int resCode, int networkLevel, Group group) {
        this.listener = listener;
        this.success = success;
        this.resCode = resCode;
        this.networkLevel = networkLevel;
        this.group = group;
    }

    @Override
    public void run() {
        // The log records every field, including the network level, which is not used anywhere
        // else here.
        LevelLogUtil.info(CreateGroupActivity.TAG, "onCreateGroupResult isSuc:" + success + " res:" + resCode + " nl:" + networkLevel + " group:" + group);
        if (success) {
            Toast.makeText(listener.activity.getApplicationContext(),
                    "创建成功", Toast.LENGTH_SHORT).show();
            // The group must be stored before the next steps, which reach it through
            // listener.activity.group rather than the local field.
            listener.activity.group = group;
            String notice = listener.activity.groupEditingFragment.getNotice();
            // A null or empty notice is not sent, so a group created without a notice gets no
            // sendInvite call.
            if (!TextUtils.isEmpty(notice)) {
                listener.activity.group.sendInvite(notice, 16, 0L);
            }
            listener.activity.group.setLimits(listener.activity.groupEditingFragment.getType(),
                    listener.activity.groupEditingFragment.getAttr());
            // finish() only schedules the activity's end, so it can still start TimelineActivity
            // afterwards; the timeline then takes the creation screen's place.
            listener.activity.setResult(Activity.RESULT_OK);
            listener.activity.finish();
            Intent intent = new Intent(listener.activity, TimelineActivity.class);
            // The timeline is told which chat to show through the group id under "extra_chat_id".
            intent.putExtra("extra_chat_id", group.getGroupId());
            listener.activity.startActivity(intent);
        } else {
            // Only the failure path hides progress here; on success the activity is finished
            // instead.
            listener.activity.hideProgress();
            switch (resCode) {
                // Code 409 gets the "group name already exists" message; every other code falls to
                // the generic failure string.
                case 409:
                    Toast.makeText(listener.activity.getBaseContext(),
                            "群名称已存在，请尝试其他名称", Toast.LENGTH_LONG).show();
                    break;
                default:
                    Toast.makeText(listener.activity.getBaseContext(),
                            R.string.xhalo_error_failed, Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }
}
