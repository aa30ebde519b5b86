package com.yy.mobile.ui.channel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.yy.mobile.ui.utils.NobleIconUtil;
import com.yy.mobile.util.StringUtils;

import java.util.Map;
import java.util.Vector;

/**
 * Puts a noble's chat line on the barrage view made for it, once that view is laid out: with the
 * medal from its URL when it has one, else with the bundled medal of its level.
 */
class ShowNobleBarrageRunnable implements Runnable {
    private final ChannelVideoFragment fragment;
    private final Map<String, String> extendInfo;
    private final String fromName;
    private final String content;
    private final int level;
    private final int textColor;

    ShowNobleBarrageRunnable(ChannelVideoFragment fragment, Map<String, String> extendInfo, String fromName,
                             String content, int level, int textColor) {
        this.fragment = fragment;
        this.extendInfo = extendInfo;
        this.fromName = fromName;
        this.content = content;
        this.level = level;
        this.textColor = textColor;
    }

    @Override
    public void run() {
        // With the activity gone or no barrage view, the line is dropped.
        if (!fragment.isActivityAlive() || fragment.barrageView == null) {
            return;
        }
        // extendInfo must not be null. A nonempty medalUrl hands off to loadMedalImage, and
        // pendingNobleBarrage is not set on that path.
        String medalUrl = extendInfo.get("medalUrl");
        if (!StringUtils.isEmpty(medalUrl)) {
            fragment.loadMedalImage(medalUrl, fromName, content, level, textColor);
            return;
        }
        Bitmap medal = BitmapFactory.decodeResource(fragment.getResources(), NobleIconUtil.getNobleMedal(level));
        // A level whose bundled medal fails to decode shows no barrage at all.
        if (medal == null) {
            return;
        }
        Vector<Bitmap> data = new Vector<Bitmap>();
        data.add(medal);
        // Shown for 8000 ms. The same data goes to pendingNobleBarrage, so RestoreBarrageRunnable
        // can play it again after a rotation.
        fragment.barrageView.addNobleBarrage(fromName + "：" + content, 8000, textColor, data);
        fragment.pendingNobleBarrage = fragment.new NobleBarrageData(fromName, content, textColor, data);
    }
}
