package sg.bigo.xhalo.iheima.community.mediashare.personalpage;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.widget.dialog.ItemChoiceListener;

/** Gender menu: the first entry is "0", the second "1"; other picks change nothing. */
class GenderPickListener implements ItemChoiceListener {
    final VideoCommunityPersonalPageEditActivity activity;

    GenderPickListener(VideoCommunityPersonalPageEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChoice(int index) {
        if (index != 0 && index != 1 || activity.userInfo == null) {
            return;
        }
        activity.userInfo.gender = String.valueOf(index);
        // The index also picks from xhalo_gender, so that array's first two entries must match "0"
        // and "1".
        activity.sexText.setText(activity.getResources().getStringArray(R.array.xhalo_gender)[index]);
    }
}
