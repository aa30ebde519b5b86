/*
 * Handles the result of saving an uploaded PPT on the list screen. On success it parses the id,
 * sends the PPT into the room with createCallback, shows an alert for some convert statuses and
 * records the status. On failure it picks a message by status, records the status and shows the
 * message. Both methods do nothing once the activity is finished or finishing.
 */
package com.yy.iheima.ppt;

import android.text.TextUtils;

import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.outlet.PptRemoteHelper;
import com.yy.yymeet.R;

import java.util.List;

class PptSaveCallback implements PptHelper.SaveCallback {
    final PptListActivity activity;

    PptSaveCallback(PptListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSaveSuccess(String pptId, int pageCount, List<String> pageUrls, int convertStatus) {
        if (!this.activity.isFinishedOrFinishing()) {
            try {
                long id = Long.parseLong(pptId);
                String pptTheme = this.activity.pptTheme;
                // A null or empty theme falls back to the ppt_defaut_theme string.
                if (TextUtils.isEmpty(pptTheme)) {
                    pptTheme = this.activity.getString(R.string.ppt_defaut_theme);
                }
                PptRemoteHelper.sendPptWithCallback(this.activity.roomId, id, pptTheme, this.activity.createCallback);
                // Statuses 307 and 303 get their own alerts and other statuses show none here, but
                // every status is recorded below.
                if (convertStatus == 307) {
                    this.activity.showCommonAlert(R.string.info, R.string.pptres_transform_ppt, null);
                } else if (convertStatus == 303) {
                    this.activity.showCommonAlert(R.string.info, R.string.ppt_save_fail, null);
                }
                this.activity.updateConvertState(this.activity.parseLongOrZero(pptId), convertStatus);
                return;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (YYServiceUnboundException e2) {
                e2.printStackTrace();
            }
            this.activity.showCommonAlert(R.string.info, R.string.ppt_save_fail, null);
        }
    }

    @Override
    public void onSaveFail(String pptId, int convertStatus) {
        if (!this.activity.isFinishedOrFinishing()) {
            this.activity.hideCommonAlert();
            this.activity.dismissLoading();
            int msgId = R.string.ppt_save_fail;
            // Unlisted statuses keep the generic ppt_save_fail message.
            switch (convertStatus) {
                case -1:
                    msgId = R.string.ppt_local_time_out_fail;
                    break;
                case 100:
                    msgId = R.string.ppt_server_fail;
                    break;
                case 307:
                    msgId = R.string.pptres_transform_ppt;
                    break;
            }
            this.activity.updateConvertState(this.activity.parseLongOrZero(pptId), convertStatus);
            this.activity.showCommonAlert(R.string.info, msgId, null);
        }
    }
}
