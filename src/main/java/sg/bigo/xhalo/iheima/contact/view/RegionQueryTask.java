package sg.bigo.xhalo.iheima.contact.view;

import android.app.Activity;
import android.text.TextUtils;

import sg.bigo.xhalo.iheima.contact.files.RegionHelper;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

/**
 * Looks up, off the main thread, the region of a number that is not a mobile one, and shows it
 * as the address of the profile.
 */
class RegionQueryTask implements Runnable {
    final ContactFragment fragment;
    final Activity activity;
    final ContactInfoStruct contactInfo;

    RegionQueryTask(ContactFragment fragment, Activity activity, ContactInfoStruct contactInfo) {
        this.fragment = fragment;
        this.activity = activity;
        this.contactInfo = contactInfo;
    }

    /**
     * The address keeps its current text whenever no region is found. A failed query is logged and
     * dropped, and nothing is posted to the UI in that case.
     */
    @Override
    public void run() {
        final RegionHelper.RegionInfo info;
        try {
            info = RegionHelper.queryRegion(activity, contactInfo.phone);
        } catch (Exception e) {
            LevelLogUtil.error(ContactFragment.TAG, "queryRegionByPhone error:" + e.getMessage());
            return;
        }
        if (info == null || TextUtils.isEmpty(info.getRegionName())) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This is checked when the post runs, not when it was queued, so a fragment closed
                // during the lookup is left untouched.
                if (!fragment.isFinishedOrFinishing()) {
                    fragment.addressItem.getRightTextView().setText(info.getRegionName());
                }
            }
        });
    }
}
