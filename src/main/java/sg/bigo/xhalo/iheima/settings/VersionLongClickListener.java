package sg.bigo.xhalo.iheima.settings;

import android.view.View;
import android.widget.Toast;

import sg.bigo.drarimex.sdk.config.AppConfig;

/** A long press on the version shows the full version, its code and the channel. */
final class VersionLongClickListener implements View.OnLongClickListener {
    final AboutActivity activity;

    VersionLongClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        // The format is "name (code) channel". versionCode comes from the activity, the rest from
        // AppConfig.
        String text = AppConfig.getVersionName(activity.getApplicationContext()) + " (" + activity.versionCode + ") "
                + AppConfig.getChannel(activity);
        Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
        // Returning true consumes the press, so no click follows.
        return true;
    }
}
