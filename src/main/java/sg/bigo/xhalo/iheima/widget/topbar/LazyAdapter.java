package sg.bigo.xhalo.iheima.widget.topbar;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * Click on the "no network" banner of a top bar: opens the system's network settings.
 */
class LazyAdapter implements View.OnClickListener {
    final AbsTopBar topBar;

    LazyAdapter(AbsTopBar topBar) {
        this.topBar = topBar;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        // Needed because the bar's context may not be an Activity, and starting an activity from
        // such a context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        topBar.getContext().startActivity(intent);
    }
}
