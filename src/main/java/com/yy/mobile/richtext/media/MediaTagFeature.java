package com.yy.mobile.richtext.media;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;

import java.util.List;
import java.util.regex.Pattern;

/**
 * A media tag in chat text ([img]...[/img], [voice]...[/voice]): shown as a picture and
 * tappable; a tap gives the listener the tag's MediaInfo (content, state, index).
 */
abstract class MediaTagFeature extends MediaFilter {
    private final String startTag;
    private final String endTag;
    private final Pattern pattern;

    MediaTagFeature(String startTag, String endTag) {
        this.startTag = startTag;
        this.endTag = endTag;
        this.pattern = compileTagPattern(startTag, endTag);
    }

    /** The picture shown for the tag. */
    protected abstract Drawable drawableFor(Context context, MediaInfo info);

    @Override
    public void apply(Context context, Spannable text, int maxCount) {
        // text must not be null here.
        List<MediaInfo> infos = findMediaInfos(text.toString(), pattern.matcher(text), startTag, endTag);
        int done = 0;
        for (final MediaInfo info : infos) {
            // done counts before the check, so exactly maxCount tags get spans. For example,
            // maxCount 2 stops at the third tag; 0 or less gives none.
            if (done++ >= maxCount) {
                break;
            }
            // Without a context the tag gets no picture but stays tappable.
            Drawable d = context == null ? null : drawableFor(context, info);
            if (d != null) {
                // Bounds a drawable already has are kept; only empty ones take the intrinsic size.
                if (d.getBounds().isEmpty()) {
                    d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                }
                text.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), info.start, info.end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    dispatchClick(widget, info);
                }
            }, info.start, info.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
