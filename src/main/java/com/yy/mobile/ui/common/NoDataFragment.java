package com.yy.mobile.ui.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The "nothing here" status page: an icon over a text; a tap runs the screen's load action.
 */
public class NoDataFragment extends AbsStatusFragment implements LoadListenerHolder {
    private static final String KEY_ICON = "icon";
    private static final String KEY_TEXT = "text";

    public static NoDataFragment newInstance() {
        // No icon and an empty text.
        return newInstance(0, "");
    }

    public static NoDataFragment newInstance(int iconRes, CharSequence text) {
        NoDataFragment f = new NoDataFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_ICON, iconRes);
        args.putCharSequence(KEY_TEXT, text);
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
        CharSequence text = args == null ? "" : args.getCharSequence(KEY_TEXT);
        View v = StatusPageView.build(getActivity(), icon, text, false);
        // The listener is read at tap time, so one set after the view is built still applies. With
        // none set, a tap does nothing.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
            }
        });
        return v;
    }
}
