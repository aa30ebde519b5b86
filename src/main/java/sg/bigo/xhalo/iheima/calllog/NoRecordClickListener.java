package sg.bigo.xhalo.iheima.calllog;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

/**
 * The "no permission to record" tip: the tip goes and the app's system settings open, where the
 * microphone can be allowed.
 */
final class NoRecordClickListener implements View.OnClickListener {
    final CallLogFragment fragment;

    NoRecordClickListener(CallLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The tip is hidden first, even when no activity remains to open the settings.
        fragment.hideNoRecordTip();
        if (fragment.getActivity() == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", fragment.getActivity().getPackageName(), null));
        // If the settings screen cannot be started, the exception is only printed and the user
        // sees nothing.
        try {
            fragment.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
