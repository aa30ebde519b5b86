/*
 * Drives the grid of mic seats in the random chat room. The fragment feeds it the seat map, its
 * own uid, the owner, dice results and gift flags, and most of these setters end in
 * notifyDataSetChanged. getView redraws each seat from that shared state and from friend state
 * read from CallManager and ContactPool. Dice results and the gift flag are used up while drawing,
 * so each plays only once.
 */
package com.yy.iheima.chatroom.random;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.iheima.MyApplication;
import com.yy.iheima.chat.call.CallManager;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.SystemUtils;
import com.yy.iheima.widget.CircledAvatarImageView;
import com.yy.iheima.widget.imageview.DiceImageView;
import com.yy.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;
import com.yy.sdk.protocol.chatroom.MicUserStatus;
import com.yy.yymeet.R;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class MicGridAdapter extends BaseAdapter {

	/**
	 * Holds one seat's child views. avatarUrl is the last head icon url reloaded on the
	 * unchanged-info path, and animating is true while the add-me pulse runs, so redraws don't
	 * restart it.
	 */
	public static class MicViewHolder {
		CircledAvatarImageView avatarView;
		View pressView;
		ImageView disableIcon;
		TextView nameText;
		ImageView genderIcon;
		DiceImageView diceView;
		ImageView crownIcon;
		ImageView addMeIcon;
		ImageView addFriendIcon;
		ImageView flowerIcon;
		String avatarUrl;
		boolean animating;
	}
	
	private final String tag = MicGridAdapter.class.getSimpleName();

	/**
	 * Maps seat number to seat status; getView looks up position n under the key (short) n. The
	 * setter keeps the caller's map itself, not a copy.
	 */
	private Map<Short, MicUserStatus> micStatusMap = new HashMap<Short, MicUserStatus>();
	private int myUid;
	private int currentOwner;
	private Context context;
	private AtomicBoolean ready = new AtomicBoolean(true);
	
	/**
	 * While false, every seat's dice is reset at redraw. The field is package-visible so
	 * DiceResetTask can clear it.
	 */
	boolean diceActive;
	/**
	 * Maps uid to the dice value still to be shown; each entry is removed when its seat draws it.
	 */
	Map<Integer, Short> diceResults = new HashMap<Integer, Short>();
	/**
	 * Picks roll (animated) or setNum when a dice result is drawn; ShowNumbersTask turns it back
	 * on.
	 */
	private boolean animateDice = true;
	/**
	 * One-shot flag: when set, the next draw of the user's own seat plays the flower and clears
	 * the flag.
	 */
	private boolean giftEnabled = false;
	/** The user the last gift counts were for; 0 when not known. */
	private int giftUid;
	private RandomChatRoomModel listener;
	private Map<Integer, CircledAvatarImageView> avatarViews = new HashMap<Integer, CircledAvatarImageView>();
	/**
	 * Four slide-in animations per side, one per column; every view in a column shares the same
	 * instance.
	 */
	private Animation[] slideInLeftAnims = null;
	private Animation[] slideInRightAnims = null;
	private boolean lockEnabled = false;
	private byte micState = 0;

	public MicGridAdapter(Context context) {
		

		this.context = context;
		initAnimations();
	}
	public void cancelAnimations(){
		if(slideInLeftAnims != null){
			for (Animation slideAnim : slideInLeftAnims) {
				slideAnim.cancel();
			}
		}
		if(slideInRightAnims != null){
			for (Animation slideAnim : slideInRightAnims) {
				slideAnim.cancel();
			}
		}
	}
	
	/**
	 * Builds the animations only when there is a context. In the left set the delay grows with the
	 * column: 400, 500, 600 and 700 ms. The right set reverses this, so column 3 starts at 400 ms
	 * and column 0 at 700 ms. Each lasts 600 ms and shows its first frame during the delay.
	 */
	private void initAnimations() {
		if (context != null) {
			slideInLeftAnims = new Animation[4];
			for (int i = 0; i < 4; i++) {
				Animation slideIn = AnimationUtils.loadAnimation(context, R.anim.push_left_in);
				slideIn.setStartOffset(400 + (i % 4) * 100);
				slideIn.setDuration(600);
				slideIn.setFillBefore(true);
				slideInLeftAnims[i] = slideIn;
			}
			slideInRightAnims = new Animation[4];
			for (int i = 0; i < 4; i++) {
				Animation slideIn = AnimationUtils.loadAnimation(context, R.anim.push_right_in);
				slideIn.setStartOffset(400 + (4 - i % 4 - 1) * 100);
				slideIn.setDuration(600);
				slideIn.setFillBefore(true);
				slideInRightAnims[i] = slideIn;
			}
		}
	}

	/**
	 * Redraws at once with the new map; later changes to that same map show at the next redraw.
	 */
	public void setMicStatusMap(Map<Short, MicUserStatus> _data) {
		micStatusMap = _data;
		notifyDataSetChanged();
	}

	public void setMyUid(int uid) {
		myUid = uid;
	}

	public boolean isGiftEnabled() {
		return giftEnabled;
	}

	public void setGiftEnabled(boolean giftEnabled) {
		this.giftEnabled = giftEnabled;
	}
	
	public void setGiftUid(int uid) {
		giftUid = uid;
	}

	/**
	 * New gift counts: shown (show true, some counts) for the user's own seat, they play the
	 * flower on it at the next redraw.
	 */
	public void setGiftCount(Map<Integer, Short> counts, boolean show) {
		// Example: with giftUid 0, show true and counts {3: 1}, the flower is enabled. If giftUid
		// belongs to another user, or the map is empty or null, it is disabled.
		setGiftEnabled(show && counts != null && !counts.isEmpty() && (giftUid == 0 || giftUid == myUid));
		notifyDataSetChanged();
	}

	/** The room's flower count changed: the flower plays on the user's own seat at the next redraw. */
	public void setFlowerChanged(boolean changed) {
		setGiftEnabled(changed);
	}

	public CircledAvatarImageView getAvatarView(int index) {
		return avatarViews.get(index);
	}

	@Override
	public int getCount() {
		// Position 0 is a hidden placeholder and seats are looked up at positions 1 to size, so n
		// seats give n + 1 items.
		return micStatusMap.size() + 1;
	}

	@Override
	public Object getItem(int index) {
		// Returns null for any position whose number is not a key in the seat map.
		return micStatusMap.get((short)index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(final int index, View convertView, ViewGroup parent) {
		MicViewHolder holder = null;
		View view = null;
		// A view is reused only when it carries a holder; views that never got one, such as
		// position 0, are inflated again.
		if ((convertView == null) || (convertView.getTag() == null)) {
			holder = new MicViewHolder();
			view = View.inflate(context, R.layout.item_random_chatroom_mic_status, null);
			holder.avatarView = (CircledAvatarImageView) view.findViewById(R.id.chatroom_mic_avatar);
			holder.pressView = view.findViewById(R.id.chatroom_mic_press);
			holder.disableIcon = (ImageView) view.findViewById(R.id.random_chatroom_mic_disable_img);
			holder.nameText = (TextView) view.findViewById(R.id.chatroom_mic_name);
			holder.genderIcon = (ImageView) view.findViewById(R.id.chatroom_mic_gender);
			holder.diceView = (DiceImageView) view.findViewById(R.id.dice);
			holder.crownIcon = (ImageView) view.findViewById(R.id.huangguan);
			holder.flowerIcon = (ImageView) view.findViewById(R.id.flower_gift);
			holder.addMeIcon = (ImageView) view.findViewById(R.id.chatroom_addme_op);
			holder.addFriendIcon = (ImageView) view.findViewById(R.id.id_chatroom_add_friend_mark);
			// The holder is attached only here, so without the animations no view is ever reused.
			// Each new seat view slides in once, when it is created.
			if (slideInLeftAnims != null && slideInRightAnims != null && index != 0) {
				view.setTag(holder);
				// Alternate rows of four slide in from opposite sides
				if (((index - 1) / 4) % 2 == 1) {
					// Example: position 6 is row 1, column 1, so it uses slideInLeftAnims[1] with
					// a 500 ms delay. Position 2 is row 0, column 1, so it uses
					// slideInRightAnims[1] with a 600 ms delay.
					view.startAnimation(slideInLeftAnims[(index - 1) % 4]);
				} else {
					view.startAnimation(slideInRightAnims[(index - 1) % 4]);
				}
			}
		} else {
			holder = (MicViewHolder) convertView.getTag();
			view = convertView;
		}
		// Position 0 is kept hidden
		if (0 == index) {
			if (view.getVisibility() != View.GONE) {
				view.setVisibility(View.GONE);
			}
			return view;
		}
		if (view.getVisibility() != View.VISIBLE) {
			view.setVisibility(View.VISIBLE);
		}
		avatarViews.put(index, holder.avatarView);
		// The default press background is restored on every draw; status case 4 may swap it.
		holder.pressView.setBackgroundResource(R.drawable.grid_item_press_bg_for_room);
		MicUserStatus status = micStatusMap.get((short)index);
		// With no status, only the press background changes, and the rest of a recycled view keeps
		// what it showed before.
		if(status!=null){
		if (status.uid != 0) {
			holder.genderIcon.setVisibility(View.VISIBLE);
			bindUserInfo(holder, status.uid);
			
		} else {
			// Clearing the avatar tag makes bindUserInfo rebind fully when a user later takes this
			// seat.
			holder.avatarView.setTag(null);
			holder.nameText.setText("");
			holder.disableIcon.setVisibility(View.GONE);
			holder.avatarView.setImageResource(R.drawable.bg_random_chatroom_micset_unlock);
			holder.genderIcon.setVisibility(View.GONE);
			holder.avatarView.stopRipple();
		}

		// These run before the status switch, so the lock and unlock cases overwrite the avatar
		// and name set above.
		updateMicStatusView(holder, status.uid, index);
		
		updateFlowerGift(holder, status.uid, index);

		// Case 1 shows the mute icon only on the user's own seat while the recorder is muted. Case
		// 2 always shows an icon, choosing between mute and disabled. Cases 3 and 4 blank the name
		// and show the lock or unlock image.
		switch (status.status) {
		case 1:
			if (status.uid == myUid && CallManager.getInstance(MyApplication.getAppContext()).isRecorderMuted()) {
				holder.disableIcon.setImageResource(R.drawable.ic_random_chatroom_micseat_mute);
				holder.disableIcon.setVisibility(View.VISIBLE);
			}else
				holder.disableIcon.setVisibility(View.GONE);
			break;
		case 2:
			if (status.uid == myUid && CallManager.getInstance(MyApplication.getAppContext()).isRecorderMuted()) {
				holder.disableIcon.setImageResource(R.drawable.ic_random_chatroom_micseat_mute);
			}else
				holder.disableIcon.setImageResource(R.drawable.ic_random_chatroom_micseat_disable_small);
			holder.disableIcon.setVisibility(View.VISIBLE);
			break;
		case 3:
			holder.nameText.setText("");
			holder.disableIcon.setVisibility(View.GONE);
			holder.avatarView.setImageResource(R.drawable.bg_random_chatroom_micseat_lock);
			break;
		case 4:
			holder.nameText.setText("");
			holder.disableIcon.setVisibility(View.GONE);
			holder.avatarView.setImageResource(R.drawable.bg_random_chatroom_micset_unlock);
			if(lockEnabled && micState == 0)
				holder.pressView.setBackgroundResource(R.drawable.default_item_btn_enable);
			break;
		default:
			break;
		}
	}
		return view;
	}
	

	/**
	 * Needs the listener set through setListener before any occupied seat is drawn. The member
	 * info last bound is kept as the avatar's tag. When the new info equals it, only a changed
	 * head icon url is reloaded; otherwise gender and image are rebound and the tag is updated.
	 */
	private void bindUserInfo(MicViewHolder holder, int uid) {
		final SimpleChatRoomMemberInfoStruct sis = listener.getMemberInfo(uid);
		BaseLogger.debug(tag, "setChatRoomItem# uid:" + uid + ", getUserInfo, myuid = uid:" + (myUid == uid));
		// This local variable shadows the log tag field, which is why the log calls below use
		// this.tag.
		SimpleChatRoomMemberInfoStruct tag = (SimpleChatRoomMemberInfoStruct) holder.avatarView.getTag();
		if (sis != null) {
			if (!sis.equals(tag)) {
				BaseLogger.debug(this.tag, "setChatRoomItem# uid:" + uid + ", getUserInfo, sis not null " + sis.headiconUrl);
				
				// Gender "1" selects the female icon; any other value, null included, selects
				// male.
				if (sis.gender != null && sis.gender.equals("1")) {
					holder.avatarView.setGender(false);
					holder.genderIcon.setImageResource(R.drawable.room_ic_female);
				} else {
					holder.avatarView.setGender(true);
					holder.genderIcon.setImageResource(R.drawable.room_ic_male);
				}
				holder.avatarView.setImageUrl(sis.headiconUrl);
				holder.avatarView.setTag(sis);
			} else {
				if (!TextUtils.equals(holder.avatarUrl, sis.headiconUrl)) {
					holder.avatarUrl = sis.headiconUrl;
					holder.avatarView.setImageUrl(sis.headiconUrl);
				}
			}
			holder.genderIcon.setVisibility(View.VISIBLE);
		} else {
			BaseLogger.debug(this.tag, "setChatRoomItem# uid:" + uid + ", getUserInfo, sis is null");
			// With no info, the tag and image are cleared, so the next info found counts as new.
			holder.avatarView.setTag(null);
			holder.avatarView.setImageUrl(null);

			holder.genderIcon.setVisibility(View.GONE);
		}
		final String resolveName = listener.resolveName(uid);
		// The name is set only when it differs, so redraws skip needless text updates.
		if (!TextUtils.equals(holder.nameText.getText(), resolveName)) {
			holder.nameText.setText(resolveName);
		}
	}
	
	/**
	 * Fades in over 500 ms and stays visible, while bobbing 5 dp up and back every 600 ms without
	 * end; the set runs until clearAnimation. AnimationSet(false) keeps each child's own
	 * interpolator.
	 */
	private AnimationSet createPulseAnimation() {
		AlphaAnimation fadeInAnim = new AlphaAnimation(0.f, 1.f);
		fadeInAnim.setDuration(500);
		fadeInAnim.setFillAfter(true);
		
		TranslateAnimation shakeAnim = new TranslateAnimation(
				TranslateAnimation.ABSOLUTE, 0,
				TranslateAnimation.ABSOLUTE, 0,
				TranslateAnimation.ABSOLUTE, 0,
				TranslateAnimation.ABSOLUTE, 0 - SystemUtils.dipToPx(5));
		shakeAnim.setDuration(600);
		shakeAnim.setRepeatCount(Animation.INFINITE);
		shakeAnim.setRepeatMode(Animation.REVERSE);
		
		AnimationSet pulse = new AnimationSet(false);
		pulse.addAnimation(fadeInAnim);
		pulse.addAnimation(shakeAnim);
		
		return pulse;
	}

	/**
	 * Stores the value without redrawing; it takes effect at the next getView.
	 */
	public void setMicState(byte state) {
		if (micState != state)
			this.micState = state;
	}

	private void updateMicStatusView(MicViewHolder holder, int uid, int pos) {
		// The owner check requires a nonzero uid, so an empty seat never gets the crown even when
		// currentOwner is 0. Users that ContactPool knows get a blue ripple; all others lose the
		// crown and the always-shown border.
		if (uid != 0 && uid == currentOwner) {
			holder.crownIcon.setVisibility(View.VISIBLE);
			holder.avatarView.setRippleColor(Color.rgb(255, 222, 0));
			holder.avatarView.setInnerBorderColor(Color.rgb(255, 222, 0));
			holder.avatarView.setShowInnerBorderAlways(true);
			holder.avatarView.startRipple();
		} else if (ContactPool.getInstance().isUserUid(uid)) {
			holder.crownIcon.setVisibility(View.INVISIBLE);
			holder.avatarView.setRippleColor(Color.rgb(76, 130, 203));
			holder.avatarView.setInnerBorderColor(Color.rgb(76, 130, 203));
			holder.avatarView.setShowInnerBorderAlways(true);
			holder.avatarView.startRipple();
		} else {
			holder.crownIcon.setVisibility(View.INVISIBLE);
			holder.avatarView.setRippleColor(Color.rgb(4, 255, 234));
			holder.avatarView.setInnerBorderColor(Color.rgb(76, 243, 2));
			holder.avatarView.setShowInnerBorderAlways(false);
		}
		CallManager callMgr = CallManager.getInstance(MyApplication.getAppContext());
		// Friend marks, by priority: an empty seat shows none; an accepted uid shows the passed
		// mark; a known contact shows it only while pending. Anyone else shows the waiting mark
		// while pending, plus the pulsing add-me icon while that uid has an unread request.
		if (0 == uid) {
			holder.addFriendIcon.setVisibility(View.GONE);
			holder.addMeIcon.clearAnimation();
			holder.addMeIcon.setVisibility(View.GONE);
			holder.animating = false;
		} else if (callMgr.isFriendAccepted(uid)) {
			holder.addFriendIcon.setImageResource(R.drawable.ic_room_add_friend_passed);
			holder.addFriendIcon.setVisibility(View.VISIBLE);
			holder.addMeIcon.clearAnimation();
			holder.addMeIcon.setVisibility(View.GONE);
			holder.animating = false;
		} else if (ContactPool.getInstance().isUserUid(uid)) {
			if (callMgr.containsPendingUid(uid)) {
				holder.addFriendIcon.setImageResource(R.drawable.ic_room_add_friend_passed);
				holder.addFriendIcon.setVisibility(View.VISIBLE);
			} else {
				holder.addFriendIcon.setVisibility(View.GONE);
			}
			holder.addMeIcon.clearAnimation();
			holder.addMeIcon.setVisibility(View.GONE);
			holder.animating = false;
		} else {
			
			if (callMgr.containsPendingUid(uid)) {
				holder.addFriendIcon.setImageResource(R.drawable.ic_room_add_friend_waiting);
				holder.addFriendIcon.setVisibility(View.VISIBLE);
			} else {
				holder.addFriendIcon.setVisibility(View.GONE);
			}
			if (callMgr.hasFriendUid(uid) && !callMgr.isFriendRequestRead(uid)) {
				holder.addMeIcon.setVisibility(View.VISIBLE);
				// Every branch that hides the add-me icon also clears this flag, so the pulse
				// starts again the next time the icon is shown.
				if (!holder.animating) {
					holder.animating = true;
					AnimationSet pulse = createPulseAnimation();
					holder.addMeIcon.startAnimation(pulse);
				}
			} else {
				holder.addMeIcon.setVisibility(View.GONE);
				holder.addMeIcon.clearAnimation();
				holder.animating = false;
			}
		}
		// An inactive dice or an empty seat resets the dice. A seat with a result takes it out of
		// diceResults, so later redraws keep the shown face until a reset. A seat with no result
		// is left as it was.
		if (!diceActive) {
			holder.diceView.reset();
		} else if (uid == 0) {
			holder.diceView.reset();
		} else if (diceResults.containsKey(uid)){
			short result = diceResults.remove(uid);
			if (animateDice) {
				holder.diceView.roll(result, pos);
			} else {
				holder.diceView.setNum(result);
			}
		}
	}

	/**
	 * Does nothing unless the gift flag is set. The first own seat drawn starts the show-then-hide
	 * set and clears the flag, so the flower plays once. Empty seats drawn while the flag is set
	 * drop any running flower animation.
	 */
	private void updateFlowerGift(MicViewHolder holder, int uid, int index) {
		if(!isGiftEnabled())
			return;
		if (uid != 0 && uid == myUid) {
			Animation showAnim = AnimationUtils.loadAnimation(context, R.anim.random_room_flower_gift_show);
			Animation hideAnim = AnimationUtils.loadAnimation(context, R.anim.random_room_flower_gift_hide);
			AnimationSet flowerPlayAnim = new AnimationSet(false);
			flowerPlayAnim.addAnimation(showAnim);
			flowerPlayAnim.addAnimation(hideAnim);
			flowerPlayAnim.setAnimationListener(new FlowerGiftAnimationListener(this, holder));
			holder.flowerIcon.startAnimation(flowerPlayAnim);
			setGiftEnabled(false);
		}
		if (uid == 0) {
			holder.flowerIcon.clearAnimation();
		}
		
	}

	public void setCurrentOwner(int owner) {
		BaseLogger.debug(tag, "setCurrentOwner " + owner);
		// Repeated values are ignored, so an update with the same owner causes no redraw.
		if (currentOwner != owner) {
			currentOwner = owner;
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Bound to the looper of the thread that builds the adapter; the dice reset runs on that
	 * thread.
	 */
	private Handler handler = new Handler(Looper.myLooper());
	/**
	 * A single shared task, so removeCallbacks can drop the reset that is already pending.
	 */
	private Runnable resetTask = new DiceResetTask(this);
	
	public void setDiceResult(Map<Integer, Short> result, boolean autoClear) {
		BaseLogger.debug(tag, "setDiceResult " + result);
		if (null == result || result.isEmpty()) {
			diceActive = false;
			diceResults.clear();
			notifyDataSetChanged();
			return;
		}
		diceActive = true;
		if (autoClear) {
			// Clear the dice results after five minutes
			handler.removeCallbacks(resetTask);
			handler.postDelayed(resetTask, 300000L);
		}
		// New results replace the old ones; the entries are copied, so later changes to the
		// caller's map don't affect them.
		diceResults.clear();
		diceResults.putAll(result);
		if (BaseLogger.debuggable) {
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<Short, MicUserStatus> entry : micStatusMap.entrySet()) {
				sb.append(" ").append(entry.getKey()).append(" uid:").append(entry.getValue().uid);
			}
			BaseLogger.debug(tag, "setDiceResult mMicStatusMap :" + sb.toString());
		}
		notifyDataSetChanged();
	}
	public void cancelReset() {
		handler.removeCallbacks(resetTask);
	}
	public void setListener(RandomChatRoomModel listener) {
		this.listener = listener;
	}
	public boolean isDiceActive() {
		return diceActive;
	}
	public void setAnimateDice(boolean animateDice) {
		this.animateDice = animateDice;
	}
	
}
