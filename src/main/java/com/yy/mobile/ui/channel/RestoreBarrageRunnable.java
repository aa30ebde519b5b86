package com.yy.mobile.ui.channel;

/**
 * Plays the last noble barrage again on the barrage view rebuilt after a rotation.
 */
class RestoreBarrageRunnable implements Runnable {
    private final ChannelVideoFragment fragment;

    RestoreBarrageRunnable(ChannelVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // pendingNobleBarrage is the last noble barrage shown. With none, nothing is replayed.
        ChannelVideoFragment.NobleBarrageData data = fragment.pendingNobleBarrage;
        if (!fragment.isActivityAlive() || fragment.barrageView == null || data == null) {
            return;
        }
        // 8000 ms, the same time used when the barrage first showed.
        fragment.barrageView.addNobleBarrage(data.nickname + "：" + data.content, 8000, data.color, data.bitmaps);
    }
}
