/*
 * Shows a tip bubble over the anchor layout when a noble chat emotion cannot be sent. That happens
 * either because the user lacks the needed noble status (NOBLE_NOT) or because of a send cool-down
 * (SEND_FREQUENCY). updateShowType is the entry point: it stores the type and the anchor as
 * parent, then either shows the tip or posts countDownTask on the supplied handler. The time of
 * the last attempt is kept in preferences under a per-user key, and showTip reports to
 * IEntIdentityClient listeners through onEmotionNotUse.
 */
package com.yy.mobile.ui.channel.noble;

import android.app.Activity;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.mobile.R;
import com.yy.mobile.util.log.LiveChannelLog;
import com.garvato.core.CoreManager;
import com.garvato.core.noble.EntIdentity;
import com.garvato.core.noble.IEntIdentityClient;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.util.prefs.PreferenceHelper;
import com.garvato.core.noble.emotion.EmotionManager;

public class NobleChatEmotionTipWindow {

	private RelativeLayout tipView;
	private TextView tipText;

	private View anchorView;

	private boolean dismissed = false;
	ShowType showType = ShowType.NOBLE_NOT;
	Activity activity;

	private long lastSendTime;
	/**
	 * Evaluated once when the class loads, so it holds the user id of that moment, or "0" with no
	 * auth core; a later account change does not alter the key.
	 */
	private static final String lastEmotionTimeKey = (CoreManager.getAuthCore() == null ? "0" : CoreManager.getAuthCore().getUserId()) + "KEY_LAST_EMOTION_TIME";
	public static boolean tipVisible = true;
	/**
	 * Set by the chat screen the first time it starts in this process.
	 */
	public static boolean hasInit = false;
	private RelativeLayout parentLayout;


	Handler handler;
	int countDown;

	public NobleChatEmotionTipWindow(Activity activity, View anchorView, Handler handler) {
		this.activity = activity;
		this.anchorView = anchorView;
		this.handler = handler;
	}

	public enum ShowType {
		// 用戶非貴族或已到期
		NOBLE_NOT,
		// 發送表情碼過於頻繁
		SEND_FREQUENCY
	}

	int pendingState = 0;

	private Runnable countDownTask = new CountDownRunnable(this);

	private SpannableString buildSpannableString() {
		LiveChannelLog.info(this, "[buildSpannableString] mShowType.ordinal=%d", showType.ordinal());

		String str;
		switch (showType) {
			case NOBLE_NOT:

				str = "贵族成长等级Lv3专属,";
				boolean isNobleNormal = EntIdentity.isNobleNormal();
				if (!isNobleNormal) {
					str += "开通吧";

				} else {
					boolean isNobleValid = EntIdentity.isNobleValid();
					if (isNobleValid) {
						str += "续费吧";

					} else {
						if (EntIdentity.growthInfo.honourLevel < 3) {
							str += "成长秘籍";

						}
					}
				}
				LiveChannelLog.info(this, "str==%s", str);

				SpannableString ss = new SpannableString(str);
				// The fixed prefix is exactly 12 characters (6 + "Lv3" + 2 + comma). The white
				// span covers it and the click span covers only the appended suffix; with no
				// suffix the click range 12–12 is empty.
				ss.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.white)),
						0, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				ss.setSpan(new UnderLineClickSpan(),
						12, str.length(),
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				return ss;

			case SEND_FREQUENCY:
				str = String.format("%d秒后可用", countDown);

				SpannableString ss2 = new SpannableString(str);
				// For countDown 5 the text is "5秒后可用" and index is 2, so "5秒" takes common_color_1
				// and the rest is white.
				int index = str.indexOf("后");

				ForegroundColorSpan colorSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.common_color_1));
				ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(activity.getResources().getColor(R.color.white));
				ss2.setSpan(colorSpan,
						0, index,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ss2.setSpan(colorSpan1,
						index, str.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				return ss2;
			default:
				break;
		}
		return null;
	}


	public void updateShowType(ShowType showType) {
		this.showType = showType;

		// Requires the anchor to be a RelativeLayout; showTip, hideTip and bringToFront use this
		// parent, so updateShowType must run first.
		this.parentLayout = (RelativeLayout) anchorView;

		if (showType == ShowType.SEND_FREQUENCY) {
			long currentTime = System.currentTimeMillis();

			int countDownTime = StringUtils.safeParseInt(EmotionManager.getInstance().getCoolDownTime());

			lastSendTime = PreferenceHelper.getInstance().getLong(lastEmotionTimeKey);
			LiveChannelLog.info(this, "show lastSendEmotionTime=%d,currentTime=%d,countDownTime=%d", lastSendTime, currentTime, countDown);

			// A stored -1 starts a fresh count. Otherwise, a positive countDown means a count is
			// still running, so only the tip is shown, while zero restarts the count and notifies
			// listeners with true.
			if (lastSendTime == -1) {
				countDown = countDownTime;
				handler.post(countDownTask);
			} else {

				if (countDown > 0) {
					showTip();
				} else {
					countDown = countDownTime;
					CoreManager.notifyClients(IEntIdentityClient.class, "onEmotionNotUse", true);
					handler.post(countDownTask);
				}
			}

			lastSendTime = currentTime;
			PreferenceHelper.getInstance().putLong(lastEmotionTimeKey, lastSendTime);
			tipVisible = true;
		} else if (showType == ShowType.NOBLE_NOT) {
			// The tip is skipped only for a user who is noble-normal, not valid and at honour
			// level 3 or more, the same case in which buildSpannableString appends no suffix.
			boolean isNobleValid = EntIdentity.isNobleNormal() && !EntIdentity.isNobleValid();
			if (!isNobleValid || EntIdentity.growthInfo.honourLevel < 3) {
				showTip();
				tipVisible = false;
			}
		}
	}

	void showTip() {
		// Inflated and added once, 100 dp above the parent's bottom edge; later calls reuse the
		// same view.
		if (tipView == null) {
			LiveChannelLog.info(this, "[show],come on");
			tipView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.noble_chat_emotion_window, null);
			tipText = (TextView) tipView.findViewById(R.id.chat_emotion_tv_other);

			tipText.setOnLongClickListener(new TipLongClickListener(this));
			// Needed for the ClickableSpan in the NOBLE_NOT text to receive taps.
			tipText.setMovementMethod(LinkMovementMethod.getInstance());
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.bottomMargin = (int) DensityUtil.dipToPx(100, activity);
			parentLayout.addView(tipView, params);
		} else {
			LiveChannelLog.info(this, "else==[show],come on");
			bringToFront();
		}
		tipText.setText(buildSpannableString());
		CoreManager.notifyClients(IEntIdentityClient.class, "onEmotionNotUse", false);
	}

	public void hideTip() {
		if (this.tipView != null) {
			// tipView stays set, so a later showTip takes the bringToFront path and re-adds the
			// same view.
			this.parentLayout.removeView(tipView);
			dismissed = true;
		}
	}

	public void bringToFront() {
		if (tipView != null) {
			// Removing and re-adding makes the tip the last child, drawn above its siblings.
			this.parentLayout.removeView(this.tipView);
			this.parentLayout.addView(this.tipView);
		}
	}

	private class UnderLineClickSpan extends ClickableSpan {
		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(activity.getResources().getColor(R.color.common_color_1));
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View widget) {
			LiveChannelLog.info(NobleChatEmotionTipWindow.this, "UnderLineClickSpan onclick");
			clickListener.onClick(widget);
		}
	}

	View.OnClickListener clickListener = new TipClickListener(this);
}
