/*
 * Shows the fee-minute rewards a user has gained in four forms: a full-screen custom toast, an
 * auto-dismissing popup, a monthly toast with no buttons, and a monthly dialog with a share
 * button. showGainFee is the entry point for the monthly reward. It asks buildGainMessage for a
 * styled last-month message plus share text, and shows the dialog when one exists or the toast
 * otherwise. Every form builds the same large "+N" text from two AbsoluteSizeSpans in dip. Small
 * listener and runnable classes carry the dismiss and share actions, and a main-looper handler
 * times the popup's dismissal.
 */
package com.yy.iheima.fee;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.controller.UMSocialService;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.MyApplication;
import com.yy.iheima.share.ShareHelper;
import com.yy.iheima.util.http.HttpConfig;
import com.yy.iheima.vip.VipUtils;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

public class DailyFeeUi {

    /**
     * Bound to the main looper so the popup's delayed dismissal runs on the UI thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Returns true only when buildGainMessage produced a message and the dialog path was taken.
     * For example, lastMonthUsedFee 3 with doShare false yields null, so the toast shows and false
     * is returned. A negative lastMonthUsedFee also falls through to the toast.
     */
    public static boolean showGainFee(Activity activity, int feeGain, int lastMonthUsedFee, UMSocialService socialService, boolean doShare) {
        Pair<SpannableStringBuilder, String> res = buildGainMessage(activity, feeGain, lastMonthUsedFee, doShare);
        boolean showStart = false;
        if (res == null) {
            showMonthGainToast(activity, feeGain);
        } else {
            showStart = true;
            showMonthGainDialog(activity, feeGain, res.first, res.second, socialService);
        }
        return showStart;
    }

    public static void showCommonGainFee(Context ctx, int feeGainMinute, String reason) {
        // Zero or negative minutes are logged with a fresh Throwable, which records the caller's
        // stack trace, and nothing is shown.
        if (feeGainMinute <= 0) {
            BaseLogger.error("DailyFeeUI.showCommonGainFee",
                    "feeMinutes=" + feeGainMinute,
                    new Throwable());
            return;
        }

        View contentView = LayoutInflater.from(ctx).inflate(R.layout.layout_daily_fee_no_vip, null);
        TextView gainMinutes = (TextView) contentView.findViewById(R.id.txt_fee_minutes);
        TextView tvReaason = (TextView) contentView.findViewById(R.id.txt_fee_reason);

        // 获得分钟
        SpannableStringBuilder ssb2 = new SpannableStringBuilder();
        // The "+" is drawn at 24dip and the number at 50dip (true selects dip units), so 30
        // minutes renders as a small plus before a large 30.
        SpannableString prefix = new SpannableString("+");
        prefix.setSpan(new AbsoluteSizeSpan(24, true), 0, prefix.length(), 0);
        ssb2.append(prefix);
        SpannableString ss4 = new SpannableString(String.valueOf(feeGainMinute));
        ss4.setSpan(new AbsoluteSizeSpan(50, true), 0, ss4.length(), 0);
        ssb2.append(ss4);
        gainMinutes.setText(ssb2);

        tvReaason.setText(reason);

        // The toast is built on the application context rather than ctx. FILL gravity stretches
        // the custom view across the screen.
        Toast toast = new Toast(ctx.getApplicationContext());
        toast.setGravity(Gravity.FILL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(contentView);
        toast.show();
    }

    public static void showDailyGainPopup(Context ctx, int feeGain, int lastMonthUsedFee) {
        // A PopupWindow needs a live window to attach to, so a null, finishing or destroyed
        // context returns quietly before any inflation.
        if (ctx == null) {
            return;
        }
        if (ctx instanceof Activity && ((Activity) ctx).isFinishing()) {
            return;
        }
        if (ctx instanceof BaseActivity && ((BaseActivity) ctx).isActivityDestroyed()) {
            return;
        }

        View contentView = LayoutInflater.from(ctx).inflate(R.layout.layout_daily_fee_popup, null);
        TextView gainMinutes = (TextView) contentView.findViewById(R.id.txt_fee_minutes);
        TextView leftTip = (TextView) contentView.findViewById(R.id.txt_left_tip);

        // 获得分钟
        SpannableStringBuilder ssb2 = new SpannableStringBuilder();
        SpannableString prefix = new SpannableString("+");
        prefix.setSpan(new AbsoluteSizeSpan(24, true), 0, prefix.length(), 0);
        ssb2.append(prefix);
        SpannableString ss4 = new SpannableString(String.valueOf(feeGain));
        ss4.setSpan(new AbsoluteSizeSpan(40, true), 0, ss4.length(), 0);
        ssb2.append(ss4);
        gainMinutes.setText(ssb2);

        // 关闭按钮
        ImageView ivClose = (ImageView) contentView.findViewById(R.id.iv_close);

        // This layout shows the close button and hides the left-tip text.
        ivClose.setVisibility(View.VISIBLE);
        leftTip.setVisibility(View.GONE);

        try {
            DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
            // Sized to the full display in pixels. The constructor's false makes the popup
            // unfocusable, while touchable and outside-touchable let taps reach the close button
            // and the area around it.
            final PopupWindow window = new PopupWindow(contentView, dm.widthPixels, dm.heightPixels,
                    false);
            window.setTouchable(true);
            window.setOutsideTouchable(true);
            // 设置动画
            window.setAnimationStyle(R.style.Animation_DailyGainAnimation);
            // 设置显示位置
            window.showAtLocation(contentView, Gravity.CENTER, 0, 0);
            // Two paths close the popup: the close button and a runnable posted 3000 ms later.
            // Both check isShowing, so whichever runs second does nothing. The posted runnable
            // keeps the window referenced until it fires.
            ivClose.setOnClickListener(new DismissPopupClickListener(window));
            handler.postDelayed(new DismissPopupRunnable(window), 3000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fallback for showGainFee when there is no last-month message. It reuses the dialog's layout
     * but hides the last-month text and both buttons, since the toast offers no actions. Spans are
     * 30dip for "+" and 40dip for the number, matching the dialog.
     */
    private static void showMonthGainToast(Context ctx, int feeGainMinutes) {
        View contentView = LayoutInflater.from(ctx).inflate(R.layout.layout_month_fee_novip, null);
        // 获得的时长
        TextView freeTriggerTv = (TextView) contentView.findViewById(R.id.txt_gain_fee);
        // 上月节省话费文字
        TextView lastMonthTv = (TextView) contentView.findViewById(R.id.txt_fee_last_month);

        SpannableStringBuilder ssb2 = new SpannableStringBuilder();
        SpannableString prefix = new SpannableString("+");
        prefix.setSpan(new AbsoluteSizeSpan(30, true), 0, prefix.length(), 0);
        ssb2.append(prefix);
        SpannableString ss4 = new SpannableString(String.valueOf(feeGainMinutes));
        ss4.setSpan(new AbsoluteSizeSpan(40, true), 0, ss4.length(), 0);
        ssb2.append(ss4);
        freeTriggerTv.setText(ssb2);

        lastMonthTv.setVisibility(View.GONE);

        contentView.findViewById(R.id.btn_negative).setVisibility(View.GONE);
        contentView.findViewById(R.id.btn_positive).setVisibility(View.GONE);

        Toast toast = new Toast(ctx.getApplicationContext());
        toast.setGravity(Gravity.FILL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(contentView);
        toast.show();
    }

    /**
     * Shows the monthly reward with the styled last-month message. The negative button only
     * dismisses, while the positive one shares shareContent through shareService and then
     * dismisses.
     */
    private static void showMonthGainDialog(final Activity activity, int feeGain, SpannableStringBuilder lastMonthLeft, final String shareContent, final UMSocialService shareService) {
        ShareHelper.prepare(MyApplication.getContext());

        final Dialog dialog = new Dialog(activity, R.style.style_red_packet_result_dialog);
        dialog.setContentView(R.layout.layout_month_fee_novip);
        final Window win = dialog.getWindow();
        // Widens the dialog window to the screen width; the attributes are read, changed and
        // written back so the change takes effect.
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);

        // 获得的时长
        TextView freeTriggerTv = (TextView) win.findViewById(R.id.txt_gain_fee);
        // 上月节省话费文字
        TextView lastMonthTv = (TextView) win.findViewById(R.id.txt_fee_last_month);

        SpannableStringBuilder ssb2 = new SpannableStringBuilder();
        SpannableString prefix = new SpannableString("+");
        prefix.setSpan(new AbsoluteSizeSpan(30, true), 0, prefix.length(), 0);
        ssb2.append(prefix);
        SpannableString ss4 = new SpannableString(String.valueOf(feeGain));
        ss4.setSpan(new AbsoluteSizeSpan(40, true), 0, ss4.length(), 0);
        ssb2.append(ss4);
        freeTriggerTv.setText(ssb2);

        lastMonthTv.setText(lastMonthLeft);

        // 关闭按钮
        win.findViewById(R.id.btn_negative).setOnClickListener(new DismissDialogClickListener(dialog));
        // 炫耀
        win.findViewById(R.id.btn_positive).setOnClickListener(new ShareDialogClickListener(activity, shareService, shareContent, dialog));

        // Tapping outside closes the dialog just as the negative button does.
        dialog.setCanceledOnTouchOutside(true);

        // Show failures are logged and not rethrown, so showGainFee still returns true to its
        // caller.
        try {
            dialog.show();
        } catch (Exception e) {
            BaseLogger.error("lorlator-app", "showMonthGainFeeDialog fail", e);
        }
    }


    /**
     * Maps last month's saved amount beanFee to a styled message and share text, or returns null.
     * Brackets: 0–4 gives a plain prompt only when doShare is set; 5–20 claims 85%, 21–50 claims
     * 90%, 51–79 claims 95%, and 80 and up claims 99% with a stronger opening. Below 0 gives null.
     * Every non-null case fills the same share string resource with feeGain and silverBeanCount.
     */
    private static Pair<SpannableStringBuilder, String> buildGainMessage(Context ctx, int feeGain, int beanFee, boolean doShare) {
        Pair<SpannableStringBuilder, String> retSsb = null;
        String beanHint = HttpConfig.getInstance().getString("WalletCfgSilverBeanHint", "");
        String shareGainDesc = "";
        // Beans are the gained minutes times the rate parsed from the config hint, truncated to
        // int; for example, feeGain 100 at rate 0.25 gives 25.
        int silverBeanCount = (int) (feeGain * VipUtils.parseBeanRate(beanHint));
        if (beanFee >= 0 && beanFee < 5) {
            if (doShare) {
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                ssb.append("向小伙伴炫耀一下吧！");
                shareGainDesc = ctx.getString(R.string.month_first_login_share_content_0_5, feeGain, silverBeanCount);
                retSsb = new Pair<>(ssb, shareGainDesc);
            }
        } else if (beanFee >= 5 && beanFee < 21) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append("微会上月为您节省话费");
            // 金额
            SpannableString ss2 = new SpannableString(String.valueOf(beanFee));
            // Only the amount is recolored. For example, beanFee 30 lands in the 21–50 bracket and
            // its "30" appears in the accent color between the fixed texts.
            ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#45A5F5")), 0, ss2.length(), 0);
            ssb.append(ss2);
            ssb.append("元，打败了全国85%的用户，还不赶快炫耀一下~");
            shareGainDesc = ctx.getString(R.string.month_first_login_share_content_0_5, feeGain, silverBeanCount);
            retSsb = new Pair<>(ssb, shareGainDesc);
        } else if (beanFee >= 21 && beanFee < 51) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append("微会上月为您节省话费");
            // 金额
            SpannableString ss2 = new SpannableString(String.valueOf(beanFee));
            ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#45A5F5")), 0, ss2.length(), 0);
            ssb.append(ss2);
            ssb.append("元，打败了全国90%的用户，还不赶快炫耀一下~");
            shareGainDesc = ctx.getString(R.string.month_first_login_share_content_0_5, feeGain, silverBeanCount);
            retSsb = new Pair<>(ssb, shareGainDesc);
        } else if (beanFee >= 51 && beanFee < 80) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append("微会上月为您节省话费");
            // 金额
            SpannableString ss2 = new SpannableString(String.valueOf(beanFee));
            ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#45A5F5")), 0, ss2.length(), 0);
            ssb.append(ss2);
            ssb.append("元，打败了全国95%的用户，还不赶快炫耀一下~");
            shareGainDesc = ctx.getString(R.string.month_first_login_share_content_0_5, feeGain, silverBeanCount);
            retSsb = new Pair<>(ssb, shareGainDesc);
        } else if (beanFee >= 80) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append("惊呆啦！微会上月为我节省了");
            // 金额
            SpannableString ss2 = new SpannableString(String.valueOf(beanFee));
            ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#45A5F5")), 0, ss2.length(), 0);
            ssb.append(ss2);
            ssb.append("元，打败了全国99%的用户，还不赶快炫耀一下~");
            shareGainDesc = ctx.getString(R.string.month_first_login_share_content_0_5, feeGain, silverBeanCount);

            retSsb = new Pair<>(ssb, shareGainDesc);
        }
        return retSsb;
    }

}
