package com.yy.mobile.ui.channel;

import android.media.AudioManager;
import android.view.View;
import android.widget.AdapterView;

import com.garvato.core.channel.ChannelInfo;
import com.yy.mobile.util.prefs.PreferenceHelper;

/**
 * The items of the video's "more" menu, in their order: collect or uncollect the channel, sound
 * off or on, share an air ticket, video quality.
 */
class MorePopupItemClickListener implements AdapterView.OnItemClickListener {
    static final int ITEM_FAVOR = 0;
    static final int ITEM_SOUND = 1;
    static final int ITEM_TICKET = 2;
    static final int ITEM_CODE_RATE = 3;

    private final ChannelVideoFragment fragment;

    MorePopupItemClickListener(ChannelVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!fragment.isActivityAlive()) {
            return;
        }
        switch (position) {
            case ITEM_FAVOR:
                ChannelInfo info = fragment.channelManager.getChannelInfo();
                if (info == null || !fragment.checkNetToast()) {
                    return;
                }
                if (!fragment.isLogined()) {
                    fragment.showLoginDialog();
                } else if (fragment.isFavored) {
                    fragment.channelManager.removeFavorChannel(info.topSid);
                } else {
                    fragment.channelManager.addFavorChannel(info.topSid);
                }
                break;
            case ITEM_SOUND:
                if (fragment.audioManager == null) {
                    return;
                }
                if (fragment.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) > 0) {
                    fragment.currentVolume = fragment.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    PreferenceHelper.getInstance().putInt("channel_video_current_volume", fragment.currentVolume);
                    fragment.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                } else {
                    int volume = PreferenceHelper.getInstance().getInt("channel_video_current_volume", fragment.maxVolume / 2);
                    fragment.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume > 0 ? volume : fragment.maxVolume / 2, 0);
                }
                break;
            case ITEM_TICKET:
                fragment.shareFlyTicket();
                break;
            case ITEM_CODE_RATE:
                fragment.showCodeRateDialog();
                break;
            default:
                break;
        }
    }
}
