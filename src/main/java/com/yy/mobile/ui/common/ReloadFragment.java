package com.yy.mobile.ui.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.mobile.R;

/**
 * The "load failed, tap to reload" status page; the tap reloads only when a network is up.
 */
public class ReloadFragment extends AbsStatusFragment implements LoadListenerHolder {
    private static final String KEY_ICON = "icon";
    private static final String KEY_TEXT = "text";

    public static ReloadFragment newInstance(int iconRes, int textRes) {
        ReloadFragment f = new ReloadFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_ICON, iconRes);
        args.putInt(KEY_TEXT, textRes);
        f.setArguments(args);
        return f;
    }

    public void setClickListener(View.OnClickListener listener) {
        setListener(listener);
    }

    /**
     * Both setters set the same listener; the later call wins.
     */
    @Override
    public void setLoadListener(View.OnClickListener listener) {
        setListener(listener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        int icon = args == null ? 0 : args.getInt(KEY_ICON);
        // A missing or 0 text resource falls back to the default reload text.
        int textRes = args == null ? 0 : args.getInt(KEY_TEXT);
        View v = StatusPageView.build(getActivity(), icon, getString(textRes > 0 ? textRes : R.string.click_screen_reload),
                false);
        // The tap goes to RetryClickListener with this page, not straight to the load listener.
        v.setOnClickListener(new RetryClickListener(this));
        return v;
    }
}
