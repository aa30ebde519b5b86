package sg.bigo.xhalo.iheima.calllog;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import sg.bigo.xhalo.iheima.settings.VoiceTestingActivity;

/** The microphone test tip: once tapped it is not shown again and the voice test opens. */
final class MicTestClickListener implements View.OnClickListener {
    final CallLogFragment fragment;
    final SharedPreferences prefs;

    MicTestClickListener(CallLogFragment fragment, SharedPreferences prefs) {
        this.fragment = fragment;
        this.prefs = prefs;
    }

    @Override
    public void onClick(View v) {
        // The flag is saved first, so the tip stays gone even when no activity is left to open the
        // test.
        prefs.edit().putBoolean("isShowMicTestTip", true).apply();
        fragment.hideMicTestTip();
        // The voice test opens only while the fragment still has an activity.
        if (fragment.getActivity() != null) {
            fragment.startActivity(new Intent(fragment.getActivity(), VoiceTestingActivity.class));
        }
    }
}
