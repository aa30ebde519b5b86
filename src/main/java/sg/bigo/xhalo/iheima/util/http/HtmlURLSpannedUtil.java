package sg.bigo.xhalo.iheima.util.http;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import sg.bigo.xhalo.iheima.settings.WebPageActivity;

/** Links of server-given HTML texts: each link opens in the module's web page screen. */
public final class HtmlURLSpannedUtil {

    private HtmlURLSpannedUtil() {
    }

    /** Replaces every URL span of the text by one opening its url in the web page screen. */
    public static void handleUrlSpans(Spannable text, Context context) {
        if (text == null || context == null) {
            return;
        }
        // The spans are collected before the loop, so the spans added inside it are not visited
        // again.
        URLSpan[] spans = text.getSpans(0, text.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            int flags = text.getSpanFlags(span);
            text.removeSpan(span);
            // The new span keeps the old span's range and flags; only where a tap leads changes.
            text.setSpan(new WebPageSpan(context, span.getURL()), start, end, flags);
        }
    }

    /** Opens its url in WebPageActivity ("tutorial_url"). */
    static final class WebPageSpan extends ClickableSpan {
        private final Context context;
        final String url;

        WebPageSpan(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(context, WebPageActivity.class);
            intent.putExtra("tutorial_url", url);
            // A context that is not an Activity, such as the application context, needs NEW_TASK
            // to start an activity.
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(true);
        }
    }
}
