/*
 * Turns the result code of a mail request into UI on BindEmailFinishedActivity: a dialog for code
 * 200, or a short toast for any other code.
 */
package sg.bigo.xhalo.iheima.settings;

import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.util.BindMailHelper;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;

/**
 * Handles the result of the request to unbind the e-mail address.
 */
class BindEmailListener implements BindMailHelper.BindResultCallback {

    final BindEmailFinishedActivity activity;

    BindEmailListener(final BindEmailFinishedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int result, String summary) {
        // Only 200 counts as success; every other code, including other 2xx values, takes the
        // toast branch, and that toast shows the raw code after the message and a space.
        if (result == 200) {
            try {
                // The dialog text is built from a value read through ConfigServiceProxy, which
                // throws when the service is not bound; in that case only a stack trace is printed
                // and no dialog appears.
                activity.showAlertDialog(
                        0,
                        activity.getString(R.string.xhalo_setting_unbind_mail_need_verify, ConfigServiceProxy.getAvatarUrl()),
                        new ContactCacheManager(this)
                );
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        } else {
            // show error message
            Toast.makeText(activity, activity.getString(R.string.xhalo_setting_unbind_mail_failed) + " " + result, Toast.LENGTH_SHORT).show();
        }
    }
}
