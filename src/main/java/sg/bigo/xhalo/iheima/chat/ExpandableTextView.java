/*
 * Draws chat text with emoji codes turned into expression spans and cuts it to a single width with
 * an ending ellipsis, keeping the source's foreground colors. setText stores the raw text, and
 * both setText and onLayout render it again through buildEmojiText. Before the first layout the
 * width is 0 and no cutting is done, so the layout pass applies the truncation once the real width
 * is known.
 */
package sg.bigo.xhalo.iheima.chat;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import sg.bigo.xhalo.iheima.emoji.EmojiManager;

public class ExpandableTextView extends TextView {

    /**
     * Passed as the third argument to every EmojiManager.getExpressionString call, so it must be
     * set before setText for the current text to use it.
     */
    private boolean subEmoji;

    public ExpandableTextView(Context context) {
        super(context);
    }
    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public void setSubEmoji(boolean sub) {
        subEmoji = sub;
    }

    /**
     * Raw text from the last setText, kept so that onLayout can rebuild the rendering at the new
     * width.
     */
    private CharSequence text;
    @Override
    public void setText(CharSequence text, BufferType type) {
        this.text = text;
        final CharSequence emojiText = buildEmojiText(this.text);
        super.setText(emojiText, BufferType.SPANNABLE);
    }

    /**
     * 转换表情并按可用宽度截断文字，保留原文字的前景色
     */
    private SpannableString buildEmojiText(CharSequence sequence) {
        if (sequence == null) {
            return null;
        } else {
            String res;
            CharSequence srcString;
            float len;
            // Available content width; e.g. a 200 px view with 10 px padding on each side gives
            // 180.
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            if (sequence instanceof SpannableString) {
                srcString = EmojiManager.getInstance(getContext()).getExpressionString((SpannableString) sequence, true, subEmoji);
                len = Layout.getDesiredWidth(srcString, getPaint());
                // Truncates only when the measured width reaches the available width and a width
                // is known; text measuring 250 px in 180 px is ellipsized at the end, and an empty
                // result becomes "".
                if (len >= width && width != 0) {
                    String result = TextUtils.ellipsize(srcString, getPaint(), width, TextUtils.TruncateAt.END).toString();
                    if (result != null && !result.equalsIgnoreCase("")) {
                        res = EmojiManager.getEmojiCuttingString(result);
                    } else {
                        res = "";
                    }
                } else {
                    // toString drops all spans, which is why the colors are copied back later from
                    // srcString.
                    res = srcString.toString();
                }
            } else {
                srcString = EmojiManager.getInstance(getContext()).getExpressionString(sequence.toString(), true, subEmoji);
                len = Layout.getDesiredWidth(srcString, getPaint());
                if (len >= width && width != 0) {                    
                    String result = TextUtils.ellipsize(srcString, getPaint(), width, TextUtils.TruncateAt.END).toString();
                    if (result != null && !result.equalsIgnoreCase("")) {
                        res = EmojiManager.getEmojiCuttingString(result);
                    } else {
                        res = "";
                    }
                } else {
                    res = srcString.toString();
                }
            }
            // The plain, possibly cut string is converted to expression spans again, since cutting
            // happened on plain text.
            SpannableString ss = EmojiManager.getInstance(getContext()).getExpressionString(res, true, subEmoji);
            if (srcString instanceof SpannableString) {
                // 将原始文字带有的SPANS属性使用到截断的文字上
                copySpans((SpannableString)srcString, ss);
            }
            return ss;
        }
    }
    
    private SpannableString copySpans(SpannableString src, SpannableString result) {
        // Only ForegroundColorSpan instances are carried over, at their original offsets in the
        // source.
        ForegroundColorSpan[] cols = src.getSpans(0, src.length()-1, ForegroundColorSpan.class);
        for (ForegroundColorSpan cs : cols) {
            int start = src.getSpanStart(cs);
            int end = src.getSpanEnd(cs);
            int flags = src.getSpanFlags(cs);
            // Spans with no position or with zero flags are skipped; a span whose range falls
            // outside the shorter cut text throws and is dropped.
            if (start != -1 && end != -1 && flags != 0) {
                try {
                    result.setSpan(cs, start, end, flags);
                } catch (IndexOutOfBoundsException e) {
                    // 超出截断后文字范围的span不再设置
                }
            }
        }
        return result;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The text is rendered again after each layout because the available width, and so the cut
        // point, may have changed.
        final CharSequence emojiText = buildEmojiText(this.text);
        super.setText(emojiText, BufferType.SPANNABLE);
    }

}
