package com.yy.iheima.community.ui;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.yy.iheima.community.mediashare.util.MentionHelper;
import com.yy.iheima.community.model.FeedExpand;
import com.yy.iheima.community.model.PublishHelper;
import com.yy.iheima.emoji.EmojiManager;
import com.yy.iheima.util.EmailLinkifier;
import com.yy.iheima.util.LinkifyUtils;
import com.yy.yymeet.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Text helpers of the feed rows: post text with mentions, emoji and links, relative post times,
 * the "show all" toggle of long texts, and the generated avatars of anonymous posters.
 */
public class FeedTextUtils {
    /**
     * Time units in milliseconds; formatTime and the day helpers compare against them.
     */
    private static final long ONE_MINUTE = 60 * 1000L;
    private static final long ONE_HOUR = 60 * ONE_MINUTE;
    private static final long ONE_DAY = 24 * ONE_HOUR;
    /** Lines a collapsed text shows. */
    private static final int COLLAPSED_LINES = 5;

    /**
     * getAnonymousAvatar picks from this list by seed modulo its length, so adding or removing
     * entries changes the avatar that every existing seed gets.
     */
    private static final int[] ANONYMOUS_AVATARS = {
            R.drawable.ic_community_anonymous_avatar_1,
            R.drawable.ic_community_anonymous_avatar_2,
            R.drawable.ic_community_anonymous_avatar_3,
            R.drawable.ic_community_anonymous_avatar_4,
            R.drawable.ic_community_anonymous_avatar_5,
            R.drawable.ic_community_anonymous_avatar_6,
    };

    /**
     * Lets a text view that is not focusable fire its link spans: a touch down on a span is taken
     * so the up arrives, the span runs on up, and the view's tag is set to true so the click that
     * follows is not taken as a tap on the row.
     */
    public static class TouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only text views have a layout to hit-test; other views keep their default touch
            // handling.
            if (!(v instanceof TextView)) {
                return false;
            }
            TextView widget = (TextView) v;
            CharSequence text = widget.getText();
            int action = event.getAction();
            // Move and cancel events pass through untouched, so a drag that starts over a link
            // still scrolls the list.
            if (!(text instanceof Spanned)
                    || (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN)) {
                return false;
            }
            Layout layout = widget.getLayout();
            // Before the first layout pass there is nothing to hit-test.
            if (layout == null) {
                return false;
            }
            // Touch coordinates are relative to the view; subtracting the padding and adding the
            // scroll gives layout coordinates. For example, a touch at x=50 with 16px left padding
            // and no scroll hits layout x=34.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            // A zero-length range finds the spans that cover the offset; when spans overlap, only
            // the first one runs.
            ClickableSpan[] links = ((Spanned) text).getSpans(off, off, ClickableSpan.class);
            if (links.length == 0) {
                return false;
            }
            // Down is consumed without any action so that the matching up is delivered here. The
            // tag is set before onClick so the row's click handler already sees it.
            if (action == MotionEvent.ACTION_UP) {
                widget.setTag(Boolean.TRUE);
                links[0].onClick(widget);
            }
            return true;
        }
    }

    /**
     * Post text as shown: mentions and topic labels expanded, emoji drawn, web and mail links
     * clickable. A cache, when given, keeps the result per raw text.
     */
    public static SpannableString formatContent(Context context, String raw, PublishHelper cache) {
        // Empty input is never cached; each call returns a new empty string.
        if (TextUtils.isEmpty(raw)) {
            return new SpannableString("");
        }
        // The cache key is the raw text alone, so the same text passed with another context
        // returns the first result.
        if (cache != null) {
            SpannableString cached = cache.get(raw);
            if (cached != null) {
                return cached;
            }
        }
        // Mentions are expanded on the raw text first. Each later step works on the spans and
        // string of the step before it.
        SpannableString mentions = MentionHelper.buildSpannable(context, raw, null, null);
        SpannableString emoji = EmojiManager.getInstance(context).getExpressionString(mentions, true);
        SpannableString links = LinkifyUtils.linkify(context, emoji, emoji.toString());
        SpannableString result = EmailLinkifier.linkify(context, links, links.toString());
        // Only a fully processed result is stored.
        if (cache != null) {
            cache.put(raw, result);
        }
        return result;
    }

    /**
     * After the text is laid out, shows the "show all" toggle when a collapsed text has more
     * lines than it shows, or when the text is expanded (so it can be collapsed again).
     */
    public static void applyExpand(final TextView textView, final TextView toggleView, final FeedExpand state,
            boolean afterLayout) {
        Runnable check = new Runnable() {
            @Override
            public void run() {
                // With no layout, or with the text view hidden, the toggle is hidden whatever the
                // expand state.
                Layout layout = textView.getLayout();
                if (layout == null || textView.getVisibility() != View.VISIBLE) {
                    toggleView.setVisibility(View.GONE);
                    return;
                }
                // A null state counts as collapsed.
                boolean expanded = state != null && state.expanded;
                int lines = layout.getLineCount();
                // The last line is ellipsized when the max-lines limit cut the text.
                boolean cut = lines > 0 && layout.getEllipsisCount(lines - 1) > 0;
                // Expanded: the toggle shows once the text needs more than five lines. Collapsed:
                // at least five lines must be shown, and either the last one is ellipsized or the
                // text has more lines than that.
                if (expanded ? lines > COLLAPSED_LINES : (lines >= COLLAPSED_LINES && (cut
                        || textView.getLineCount() > COLLAPSED_LINES))) {
                    toggleView.setVisibility(View.VISIBLE);
                } else {
                    toggleView.setVisibility(View.GONE);
                }
            }
        };
        // Posting defers the check until after the pending layout pass, so the line counts match
        // the current text.
        if (afterLayout || textView.getLayout() == null) {
            textView.post(check);
        } else {
            check.run();
        }
    }

    /**
     * Time of a post relative to now: just now, minutes or hours ago today, yesterday, days ago
     * within a week, then the date. Zero gives "".
     */
    public static String formatTime(Context context, long timeMs) {
        // Zero means the time is unknown.
        if (timeMs == 0) {
            return "";
        }
        long now = System.currentTimeMillis();
        long dt = now - timeMs;
        long todayStart = getDayStart(now);
        // The date fallback uses Locale.US digits in the default time zone.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(timeMs));
        // A post time more than five minutes ahead of the clock shows the date instead.
        if (dt < 0) {
            // a post time slightly ahead of the clock is taken as just now
            return -dt < 5 * ONE_MINUTE ? context.getString(R.string.community_datetime_just_now) : date;
        }
        // Posts since local midnight are counted in minutes or hours; for example, 90 minutes ago
        // gives 1 hour.
        if (timeMs >= todayStart) {
            if (dt < ONE_MINUTE) {
                return context.getString(R.string.community_datetime_just_now);
            } else if (dt < ONE_HOUR) {
                return context.getString(R.string.community_datetime_n_mins_ago, (int) (dt / ONE_MINUTE));
            }
            return context.getString(R.string.community_datetime_n_hours_ago, (int) (dt / ONE_HOUR));
        }
        // Days are counted back from the start of today. A post 1 ms before midnight gives 0 + 1 =
        // 1 (yesterday); one 30 hours before midnight gives 1 + 1 = 2.
        int days = (int) ((todayStart - timeMs) / ONE_DAY) + 1;
        if (days == 1) {
            return context.getString(R.string.community_datetime_yesterday);
        } else if (days < 7) {
            return context.getString(R.string.community_datetime_n_days_ago, days);
        }
        // Posts seven or more days back show the date.
        return date;
    }

    /** Local midnight (standard time) of the day holding time, in UTC millis. */
    static long getDayStart(long time) {
        // The raw offset leaves out daylight saving, so days are cut at standard-time midnight.
        long offset = TimeZone.getDefault().getRawOffset();
        // floorDiv keeps times before the epoch in the correct day, where plain division would
        // round toward zero.
        return Math.floorDiv(time + offset, ONE_DAY) * ONE_DAY - offset;
    }

    /** Index of the local day holding time; equal indexes mean the same day. */
    public static long getDayIndex(long time) {
        // Uses the same day boundary as getDayStart, so the two agree on which day a time falls
        // in.
        return Math.floorDiv(time + TimeZone.getDefault().getRawOffset(), ONE_DAY);
    }

    /** The generated avatar of an anonymous poster; the same seed always gives the same one. */
    public static int getAnonymousAvatar(int seed) {
        // Masking off the sign bit keeps the index non-negative. For example, seed -1 becomes
        // 2147483647, and 2147483647 % 6 = 1, which selects the second avatar.
        return ANONYMOUS_AVATARS[(seed & 0x7FFFFFFF) % ANONYMOUS_AVATARS.length];
    }
}
