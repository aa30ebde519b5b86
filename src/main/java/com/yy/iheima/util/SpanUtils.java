package com.yy.iheima.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.yy.iheima.datatypes.YYExpandMessageEntityTextSpansIntent;
import com.yy.sdk.util.BaseLogger;

/**
 * Links a message carries in its entity (official-account texts): each item makes its range of
 * the text a link drawn in the item's colour that opens the item's intent url.
 */
public final class SpanUtils {

    private SpanUtils() {
    }

    /** Puts the entity's links on the text; the text is returned as it is without an entity. */
    public static SpannableString applyEntitySpans(Context context, SpannableString spannable, String text,
            YYExpandMessageEntityTextSpansIntent entity) {
        if (TextUtils.isEmpty(text) || entity == null || entity.items == null) {
            return spannable;
        }
        for (YYExpandMessageEntityTextSpansIntent.EntityItem item : entity.items) {
            // Items outside the text or with an empty range are skipped, because setSpan throws on
            // a range beyond the text.
            if (item == null || item.start < 0 || item.end > spannable.length() || item.start >= item.end) {
                continue;
            }
            // underLine is a Boolean, so a missing value means no underline.
            boolean underline = item.underLine != null && item.underLine;
            // EXCLUSIVE_INCLUSIVE: text inserted at the link's end joins the link, but text
            // inserted at its start does not.
            spannable.setSpan(new IntentSpan(context, item.intent, item.color, underline), item.start, item.end,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spannable;
    }

    /** Opens its url (a web page or an app link) when tapped; drawn in its colour. */
    static final class IntentSpan extends ClickableSpan {
        private final Context context;
        private final String url;
        private final String color;
        private final boolean underline;

        IntentSpan(Context context, String url, String color, boolean underline) {
            this.context = context;
            this.url = url;
            this.color = color;
            this.underline = underline;
        }

        @Override
        public void onClick(View widget) {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Starting an activity from a non-Activity context, such as the application, needs
            // NEW_TASK or it throws.
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                BaseLogger.warn("SpanUtils", "no app for " + url);
            }
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            // super applies the default link colour and underline; both may be replaced below.
            super.updateDrawState(paint);
            paint.setUnderlineText(underline);
            if (!TextUtils.isEmpty(color)) {
                try {
                    // parseColor throws on an unknown colour name or format, which leaves the
                    // default link colour.
                    paint.setColor(Color.parseColor(color));
                } catch (IllegalArgumentException e) {
                    // keeps the link colour
                }
            }
        }
    }
}
