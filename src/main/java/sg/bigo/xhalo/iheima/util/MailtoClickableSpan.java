package sg.bigo.xhalo.iheima.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A link in a text: a click opens its URL (a mailto: address in the mail app, a web address in
 * the browser).
 */
public class MailtoClickableSpan extends ClickableSpan {
    private final Context context;
    private String url;

    public MailtoClickableSpan(Context context) {
        this.context = context;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void onClick(View widget) {
        // Without a URL a click does nothing.
        if (url == null) {
            return;
        }
        // Without a context of its own, the span starts the intent from the clicked view's
        // context.
        Context ctx = context != null ? context : widget.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // SENDTO lets only mail apps answer a mailto: link. The prefix check is case-sensitive.
        if (url.startsWith("mailto:")) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
        }
        // Starting from a non-activity context needs NEW_TASK.
        if (!(ctx instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            ctx.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app handles the link; the click does nothing.
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // The underline is forced on. The colour comes from the superclass.
        ds.setUnderlineText(true);
    }
}
