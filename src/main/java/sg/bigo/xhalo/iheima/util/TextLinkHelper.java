/*
 * Makes parts of a chat message's text clickable. applyLinks puts one WeihuiLinkSpan over each
 * entity item's start-to-end range, and each span holds a text color and an intent built from the
 * item's link string. A tap starts that intent. If starting fails for a link with the yymeet
 * scheme, a dialog offers a download page, wired with DialogDismissListener and OpenWebListener.
 * When the notification flag is on, links starting with xhalo: go to DeepLinkWeihuiActivity, and
 * any other link becomes a plain VIEW intent.
 */
package sg.bigo.xhalo.iheima.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.Iterator;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.DeepLinkWeihuiActivity;
import sg.bigo.drarimex.XhaloFeatureFlags;
import sg.bigo.drarimex.iheima.datatypes.YYExpandMessageEntityTextSpansIntent;
import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;

public class TextLinkHelper {
    /**
     * Spans are set on the SpannableString passed in, and that same object is returned. With empty
     * text s or no entity data it comes back unchanged. A failure such as a range outside the text
     * stops the loop but keeps the spans already set.
     */
    public static SpannableString applyLinks(final Context context, SpannableString spannablestring, String s, YYExpandMessageEntityTextSpansIntent yyexpandmessageentitytextspansintent) {
        if (!TextUtils.isEmpty(s) && yyexpandmessageentitytextspansintent != null) {
            try {
                if (yyexpandmessageentitytextspansintent.items != null) {
                    YYExpandMessageEntityTextSpansIntent.EntityItem entityitem;
                    // The loop's update clause runs after the body, so each item gets its span
                    // right after it is fetched. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text
                    // typed at either edge does not join the link.
                    for (Iterator iterator = yyexpandmessageentitytextspansintent.items.iterator(); iterator.hasNext(); spannablestring.setSpan(new WeihuiLinkSpan(context, entityitem.intent, entityitem.color), entityitem.start, entityitem.end, 33)) {
                        entityitem = (YYExpandMessageEntityTextSpansIntent.EntityItem) iterator.next();
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        return spannablestring;
    }
    
    public static class WeihuiLinkSpan extends ClickableSpan {

        /**
         * The intent is built once here from the link string s; s1 is the color text, parsed each
         * time the span is drawn.
         */
        public WeihuiLinkSpan(Context context, String s, String s1) {
            colorHex = s1;
            this.context = context;
            intent = buildIntent(s);
        }

        @Override
        public void onClick(View view) {
            try {
                context.startActivity(intent);
            } catch (Exception exception) {
                // Only a yymeet link brings up the download dialog; any other failure is just
                // printed.
                if (!TextUtils.isEmpty(intent.getData().getScheme()) && intent.getData().getScheme().equals("yymeet")) {
                    showDownloadDialog(context, weihuiUrl);
                    return;
                }
                exception.printStackTrace();
            }
        }

        @Override
        public void updateDrawState(TextPaint textpaint) {
            try {
                // parseColor takes forms such as #RRGGBB. A bad value throws, and the paint keeps
                // the color it already had.
                textpaint.setColor(Color.parseColor(colorHex));
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    
        /**
         * Cancel only dismisses the dialog; OK dismisses it and opens url in the in-app web page.
         */
        public static void showDownloadDialog(Context context, String url) {
            DialogButtonIds dialogbuttonids = new DialogButtonIds(context);
            dialogbuttonids.setTitle(R.string.xhalo_info);
            dialogbuttonids.setMessage(R.string.xhalo_download_weihui_tips);
            dialogbuttonids.setNegativeButton(context.getString(R.string.xhalo_cancel), new DialogDismissListener(dialogbuttonids));
            dialogbuttonids.setPositiveButton(context.getString(R.string.xhalo_ok), new OpenWebListener(dialogbuttonids, context, url));
            dialogbuttonids.setCancelable(true);
            dialogbuttonids.show();
        }


        private Intent buildIntent(String s) {
            String sRegex = "xhalo";
            boolean hasMatch = s != null && s.startsWith(sRegex + ":");
            Intent intent1;
            // Both branches set the same data. The flag only chooses between the app's own
            // deep-link activity and whatever app handles VIEW for that URI.
            if (XhaloFeatureFlags.notificationEnabled && hasMatch) {
                intent1 = new Intent(context, DeepLinkWeihuiActivity.class);
                intent1.setAction("android.intent.action.VIEW");
                intent1.setData(Uri.parse(s));
            } else {
                intent1 = new Intent("android.intent.action.VIEW");
                intent1.setData(Uri.parse(s));
            }
            return intent1;
        }

        String colorHex;
        Context context;
        Intent intent;
        /**
         * Public and not final, so other code can reassign the page that the download dialog
         * opens.
         */
        public static String weihuiUrl = "http://www.voice-app.example/";
    }

}
