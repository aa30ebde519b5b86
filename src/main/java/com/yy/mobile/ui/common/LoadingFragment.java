package com.yy.mobile.ui.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.mobile.R;

/**
 * The "loading" status page: a spinner over a text (the given one, else "loading").
 */
public class LoadingFragment extends AbsStatusFragment {
    private static final String KEY_ICON = "icon";
    private static final String KEY_TEXT = "text";

    public static LoadingFragment newInstance(int iconRes, int textRes) {
        LoadingFragment f = new LoadingFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_ICON, iconRes);
        args.putInt(KEY_TEXT, textRes);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // A missing or 0 text resource falls back to the "loading" string.
        int textRes = args == null ? 0 : args.getInt(KEY_TEXT);
        CharSequence text = getString(textRes > 0 ? textRes : R.string.loading);
        // Built with no icon. true asks for the spinner, where the other status pages pass false.
        View v = StatusPageView.build(getActivity(), 0, text, true);
        // A loading page swallows taps so the content under it is not touched meanwhile.
        v.setClickable(true);
        return v;
    }
}
