package com.yy.mobile.ui.channel;

import android.graphics.Bitmap;

import com.yy.mobile.http.ResponseListener;

import java.util.Vector;

/**
 * The medal of a noble's chat line has come: the line goes onto the barrage with it.
 */
class MedalImageListener implements ResponseListener<Bitmap> {
    private final ChannelVideoFragment fragment;
    private final int level;
    private final String fromName;
    private final String content;
    private final int textColor;

    MedalImageListener(ChannelVideoFragment fragment, int level, String fromName, String content, int textColor) {
        this.fragment = fragment;
        this.level = level;
        this.fromName = fromName;
        this.content = content;
        this.textColor = textColor;
    }

    @Override
    public void onResponse(Bitmap response) {
        if (response == null || !fragment.isActivityAlive() || fragment.barrageView == null) {
            return;
        }
        Vector<Bitmap> data = new Vector<Bitmap>();
        data.add(response);
        fragment.barrageView.addNobleBarrage(fromName + "：" + content, 8000, textColor, data);
        fragment.pendingNobleBarrage = fragment.new NobleBarrageData(fromName, content, textColor, data);
    }
}
