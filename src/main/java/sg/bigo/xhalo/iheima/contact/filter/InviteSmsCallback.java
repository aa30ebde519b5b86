package sg.bigo.xhalo.iheima.contact.filter;

import sg.bigo.xhalo.iheima.calllog.CallLogDialogHelper;

/** The invite message was handed to the SMS app: the dialogs of the filter close. */
final class InviteSmsCallback implements CallLogDialogHelper.DelayedCallback {
    final FilterContactHelper helper;

    InviteSmsCallback(FilterContactHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onDelayed() {
        // Runs after the hand-off to the SMS app and closes every dialog the filter holds.
        helper.dismissDialogs();
    }
}
