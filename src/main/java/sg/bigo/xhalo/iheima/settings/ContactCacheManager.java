package sg.bigo.xhalo.iheima.settings;

import android.app.Activity;
import android.view.View;

/**
 * Button of the "check your mailbox to finish unbinding" dialog: closes it and leaves the bound
 * mail screen, telling the caller the unbind went out.
 */
final class ContactCacheManager implements View.OnClickListener {

    private final BindEmailListener listener;

    ContactCacheManager(BindEmailListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        BindEmailFinishedActivity activity = listener.activity;
        activity.hideCommonAlert();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
