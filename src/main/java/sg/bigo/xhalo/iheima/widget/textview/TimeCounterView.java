package sg.bigo.xhalo.iheima.widget.textview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 倒计时计时器控件
 */
public class TimeCounterView extends TextView {

    private static final String TAG = TimeCounterView.class.getSimpleName();
    /**
     * 时间格式化接口　@link TimeFormatter
     */
    private TimeFormatter formatter;
    /**
     * 剩余时间
     */
    private int remainingSeconds = -1;
    /**
     * 消息处理器　@link TimeCounterHandler
     */
    Handler handler = new TimeCounterHandler(this);

    private AtomicBoolean running = new AtomicBoolean(false);
    /**
     * One task and timer per countdown. Once tick() cancels the timer, it cannot accept new schedules,
     * so startCountdown makes a fresh pair.
     */
    private TimerTask tickTask = new TimeCounterTask(this);
    private Timer timer = new Timer();

    public TimeCounterView(Context context) {
        super(context);
    }

    public TimeCounterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeCounterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 启动倒计时计时器
     * @param remainingTime　开始时间
     * @param tf　时间格式化接口实现
     */
    public void startCountdown(int remainingTime, TimeFormatter tf) {
        // 更新最新的时间
        remainingSeconds = remainingTime;
        setTextByTimeGetter(tf);
        if (remainingSeconds > 0) {
            // Scheduling only happens on the false-to-true switch of running. A second call
            // updates the count and formatter without adding another task.
            if (!running.getAndSet(true)) {
                // First tick is immediate, then one per second, and each tick is posted to the
                // handler.
                timer.cancel();
                timer = new Timer();
                tickTask = new TimeCounterTask(this);
                setVisibility(View.VISIBLE);
                timer.schedule(tickTask, 0, 1000);
            }
        }
    }
    /**
     * 倒计时
     */
    final void tick() {
        // Counts down through 0 inclusive. A start of 3 shows 3, 2, 1, 0 and hides the view on the
        // following tick.
        if (remainingSeconds >= 0) {
            if (formatter != null) {
                setText(formatter.format(remainingSeconds));
            } else {
                setText(String.valueOf(remainingSeconds));
            }
            --remainingSeconds;
        } else {
            setVisibility(View.GONE);
            // After the cancel this timer is dead, and a later startCountdown on the same view
            // creates a new Timer and task.
            timer.cancel();
            running.set(false);
            remainingSeconds = -1;
        }
    }

    /**
     * @see TimeFormatter
     *
     * @param tf
     */
    private void setTextByTimeGetter(final TimeFormatter tf) {
        formatter = tf;
    }

    /**
     *  倒计时时间格式化接口
     */
   public interface TimeFormatter {
        /**
         * 将剩余秒数格式化为显示字符串
         * @param second 秒
         * @return 需要展示的字符串.
         */
        String format(final int second);
    }

}
