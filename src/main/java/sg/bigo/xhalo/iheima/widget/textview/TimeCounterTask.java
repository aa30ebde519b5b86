/*
 * Each run happens on the Timer's own thread and posts a message to the counter's handler, so tick
 * runs on the handler's thread instead.
 */
package sg.bigo.xhalo.iheima.widget.textview;

import android.os.Message;

import java.util.TimerTask;

/**
 * 时间倒计时任务
 */
class TimeCounterTask extends TimerTask {
  /**
    * 倒计时控件
    */
    final TimeCounterView counter;

    TimeCounterTask(TimeCounterView c) {
        counter = c;
    }

    @Override
    public void run() {
        Message msg = new Message();
        msg.what = 1;
        counter.handler.sendMessage(msg);
    }
}
