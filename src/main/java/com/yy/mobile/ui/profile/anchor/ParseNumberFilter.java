/*
 * Marks every run of ASCII digits in a text as a tappable number. applySpans passes the text to
 * linkifyNumbers, which takes the runs found by findNumbers and sets a NumberIdSpan with the
 * parsed value, an underline and a magenta colour on each, directly on the given Spannable.
 */
package com.yy.mobile.ui.profile.anchor;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;

import com.yy.mobile.util.CollectionUtils;
import com.yy.mobile.util.log.LiveChannelLog;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParseNumberFilter extends AnchorSpanFilter {

    /**
     * One digit run: start and end offsets (end exclusive) and its value as a long; writeToParcel
     * writes id, start, end in that order.
     */
    public static class ParseNumberInfo implements Parcelable{

        public int start; //	在文本中的开始位置
        public int end; //	在文本中的结束位置
        public long id;

        public ParseNumberInfo(int start, int end, long id) {
            this.start = start;
            this.end = end;
            this.id = id;
        }

        @Override
        public String toString() {
            return "[start = " + start + "; end = " + end + "; id = " + id + "]";
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeInt(start);
            dest.writeInt(end);
        }

    }

    private static final Pattern numberPattern = Pattern.compile("[0-9]+");

    /**
     * Returns one entry per digit run keyed by its start offset, e.g. "room 12345" gives key 5
     * with start 5, end 10, id 12345, and "007" gives id 7. A run whose value exceeds
     * Long.MAX_VALUE makes parseLong throw NumberFormatException; that run is logged and left out,
     * and id keeps the previous value.
     */
    public static Map<Integer, ParseNumberInfo> findNumbers(final String text) {
        Map<Integer, ParseNumberInfo> numbers = new HashMap<Integer, ParseNumberInfo>();
        Matcher matcher = numberPattern.matcher(text);
        long id = 0;
        while (matcher.find()) {
        	try {
        		id = Long.parseLong(text.substring(matcher.start(), matcher.end()));
        		numbers.put(matcher.start(), new ParseNumberInfo(matcher.start(), matcher.end(), id));
        	} catch (NumberFormatException e) {
        		LiveChannelLog.error("zs---", "parse Number id o error :%s", e, new Object[0]);
        	}
           LiveChannelLog.info("zs---", "id = %d", id);
        }
        return numbers;
    }

    /**
     * EXCLUSIVE_EXCLUSIVE keeps the spans from growing over text inserted at either edge;
     * 0xFFFF00FF is opaque magenta in ARGB.
     */
    private void linkifyNumbers(final Spannable text) {
        for (Map.Entry<Integer, ParseNumberInfo> entry : findNumbers(text.toString()).entrySet()) {
            setSpans(CollectionUtils.asList(new Object[]{new NumberIdSpan(entry.getValue().id), new UnderlineSpan(), new ForegroundColorSpan(
                    0xFFFF00FF)}), text, entry.getValue().start, entry.getValue().end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    @Override
    public void applySpans(Context context, Spannable text, int defaultColor) {
        applySpans(context, text, defaultColor, null);
    }

    @Override
    public void applySpans(Context context, Spannable text, int defaultColor, Object extra) {
    	linkifyNumbers(text);
    }

    /**
     * Inner span class carrying the parsed number.
     */
    public class NumberIdSpan extends SpanBase {
    	final long id;
    	public NumberIdSpan(long id) {
    		this.id = id;
    	}
    }
}
