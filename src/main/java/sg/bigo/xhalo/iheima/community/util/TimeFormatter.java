/*
 * Formats post timestamps as relative labels and provides a touch listener for clickable text
 * spans. getLocalDayStart floors a time to local midnight. formatRelativeTime measures against
 * that boundary and picks one label: just now, minutes, hours, yesterday, a count of days, or a
 * yyyy-MM-dd date.
 */
package sg.bigo.xhalo.iheima.community.util;

import android.content.Context;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import sg.bigo.xhalo.R;

public class TimeFormatter {
    private static final int ONE_MINUTE = 60 * 1000;
    private static final int ONE_HOUR = 60 * ONE_MINUTE;
    private static final long ONE_DAY = 24 * ONE_HOUR;

    /**
     * Applies only the raw zone offset, so daylight saving is not counted. With an offset of +8h
     * and time 1,000 ms: 28,801,000 / 86,400,000 is 0, giving -28,800,000.
     */
    public static long getLocalDayStart(long time) {
        TimeZone tz = TimeZone.getDefault();
        int offset = tz.getRawOffset();
        time += offset;
        // Integer division truncates toward zero, so negative values round the day count up by
        // hand to floor them. A shifted time of -1 ms gives one day back: -86,400,000 minus the
        // offset.
        if (time < 0) {
            double hours = time * -1.0 / ((double) ONE_DAY);
            long dayShift = (long) hours;
            if (hours > dayShift)
                dayShift++;
            return -dayShift * ONE_DAY - offset;
        } else {
            return time / ONE_DAY * ONE_DAY - offset;
        }
    }

    /**
     * 朋友圈的时间显示
     */
    public static String formatRelativeTime(Context context, long timeMs) {
        // Zero is treated as "no time" and yields an empty label.
        if (timeMs == 0) {
            return "";
        }
        long nowMs = System.currentTimeMillis();

        // local day start
        long todayStartTimeMs = getLocalDayStart(nowMs);
        long dt = nowMs - timeMs;

        // Locale.US keeps digits Western; the date itself uses the default time zone through
        // Calendar.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeMs);

        if (nowMs < timeMs) {
            // Times up to five minutes in the future read as just now; anything further ahead
            // shows the date.
            if (-dt < (5 * ONE_MINUTE)) {
                return context.getString(R.string.xhalo_community_datetime_just_now); // 刚刚
            } else {
                return dateFormat.format(c.getTime());
            }

        } else if (timeMs > todayStartTimeMs) {
            if (dt < ONE_MINUTE) {
                return context.getString(R.string.xhalo_community_datetime_just_now); // 刚刚
            } else if (dt < ONE_HOUR) {
                int mins = (int) (dt / ONE_MINUTE);
                // Exactly one minute uses the singular string; for example, dt = 150,000 gives 2
                // and the "n mins" form.
                return mins > 1 ? context.getString(R.string.xhalo_community_datetime_n_mins_ago, mins)
                        : context.getString(R.string.xhalo_community_datetime_one_min_ago); // mins
            } else if (dt < ONE_DAY) {
                int hours = (int) (dt / ONE_HOUR);
                return hours > 1 ? context.getString(R.string.xhalo_community_datetime_n_hours_ago, hours)
                        : context.getString(R.string.xhalo_community_datetime_one_hour_ago); // hours
            } else {
                return dateFormat.format(c.getTime());
            }
        } else {
            // Whole days before today's start, plus one. A time one second before midnight gives 0
            // + 1 = 1, "yesterday". A time 3.5 days before gives 4.
            int days = (int) ((todayStartTimeMs - timeMs) / ONE_DAY) + 1;
            if (days == 1) {
                return context.getString(R.string.xhalo_community_datetime_yesterday); // 昨天
            } else if (days < 7) {
                return context.getString(R.string.xhalo_community_datetime_n_days_ago, days); // days
            } else {
                return dateFormat.format(c.getTime());
            }
        }
    }

    /**
     * Maps a touch to a character offset, allowing for padding and scroll, and finds a
     * ClickableSpan there. DOWN and UP over a span are consumed, and only UP clicks the first
     * span. Any other touch returns false so the view handles it normally.
     */
    public static class ClickableSpanTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            TextView widget = (TextView) v;
            Object text = widget.getText();
            if (text instanceof Spanned) {
                Spanned buffer = (Spanned) text;

                int action = event.getAction();

                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    x -= widget.getTotalPaddingLeft();
                    y -= widget.getTotalPaddingTop();

                    x += widget.getScrollX();
                    y += widget.getScrollY();

                    Layout layout = widget.getLayout();
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);

                    ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

                    if (link.length != 0) {
                        if (action == MotionEvent.ACTION_UP) {
                            link[0].onClick(widget);
                        }
                        return true;
                    }
                }
            }

            return false;
        }
    }

}
