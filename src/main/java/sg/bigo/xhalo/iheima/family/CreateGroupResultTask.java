/*
 * Applies the outcome of a create-group request on the UI thread, where GroupCreateCallback
 * schedules it. On success it stores the new group in the activity, sends the form's notice as an
 * invite if there is one, applies the form's type and attribute limits, opens the family detail
 * screen, reports a statistics event and finishes the activity with RESULT_OK. On failure it hides
 * the progress indicator and shows a toast chosen by the result code.
 */
package sg.bigo.xhalo.iheima.family;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.contact.ContactLauncher;
import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import com.yy.hiidostatis.api.HiidoSDK;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.outlet.Group;

class CreateGroupResultTask implements Runnable {
    final GroupCreateCallback callback;
    final boolean success;
    final int resultCode;
    final int subCode;
    final Group group;

    CreateGroupResultTask(GroupCreateCallback callback, boolean isSuc, int res, int nl, Group createdGroup) {
        this.callback = callback;
        this.success = isSuc;
        this.resultCode = res;
        this.subCode = nl;
        this.group = createdGroup;
    }

    @Override
    public void run() {
        LevelLogUtil.info(CreateFamilyActivity.TAG, "onCreateGroupResult isSuc:" + success + " res:" + resultCode + " nl:" + subCode + " group:" + group);
        if (success) {
            Toast.makeText(callback.activity.getApplicationContext(), "创建成功", Toast.LENGTH_SHORT).show();
            callback.activity.createdGroup = group;
            String inviteMsg = callback.activity.familyForm.getNotice();
            // An empty or null notice sends no invite, since TextUtils.isEmpty treats both alike.
            if (!TextUtils.isEmpty(inviteMsg)) {
                callback.activity.createdGroup.sendInvite(inviteMsg, 16, 0L);
            }

            callback.activity.createdGroup.setLimits(callback.activity.familyForm.getType(), callback.activity.familyForm.getAttr());

            // The detail screen is opened by the id of the group the callback was built with.
            ContactLauncher.openFamilyDetailById(callback.activity, callback.group.getGroupId());

            HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "family_create_family_successfully");

            // Setting RESULT_OK before finish lets the caller see that creation succeeded.
            callback.activity.setResult(Activity.RESULT_OK);
            callback.activity.finish();
        } else {
            callback.activity.hideProgress();
            // Codes 409, 507 and 405 each get their own message; any other code, such as 500,
            // falls to the generic failure string.
            switch (resultCode) {
                case 409:
                    Toast.makeText(callback.activity.getBaseContext(), R.string.xhalo_family_name_error, Toast.LENGTH_LONG).show();
                    break;
                case 507:
                    Toast.makeText(callback.activity.getBaseContext(), "您的钻石不足，无法创建家族", Toast.LENGTH_LONG).show();
                    break;
                case 405:
                    Toast.makeText(callback.activity.getBaseContext(), "已在家族中", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(callback.activity.getBaseContext(), R.string.xhalo_error_failed, Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }
}
