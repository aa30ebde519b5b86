/*
 * Handles the create-family confirmation dialog: the positive button, once checkInput passes,
 * swaps the activity's group for a newly created one and shows progress, while any other button
 * just closes the alert.
 */
package sg.bigo.xhalo.iheima.family;

import android.view.View;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;
import com.yy.hiidostatis.api.HiidoSDK;
import sg.bigo.drarimex.sdk.module.group.GroupController;

class CreateFamilyConfirmClickListener implements View.OnClickListener {
	final CreateFamilyActivity activity;
	
	CreateFamilyConfirmClickListener(CreateFamilyActivity act) {
		activity = act;
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == DialogButtonIds.POSITIVE){
			if (activity.checkInput()) {
				
				// Detaches the previous group's listener so callbacks from an earlier attempt stop
				// once the field is replaced.
				if (activity.group != null) {
					activity.group.removeListener(activity.groupListener);
				}
				HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "family_apply_create_family");
				activity.group = GroupController.getInstance(AppContext.getContext()).createGroup(activity.familyForm.getName(), activity.familyForm.getGroupExtension().toJsonString());
				// A null result means creation did not start, so an error toast is shown instead
				// of the progress message.
				if (activity.group != null) {
					activity.trackGroup(activity.group);
					activity.showProgress(R.string.xhalo_task_invite_common_contact_waiting);
				} else {
					Toast.makeText(activity.getBaseContext(), R.string.xhalo_error_failed, Toast.LENGTH_LONG).show();
				}
				activity.hideCommonAlert();
			}
		} else {
			activity.hideCommonAlert();
		}
	}
}
