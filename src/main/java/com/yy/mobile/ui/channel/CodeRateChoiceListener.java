package com.yy.mobile.ui.channel;

import com.garvato.core.media.YYVideoCodeRateInfo;
import com.yy.mobile.ui.widget.dialog.DialogManager;

/**
 * The choice of video quality (low, normal, high): asks the stream in the chosen code rate.
 */
class CodeRateChoiceListener implements DialogManager.SingleChoiceListener {
    private final ChannelVideoFragment fragment;

    CodeRateChoiceListener(ChannelVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelect(int which) {
        YYVideoCodeRateInfo info = fragment.mediaManager.getVideoCodeRateInfo();
        if (info == null || !fragment.checkNetToast()) {
            return;
        }
        if (which != info.getCodeRateIndex()) {
            fragment.mediaManager.changeVideoCodeRate(which);
        }
        fragment.scheduleHideInfo();
    }

    @Override
    public void onCancel() {
        fragment.scheduleHideInfo();
    }
}
