/*
 * Runnable that ShareToGainChargeActivity posts to its main handler after a channel-info pull. It
 * updates the icons of four share channels and saves per-channel flags to DialbackSharePrefs. For
 * each of qzone, renren, weibo and wx_circle, a channel that appears in the given list gets the
 * arrow icon and two true flags. A channel that is absent gets the add-minutes icon and a false
 * monthly flag.
 */
package com.yy.iheima.settings.dialbackfee;

import com.yy.iheima.sharepreference.DialbackSharePrefs;
import com.yy.yymeet.R;

import java.util.HashMap;
import java.util.List;

class ShareIconUpdater implements Runnable {
    final ShareToGainChargeActivity activity;
    /**
     * This holds the channels that have already earned a fee, which is the second list from
     * ShareInfoCallback.
     */
    final List channels;

    ShareIconUpdater(ShareToGainChargeActivity activity, List channels) {
        this.activity = activity;
        this.channels = channels;
    }

    @Override
    public void run() {
        // Keys are either the bare channel name or "monthly_" plus the name. The bare key is
        // written only when it is true.
        HashMap<String, Boolean> sharePrefs = new HashMap<String, Boolean>();
        String channel;
        int icon;
        {
            // qzone.
            channel = "qzone";
            // For example, with channels ["weibo"], this map ends up holding qzone, renren and
            // wx_circle with monthly_ set to false, and both "weibo" and "monthly_weibo" set to
            // true.
            if (channels.contains(channel)) {
                icon = R.drawable.btn_setting_item_arrow;
                sharePrefs.put(channel, true);
                sharePrefs.put("monthly_" + channel, true);
            } else {
                icon = R.drawable.add10min;
                sharePrefs.put("monthly_" + channel, false);
            }
            // The view fields are package-private on the activity so that this runnable can reach
            // them.
            activity.setIconDrawable(activity.qzoneView, icon);
        }

        {
            // renren.
            channel = "renren";
            if (channels.contains(channel)) {
                icon = R.drawable.btn_setting_item_arrow;
                sharePrefs.put(channel, true);
                sharePrefs.put("monthly_" + channel, true);
            } else {
                icon = R.drawable.add10min;
                sharePrefs.put("monthly_" + channel, false);
            }
            activity.setIconDrawable(activity.renrenView, icon);
        }

        {
            // weibo.
            channel = "weibo";
            if (channels.contains(channel)) {
                icon = R.drawable.btn_setting_item_arrow;
                sharePrefs.put(channel, true);
                sharePrefs.put("monthly_" + channel, true);
            } else {
                icon = R.drawable.add10min;
                sharePrefs.put("monthly_" + channel, false);
            }
            activity.setIconDrawable(activity.weiboView, icon);
        }

        {
            // wx_circle.
            channel = "wx_circle";
            if (channels.contains(channel)) {
                icon = R.drawable.btn_setting_item_arrow;
                sharePrefs.put(channel, true);
                sharePrefs.put("monthly_" + channel, true);
            } else {
                icon = R.drawable.add10min;
                sharePrefs.put("monthly_" + channel, false);
            }
            activity.setIconDrawable(activity.circleView, icon);
        }

        // All four channels are saved in a single call once every view has been set.
        DialbackSharePrefs.setChannelFlags(activity.context, sharePrefs);
    }

}
