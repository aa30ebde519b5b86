package sg.bigo.xhalo.iheima.contact.filter;

import android.view.View;

import sg.bigo.xhalo.iheima.util.PhoneCallUtil;

/** "Dial" on the no-network dialog: a normal phone call instead of the free one. */
final class DialNoNetworkListener implements View.OnClickListener {
    final FilterContactHelper helper;
    final String number;

    DialNoNetworkListener(FilterContactHelper helper, String number) {
        this.helper = helper;
        this.number = number;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before the dial is tried, so it closes even when the activity is gone
        // and no call starts.
        if (helper.menuDialog != null) {
            helper.menuDialog.dismiss();
        }
        if (helper.fragment != null && helper.fragment.getActivity() != null) {
            PhoneCallUtil.dialPhone(helper.fragment.getActivity(), number, true);
        }
    }
}
