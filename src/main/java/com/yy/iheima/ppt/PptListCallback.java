/*
 * Handles the conversion result for the PPT at one list position. On success it records the result
 * code as that PPT's convert state and offers to open it. On failure it hides progress, shows a
 * message chosen by the error code and records the code as the convert state.
 */
package com.yy.iheima.ppt;

import android.widget.Toast;

import com.yy.sdk.module.ppt.StorePptInfo;
import com.yy.yymeet.R;

import java.util.List;

class PptListCallback implements PptHelper.ConvertCallback {
	final PptListActivity activity;
	final int position;

	PptListCallback(PptListActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onConvertSuccess(int resultCode, String context, List<String> pinUrls) {
		// Results can arrive after the activity has started closing, so both callbacks return
		// before touching its views or list.
		if (activity.isFinishedOrFinishing()) {
			return;
		}

		// The position was fixed when the callback was built, so it indexes pptList as the list
		// stood at that time.
		StorePptInfo p = activity.pptList.get(position);
		activity.updateConvertState(p.pptId, resultCode);
		activity.showOpenPptDialog(position);
	}

	@Override
	public void onConvertFail(int error) {
		if (activity.isFinishedOrFinishing()) {
			return;
		}

		activity.hideProgress();
		// Codes -1, 200, 100 and 307 each pick a message. Any other code gets the same text as
		// 200, but shown with the short duration.
		if (error == -1) {
			Toast.makeText(activity, R.string.ppt_querying_fail, Toast.LENGTH_SHORT).show();
		} else if (error == 200) {
			Toast.makeText(activity, R.string.ppt_querying_fail2, Toast.LENGTH_LONG).show();
		} else if (error == 100) {
			Toast.makeText(activity, R.string.ppt_server_fail, Toast.LENGTH_SHORT).show();
		} else if (error == 307) {
			Toast.makeText(activity, R.string.pptres_transform_ppt, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, R.string.ppt_querying_fail2, Toast.LENGTH_SHORT).show();
		}

		StorePptInfo p = activity.pptList.get(position);
		activity.updateConvertState(p.pptId, error);
	}
}
