package com.yy.mobile.ui.channel.noble;

import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.duowan.mobile.R;
import com.garvato.core.CoreManager;
import com.garvato.core.channel.ChannelCore;
import com.garvato.core.channel.ChannelInfo;
import com.yy.mobile.ui.channel.ChannelFragment;
import com.yy.mobile.util.log.LiveChannelLog;

import org.json.JSONObject;

/**
 * The strip at the top of the channel that carries the server-wide broadcasts: it shows the
 * broadcast's text for SHOW_MS, and a tap on it takes the user to the channel the broadcast names
 * (the "sid"/"ssid" of its JSON). The page scripts show and close it and move channels through
 * ChannelFragment's ys_* calls.
 */
public class TopWebController {
    /**
     * The strip stays up ten seconds after each show.
     */
    static final long SHOW_MS = 10000;

    private final ChannelFragment fragment;
    private final Handler handler;
    private TextView topView;
    private long targetSid;
    private long targetSubSid;
    /**
     * A single instance lets removeCallbacks cancel the pending hide before a new one is posted.
     */
    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            closeTopWebView();
        }
    };

    public TopWebController(ChannelFragment fragment, Handler handler) {
        this.fragment = fragment;
        this.handler = handler;
    }

    /** Shows a server-wide broadcast: its text, and the channel it points to. */
    public void showBroadcast(String info, String json) {
        if (TextUtils.isEmpty(info) || !ensureView()) {
            return;
        }
        // The targets are reset first, so a broadcast with no JSON, or JSON that fails to parse,
        // never taps to the previous broadcast's channel. A sid of 0 makes a tap do nothing.
        targetSid = 0;
        targetSubSid = 0;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject o = new JSONObject(json);
                targetSid = o.optLong("sid", 0);
                // A missing "ssid" falls back to the sid: {"sid":123} gives 123/123.
                targetSubSid = o.optLong("ssid", targetSid);
            } catch (Exception e) {
                LiveChannelLog.error(this, "broadcast param is no JSON: " + json);
            }
        }
        topView.setText(info);
        showTopWebView();
    }

    public void showTopWebView() {
        if (!ensureView()) {
            return;
        }
        topView.setVisibility(View.VISIBLE);
        topView.bringToFront();
        // Showing again restarts the ten seconds instead of adding a second hide.
        handler.removeCallbacks(hideTask);
        handler.postDelayed(hideTask, SHOW_MS);
    }

    public void closeTopWebView() {
        handler.removeCallbacks(hideTask);
        if (topView != null) {
            topView.setVisibility(View.GONE);
        }
    }

    /** Moves to the given channel, unless the user is in it already. */
    public void onChannelChange(long sid, long ssid) {
        ChannelCore core = CoreManager.getChannelCore();
        // Without a channel core, or with a sid of zero or less, nothing happens.
        if (core == null || sid <= 0) {
            return;
        }
        ChannelInfo current = core.getCurrentChannelInfo();
        // Already in exactly that channel: nothing happens and the strip stays up.
        if (current != null && current.topSid == sid && current.subSid == ssid) {
            return;
        }
        closeTopWebView();
        core.updateChannelInfo(sid, ssid, "");
    }

    private boolean ensureView() {
        // The view is built once, on first need. This returns false while the fragment has no view
        // or activity, or when channel_layout is no ViewGroup, and callers then do nothing.
        if (topView != null) {
            return true;
        }
        if (fragment.getView() == null || fragment.getActivity() == null) {
            return false;
        }
        View container = fragment.getView().findViewById(R.id.channel_layout);
        if (!(container instanceof ViewGroup)) {
            return false;
        }
        topView = new TextView(fragment.getActivity());
        topView.setSingleLine(true);
        topView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee forever; it only scrolls while the view is selected.
        topView.setMarqueeRepeatLimit(-1);
        topView.setSelected(true);
        topView.setGravity(Gravity.CENTER_VERTICAL);
        topView.setTextColor(Color.WHITE);
        topView.setBackgroundColor(0x99000000);
        topView.setVisibility(View.GONE);
        topView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap uses the targets of the last broadcast shown.
                onChannelChange(targetSid, targetSubSid);
            }
        });
        ((ViewGroup) container).addView(topView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        return true;
    }
}
