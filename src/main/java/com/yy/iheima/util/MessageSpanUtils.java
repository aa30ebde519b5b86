/*
 * Makes ranges of a message's text clickable, with each range opening a URI through a view intent
 * and drawn in its own color. applyClickableSpans attaches one IntentClickableSpan per item in the
 * message's span data. A click starts the intent; when that fails for an xhalo URI, a dialog
 * offers to open a download page through OpenDownloadPageClickListener.
 */
package com.yy.iheima.util;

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
import com.yy.iheima.widget.dialog.CommonDialog;
import com.yy.yymeet.R;

public class MessageSpanUtils {
    /**
     * 按照消息携带的区间信息，给文本加上可点击的链接。
     */
    public static SpannableString applyClickableSpans(Context context, SpannableString string, String text,
            YYExpandMessageEntityTextSpansIntent spansIntent) {
        // Spans go onto the passed SpannableString, not onto text; text only gates the work, and
        // the string comes back unchanged when text is empty or spansIntent is null.
        if (!TextUtils.isEmpty(text) && spansIntent != null) {
            // An exception, such as an item range outside the string, stops the remaining items
            // but keeps the spans already set.
            try {
                if (spansIntent.items != null) {
                    for (YYExpandMessageEntityTextSpansIntent.EntityItem item : spansIntent.items) {
                        string.setSpan(new IntentClickableSpan(context, item.intent, item.color, item.underLine),
                                item.start, item.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return string;
    }

    public static class IntentClickableSpan extends ClickableSpan {
        /**
         * Static and mutable, so one value applies to every span; sDownloadUrl is what the
         * download dialog receives.
         */
        public static String sXhaloPackage = "sg.bigo.xhalo";
        public static String sDownloadUrl = "";
        String mColor;
        Context mContext;
        Intent mIntent;
        boolean mUnderline;

        public IntentClickableSpan(Context context, String uri, String color, boolean underline) {
            this.mColor = color;
            mContext = context;
            // The intent is built once in the constructor, so each click reuses the same parsed
            // URI.
            mIntent = buildViewIntent(uri);
            this.mUnderline = underline;
        }

        @Override
        public void onClick(View view) {
            try {
                mContext.startActivity(mIntent);
            } catch (Exception e) {
                // 无法打开xhalo链接时，提示下载
                if (!TextUtils.isEmpty(mIntent.getData().getScheme()) && mIntent.getData().getScheme().equals("xhalo")) {
                    showDownloadDialog(mContext, sDownloadUrl);
                } else {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            try {
                // An unparsable color makes parseColor throw, which is caught, leaving the paint's
                // current color and skipping the underline.
                paint.setColor(Color.parseColor(mColor));
                if (mUnderline) {
                    paint.setUnderlineText(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private Intent buildViewIntent(String uri) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(uri));
            return intent;
        }

        /**
         * Builds a cancelable dialog whose cancel button only dismisses it and whose OK button
         * dismisses it and opens url in the in-app web page.
         */
        public static void showDownloadDialog(Context context, String url) {
            CommonDialog dialog = new CommonDialog(context);
            dialog.setTitle(R.string.info);
            dialog.setMessage(R.string.download_yuanyuan_tips);
            dialog.setNegativeButton(context.getString(R.string.cancel), new DismissDialogClickListener(dialog));
            dialog.setPositiveButton(context.getString(R.string.ok), new OpenDownloadPageClickListener(dialog, context, url));
            dialog.setCancelable(true);
            dialog.show();
        }
    }
}
