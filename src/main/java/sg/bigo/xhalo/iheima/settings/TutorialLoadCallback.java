package sg.bigo.xhalo.iheima.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;

/** "Download YuanYuan?" of the settings tab: OK opens the app's store page. */
final class TutorialLoadCallback implements View.OnClickListener {
    static final String YUANYUAN_PACKAGE = "com.yy.yymeet";

    final SettingFragment fragment;

    TutorialLoadCallback(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The alert closes on either button.
        fragment.hideCommonAlert();
        // Without an attached activity, the fragment's startActivity would throw, so nothing is
        // started.
        if (v.getId() != DialogButtonIds.positiveId || fragment.getActivity() == null) {
            return;
        }
        // The store app's market: link comes first. With no app to handle it, the store web page
        // is tried, and if that also fails nothing happens.
        try {
            fragment.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + YUANYUAN_PACKAGE)));
        } catch (ActivityNotFoundException e) {
            try {
                fragment.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + YUANYUAN_PACKAGE)));
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }
}
