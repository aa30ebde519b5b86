/*
 * Calls the counter's tick once per message on the handler's looper thread and ignores the message
 * contents.
 */
package sg.bigo.xhalo.iheima.widget.textview;

import android.os.Handler;
import android.os.Message;

/**
 * 时间倒计时，消息处理器
 */
class TimeCounterHandler extends Handler {
    /**
     * 倒计时控件
     */
    final TimeCounterView counter;

    TimeCounterHandler(TimeCounterView c) {
        counter = c;
    }

    @Override
    public void handleMessage(Message msg) {
        counter.tick();
    }
}
