package sg.bigo.xhalo.iheima.family;

import java.util.ArrayList;
import java.util.HashMap;

import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.outlets.UserInfoPuller;

/**
 * Receives the infos of a family's members and redraws the detail page with them.
 */
class DetailRefreshTask implements UserInfoPuller.UserInfoCallback {
    final FamilyDetailInfoActivity activity;

    DetailRefreshTask(FamilyDetailInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(HashMap<Integer, ContactInfoStruct> resultMap) {
        if (activity.isFinishedOrFinishing()) {
            return;
        }
        // A null result gives an empty list. Members come in the map's order.
        activity.memberList = resultMap == null ? new ArrayList<ContactInfoStruct>()
                : new ArrayList<ContactInfoStruct>(resultMap.values());
        // The redraw is posted, not run here, so it runs on the activity's handler.
        activity.handler.post(new DetailRefreshRunnable(this));
    }

    @Override
    public void onFailed() {
        // On failure only the loading flag is reset, so the next pull can load again; the member
        // list stays as it was.
        activity.handler.post(new ResetLoadingFlagTask(activity));
    }
}
