package sg.bigo.xhalo.iheima.contact.filter;

import android.app.Activity;

import sg.bigo.xhalo.iheima.toast.ToastCallback;

/**
 * The search used when friends or phone book entries match the typed digits: only a full phone
 * number is looked up on the server; stored strangers are not listed.
 */
final class FriendSearchTask extends StrangerSearchTask {
    FriendSearchTask(FilterContactHelper helper, String keyword, Activity activity,
            boolean supportedPhone, ToastCallback callback) {
        super(helper, keyword, activity, supportedPhone, callback);
    }

    /**
     * Returning false turns off the local step of the stranger search; everything else is
     * inherited.
     */
    @Override
    boolean searchLocal() {
        return false;
    }
}
