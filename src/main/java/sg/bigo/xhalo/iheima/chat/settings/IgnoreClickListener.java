package sg.bigo.xhalo.iheima.chat.settings;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import sg.bigo.drarimex.iheima.group.GroupRequestData;

/**
 * "Ignore" on a join request: the request is marked ignored and handed back to the list, and the
 * screen closes.
 */
class IgnoreClickListener implements View.OnClickListener {
    final GroupRequestDetailActivity activity;

    IgnoreClickListener(GroupRequestDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // No request is sent here; the ignore goes back only inside the result.
        activity.requestData.option = GroupRequestData.GROUP_REQUEST_OPTION_IGNORE;
        Intent data = new Intent();
        data.putExtra("group_request_data", activity.requestData);
        // The changed request travels under "group_request_data", the same key the list uses to
        // open the detail screen.
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
