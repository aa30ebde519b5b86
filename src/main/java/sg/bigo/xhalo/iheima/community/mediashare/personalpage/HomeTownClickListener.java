package sg.bigo.xhalo.iheima.community.mediashare.personalpage;

import android.view.View;

/**
 * Writes the dialog selection, joined with "-", to both the hometown text and userInfo. The dialog
 * is dismissed even when userInfo is null.
 */
class HomeTownClickListener implements View.OnClickListener {

	final VideoCommunityPersonalPageEditActivity activity;

	HomeTownClickListener(VideoCommunityPersonalPageEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.userInfo != null) {
			activity.hometownText.setText(activity.hometownDialog.getSelection("-"));
			activity.userInfo.homeTown = activity.hometownDialog.getSelection("-");
		}
		activity.hometownDialog.dismiss();
	}

}
