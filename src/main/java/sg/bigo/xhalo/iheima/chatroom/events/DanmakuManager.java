/*
 * Shows red-packet notifications as scrolling danmaku items over a chat room and turns a click on
 * one into a snatch request. Callers call init with the view, then initDanmaku, which builds the
 * danmaku context and wires the parser, the callback adapter and the click adapter into the view.
 * A packet goes through addRedPacketDanmaku, which looks up the sender with UserInfoLoader.
 * buildRedPacketDanmaku takes an avatar bitmap and adds one spanned text item: the avatar, a
 * red-packet icon and the message. Pause, resume and release act on the view only while it is set.
 */
package sg.bigo.xhalo.iheima.chatroom.events;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.BackgroundColorSpan;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Random;

import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.DanmakuFactory;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.xhalo.iheima.util.DisplayUtils;
import sg.bigo.xhalo.iheima.util.UserInfoLoader;
import sg.bigo.xhalo.iheima.widget.imageview.CenterImageSpan;
import sg.bigo.drarimex.iheima.image.ImageCacheManager;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.sdk.outlet.OutletCalls;
import sg.bigo.drarimex.sdk.protocol.redpacket.RedPacketNotification;

public class DanmakuManager {
	public static final String TAG = DanmakuManager.class.getSimpleName();

	Bitmap avatarBitmap;

	/**
	 * Shared with the adapters, which read it directly. It is null before init and after release,
	 * and each method here that uses the view checks it for null first.
	 */
	master.flame.danmaku.ui.widget.DanmakuView danmakuView;

	/**
	 * Held weakly, so this manager does not keep the context alive.
	 */
	WeakReference<Context> contextRef;

	/**
	 * Created by initDanmaku. addRedPacketDanmaku and buildRedPacketDanmaku dereference it without
	 * a check, so initDanmaku must run before either.
	 */
	private DanmakuContext danmakuContext;

	/**
	 * Built in initDanmaku only when a view is set. buildRedPacketDanmaku reads its displayer to
	 * scale the text size.
	 */
	master.flame.danmaku.danmaku.parser.BaseDanmakuParser danmakuParser;

	/**
	 * Each adapter gets this manager, so its callbacks can reach back into the view and into
	 * snatchRedPacket.
	 */
	private master.flame.danmaku.danmaku.model.android.BaseCacheStuffer.Proxy configAdapter = new DanmakuConfigAdapter(this);

	private master.flame.danmaku.controller.DrawHandler.Callback eventAdapter = new DanmakuEventAdapter(this);
	private master.flame.danmaku.ui.widget.DanmakuView.OnDanmakuClickListener touchAdapter = new DanmakuTouchAdapter(this);

	/**
	 * Only stores references. If initDanmaku runs before init, it finds no view and skips wiring
	 * and prepare.
	 */
	public void init(master.flame.danmaku.ui.widget.DanmakuView danmakuView, Context context) {
		this.danmakuView = danmakuView;
		this.contextRef = new WeakReference<Context>(context);
	}

	/**
	 * Resumes only a prepared view that is paused; before preparation, or while the view is
	 * running, it does nothing.
	 */
	public void resumeDanmaku() {
		if (danmakuView != null && danmakuView.isPrepared() && danmakuView.isPaused()) {
			danmakuView.resume();
		}
	}

	public void pauseDanmaku() {
		if (danmakuView != null && danmakuView.isPrepared()) {
			danmakuView.pause();
		}
	}

	/**
	 * Setting the field to null after release turns later calls and adapter events into no-ops.
	 */
	public void release() {
		if (danmakuView != null) {
			danmakuView.release();
			danmakuView = null;
		}
	}

	/**
	 * Clears every item, then passes each packet's list position as its schedule. indexOf returns
	 * the first equal element, so equal packets share a position. In buildRedPacketDanmaku a
	 * schedule of k delays an item by k × 1200 ms.
	 */
	public void showRedPacketList(long roomId, List<RedPacketNotification> packets) {
		if (danmakuView != null) {
			danmakuView.removeAllDanmakus();
			for (RedPacketNotification packet : packets) {
				addRedPacketDanmaku(packet, packets.indexOf(packet));
			}
		}
	}

	public void removeDanmakuText(int cmd, int subCmd, long roomId, String packetId) {
		if (danmakuView != null && danmakuView.getDanmakuList() != null) {
			// Finds the item whose tag equals packetId and removes it; buildRedPacketDanmaku sets
			// that tag to the packet id.
			danmakuView.removeDanmaku(danmakuView.getDanmakuList().findByTag(packetId));
		}
	}

	public void showRedPacket(long roomId, RedPacketNotification packet) {
		if (danmakuView != null) {
			// Schedule 1 means that in buildRedPacketDanmaku the item starts 1200 ms after the
			// view's current time.
			addRedPacketDanmaku(packet, 1);
		}
	}

	SpannableStringBuilder buildTextSpannable(String text) {
		// The word "bitmap" only reserves characters for the image span that covers it. The 25×30
		// dp icon is drawn in its place, followed by two spaces, the text and two more spaces.
		SpannableStringBuilder ssb = new SpannableStringBuilder("bitmap");

		Drawable preBg = AppContext.getContext().getResources().getDrawable(R.drawable.xhalo_red_packet_icon);

		preBg.setBounds(0, 0, DisplayUtils.dpToPx(25), DisplayUtils.dpToPx(30));
		CenterImageSpan span2 = new CenterImageSpan(preBg);
		ssb.setSpan(span2, 0, "bitmap".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		ssb.append("  ");
		ssb.append(text);
		ssb.append("  ");
		// The background span uses a fully transparent color and covers the whole string.
		ssb.setSpan(new BackgroundColorSpan(Color.parseColor("#00000000")), 0, ssb.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		return ssb;
	}

	SpannableStringBuilder prependIcon(SpannableStringBuilder prependee, Drawable icon) {
		// Same placeholder trick: the icon span covers all eight characters of "bitmap  ", and
		// four spaces then separate it from the prependee.
		SpannableStringBuilder ssb = new SpannableStringBuilder("bitmap  ");
		ssb.setSpan(new CenterImageSpan(icon), 0, "bitmap  ".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		ssb.append("    ");
		ssb.append(prependee);
		ssb.setSpan(new BackgroundColorSpan(Color.parseColor("#00000000")), 0, ssb.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		return ssb;
	}

	public void initDanmaku() {
		// The context settings are applied even without a view; the parser, the callbacks and
		// prepare happen only when a view is set.
		danmakuContext = DanmakuContext.create();
		// Stroke style with width 3, duplicate merging off, scroll speed and text scale of 1.2,
		// and the custom renderer with configAdapter as its proxy.
		danmakuContext.setDanmakuStyle(DanmakuContext.DANMAKU_STYLE_STROKEN, new float[]{3.0f}).setDuplicateMergingEnabled(false).setScrollSpeedFactor(1.2f)
				.setScaleTextSize(1.2f).setCacheStuffer(new DanmakuRedPacketRenderer(), configAdapter);

		if (danmakuView != null) {
			danmakuParser = new RoomDanmakuConfig(this);

			// The callback is set before prepare, so DanmakuEventAdapter.prepared can start the
			// view once preparation ends.
			danmakuView.setCallback(eventAdapter);

			danmakuView.setOnDanmakuClickListener(touchAdapter);

			danmakuView.prepare(danmakuParser, danmakuContext);

			danmakuView.enableDanmakuDrawingCache(true);
		}
	}

	public void addRedPacketDanmaku(RedPacketNotification packet, int schedule) {
		master.flame.danmaku.danmaku.model.BaseDanmaku topDanmu = danmakuContext.mDanmakuFactory.createDanmaku(DanmakuFactory.TYPE_SCROLL_RL);
		// Returns without a user lookup when the factory gives no item or the view is null.
		// Otherwise the packet and schedule go to the loader.
		if (topDanmu == null || danmakuView == null) {
			return;
		}

		UserInfoLoader.getInstance().getUserInfoByUid(packet.uid, new RedPacketDanmakuLoader(this, packet, topDanmu, schedule));
	}

	// configuration and show
	public void buildRedPacketDanmaku(final Bitmap bitmap, final RedPacketNotification packet, int schedule) {
		master.flame.danmaku.danmaku.model.BaseDanmaku topDanmu = danmakuContext.mDanmakuFactory.createDanmaku(DanmakuFactory.TYPE_SCROLL_RL);
		// Returns early on the same two conditions as addRedPacketDanmaku, so a view released in
		// the meantime is skipped.
		if (topDanmu == null || danmakuView == null) {
			return;
		}

		Drawable avatardrawable;
		// A null bitmap falls back to a default circular contact icon. Either way the avatar is
		// bounded to 41×41 dp.
		if (bitmap != null) {
			avatardrawable = new BitmapDrawable(AppContext.getContext().getResources(), bitmap);
		} else {
			avatardrawable = AppContext.getContext().getResources().getDrawable(R.drawable.xhalo_default_contact_icon_male_circle);
		}
		avatardrawable.setBounds(0, 0, DisplayUtils.dpToPx(41), DisplayUtils.dpToPx(41));
		// A null packet message falls back to a fixed default greeting.
		String text = packet.packet_msg != null ? packet.packet_msg : "恭喜发财，大吉大利！";

		topDanmu.text = prependIcon(buildTextSpannable(text), avatardrawable);
		topDanmu.padding = 5;
		topDanmu.priority = 1;
		topDanmu.isLive = false;
		// Start time is the current time plus schedule × 1200 ms; for example, schedule 2 starts
		// 2400 ms ahead.
		topDanmu.time = danmakuView.getCurrentTime() + (schedule * 1200);
		// The packet id as tag is what removeDanmakuText looks up and what snatchRedPacket sends.
		topDanmu.tag = packet.packet_id;
		// With a display, the value is 20 × (density − 0.6); for example, a density of 1.2 gives 12.
		// Without one it is 20.
		topDanmu.textSize = 20 * (danmakuParser.getDisplayer() != null ? danmakuParser.getDisplayer().getDensity() - 0.6f : 1.0f);
		// White text with a zero shadow color.
		topDanmu.textColor = 0xffffffff;
		topDanmu.textShadowColor = 0;

		danmakuView.addDanmaku(topDanmu);
	}

	// red-packet danmaku icon decoration
	private static class DanmakuRedPacketRenderer extends master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer {
		/**
		 * A single paint reused across draws; its color is reset on every drawBackground call.
		 */
		final Paint bgPaint = new Paint();

		@Override
		public void drawStroke(master.flame.danmaku.danmaku.model.BaseDanmaku danmaku, String lineText, Canvas canvas, float x, float y, Paint paint) {
			// we don't add custom text here
		}

		@Override
		public void drawBackground(master.flame.danmaku.danmaku.model.BaseDanmaku danmaku, Canvas canvas, float left, float top) {
			// Each call picks one of three fixed colors at random, so the same item may get a
			// different shade on different calls.
			Random rand = new Random();
			int i = rand.nextInt(3);
			if (i == 0) {
				bgPaint.setColor(0xdbfb9f0f);
			} else if (i == 1) {
				bgPaint.setColor(0xdbfbb00f);
			} else {
				bgPaint.setColor(0xdbfbbb0f);
			}

			// The left edge sits 51 dp in from the item's left, and the other edges are inset 1
			// dp. If dpToPx(51) gives 102 and dpToPx(1) gives 2, a paintWidth of 300 spans
			// left+102 to left+298.
			RectF rectF = new RectF(left + DisplayUtils.dpToPx(51), top + DisplayUtils.dpToPx(1), left
					+ danmaku.paintWidth - DisplayUtils.dpToPx(1), top + danmaku.paintHeight
					- DisplayUtils.dpToPx(1));

			// Corner radii are 10 pixels in both directions.
			canvas.drawRoundRect(rectF, 10, 10, bgPaint);
		}

		@Override
		public void measure(master.flame.danmaku.danmaku.model.BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
			// Forces padding 5 before measuring, in line with the value set in buildRedPacketDanmaku.
			danmaku.padding = 5;
			super.measure(danmaku, paint, fromWorkerThread);
		}
	}

	void snatchRedPacket(master.flame.danmaku.danmaku.model.BaseDanmaku danmaku) {
		try {
			// An item that is null or has no tag is ignored. Otherwise the tag, which is the
			// packet id, goes to the service with the current room id. An unbound service only
			// prints the stack trace.
			if (danmaku != null && danmaku.tag != null) {
				OutletCalls.postServiceQuery(getRoomId(), danmaku.tag, new RedPacketSnatchCallback(this, danmaku));
			}
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}

	public long getRoomId() {
		// Walks ChatRoomManager's room state with no null checks, so the room state and room info
		// must be present.
		return ChatRoomManager.getInstance().getRoomState().getRoomInfo().roomId;
	}

	void loadAvatarAndShow(String url, RedPacketNotification packet, int schedule) {
		// Asks the shared avatar loader for the image at url, passing packet and schedule to
		// RedPacketImageCallback.
		ImageCacheManager.getInstance().getAvatarLoader().loadImage(url, new RedPacketImageCallback(this, packet, schedule), 1);
	}
}
