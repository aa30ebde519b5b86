/*
 * Draws mic seats from a map keyed by list position stored as a short. getCount adds one to the
 * map size, and position 0 is a hidden placeholder, so the entry with key n appears at position n.
 * Each visible seat shows its occupant by uid. The info comes straight from UserInfoLoader's cache
 * or later through MicContactLookupCallback. A style for mute, disable, lock or empty is then
 * applied from the seat's status code. The avatar view bound at each position is kept in avatarMap
 * for getAvatar. setMicClickable and setMicDisplayMode redraw every row, but only when the value
 * actually changes.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.util.UserInfoLoader;
import sg.bigo.xhalo.iheima.widget.CircledRippleImageView;
import sg.bigo.xhalo.iheima.widget.imageview.DiceImageView;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.image.HeadIconUrls;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;
import sg.bigo.drarimex.sdk.protocol.chatroom.MicUserStatus;

public class ChatRoomMicAdapter extends BaseAdapter {
    static class MicViewHolder {
        YYAvatar avatar;
        TextView nameView;
        ImageView disableView;
        View pressView;
        CircledRippleImageView rippleAvatar;

        public ImageView flowerGiftView;
        public DiceImageView diceView;
    }

    private final String logTag = "ChatRoomAdapter";
    private Context context;

    /**
     * The caller's map object itself is stored, not a copy, so edits the caller makes to it appear
     * on the next redraw.
     */
    private Map<Short, MicUserStatus> micStatusMap = new HashMap<Short, MicUserStatus>();
    private AtomicBoolean enabled = new AtomicBoolean(true);

    private long roomId;
    private int myUid;

    /**
     * An entry is overwritten only when its position is bound again, so a recycled avatar view can
     * be listed under more than one position.
     */
    private Map<Integer, YYAvatar> avatarMap = new HashMap<Integer, YYAvatar>();
    private boolean flowerGiftShowing = false;

    private boolean micClickable = false;
    /**
     * Mode 0 is the one in which an empty, clickable seat gets a highlighted border.
     */
    private byte micDisplayMode = 0;

    public ChatRoomMicAdapter(Context ctx) {
        context = ctx;
    }

    public void setMicStatusMap(Map<Short, MicUserStatus> map) {
        micStatusMap = map;
        notifyDataSetChanged();
    }
    public void setMyUid(int myUid) {
        this.myUid = myUid;
    }

    //返回列表总数（数据列表大小加上隐藏的第0项）
    @Override
    public int getCount() {
        // For example, a map with 8 entries gives 9 rows: the hidden position 0 plus positions 1
        // to 8.
        return micStatusMap.size() + 1;
    }
    //返回指定下标的对象
    @Override
    public Object getItem(int position) {
        // The cast to short is needed because the keys are Short objects. An Integer key would
        // never equal a Short, so every lookup would return null.
        return micStatusMap.get((short) position);
    }
    //返回指定下标的对象的ID
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup p) {
        MicViewHolder holder;
        View view;
        // A new row looks up its views once. It sets the unlock image as the avatar's default,
        // with no error image and no fade, and starts with the gift view hidden.
        if (null == convertView) {
            holder = new MicViewHolder();
            //常规写法：获取View
            view = View.inflate(context, R.layout.xhalo_item_chatroom_mic_status, null);

            holder.avatar = (YYAvatar) view.findViewById(R.id.chatroom_mic_avatar);
            holder.avatar.setDefaultImageResId(R.drawable.xhalo_bg_chatroom_micset_unlock);
            holder.avatar.setErrorImage(null);
            holder.avatar.setFadeEnabled(false);
            holder.rippleAvatar = (CircledRippleImageView) view.findViewById(R.id.chatroom_mic_avatar_ripple);
            holder.pressView = view.findViewById(R.id.chatroom_mic_press);
            holder.disableView = (ImageView) view.findViewById(R.id.chatroom_mic_disable_img);
            holder.nameView = (TextView) view.findViewById(R.id.chatroom_mic_name);
            holder.diceView = (DiceImageView) view.findViewById(R.id.dice);
            holder.flowerGiftView = (ImageView) view.findViewById(R.id.flower_gift);
            holder.flowerGiftView.setVisibility(View.GONE);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (MicViewHolder) view.getTag();
            // The default image is reset on reuse so that a lock image set by status 3 on an
            // earlier seat does not carry over.
            holder.avatar.setDefaultImageResId(R.drawable.xhalo_bg_chatroom_micset_unlock);
        }

        // Position 0 is the placeholder that getCount adds, so it is hidden rather than bound.
        if (pos == 0) {
            if (view.getVisibility() != View.GONE) {
                view.setVisibility(View.GONE);
            }
        } else {
            if (view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
            }
            avatarMap.put(pos, holder.avatar);
            holder.pressView.setBackgroundResource(R.drawable.xhalo_grid_item_press_bg_for_room);
            // The lookup must find an entry for every position from 1 to the map size. A missing
            // key returns null, and reading status.uid would then throw.
            final MicUserStatus status = micStatusMap.get((short) pos);
            holder.nameView.setTag(String.valueOf(status.uid));
            // A uid of 0 means the seat is empty. The else branch clears the avatar tag, the
            // ripple, the dice, the name, the disable icon and the image.
            if (status.uid != 0) {
                bindMemberByUid(holder, status.uid);
            } else {
                holder.avatar.setTag(null);
                holder.rippleAvatar.stopRipple();
                holder.diceView.stopDice();
                holder.nameView.setText("");
                holder.disableView.setVisibility(View.GONE);
                holder.avatar.setDefaultImageResId(R.drawable.xhalo_bg_chatroom_micset_unlock);
                holder.avatar.setImageUrl(null);
            }
            // This also runs for empty seats, so an animation left on a recycled view can be
            // cleared.
            playFlowerGiftAnimation(holder, status.uid, pos);

            LevelLogUtil.debug(logTag, " " + logTag + " " + pos + " " + status);

            // Status codes: 1 shows the mute icon only on the current user's own seat while the
            // owner is online, 2 shows the disable icon, 3 swaps in the lock image and 4 the
            // unlock image. Any other value leaves the row as bound above.
            switch (status.status) {
            case 1:
            	if (status.uid == myUid && GroupCallManager.getInstance(AppContext.getContext()).isOwnerOnline()) {
            	    holder.disableView.setImageResource(R.drawable.xhalo_ic_random_chatroom_micseat_mute);
            	    holder.disableView.setVisibility(View.VISIBLE);
            	} else {
            		holder.disableView.setVisibility(View.GONE);
            	}
                break;
            case 2:
                holder.disableView.setImageResource(R.drawable.xhalo_ic_random_chatroom_micseat_disable_small);
                holder.disableView.setVisibility(View.VISIBLE);
                break;
            case 3:
                holder.nameView.setText("");
                holder.disableView.setVisibility(View.GONE);
                holder.avatar.setDefaultImageResId(R.drawable.xhalo_bg_chatroom_micset_lock);
                break;
            case 4:
                holder.nameView.setText("");
                holder.disableView.setVisibility(View.GONE);
                holder.avatar.setDefaultImageResId(R.drawable.xhalo_bg_chatroom_micset_unlock);
                // The border is highlighted only when seats are clickable and the mode is 0.
                // Otherwise the press background set earlier stays in place.
                if (micClickable) {
                	if (micDisplayMode == 0) {
                		//如果是普通模式边框高亮一下
                		holder.pressView.setBackgroundResource(R.drawable.xhalo_default_item_btn_enable);
                	}
                }
                break;
            default:	
            	break;
            }
        }

        return view;
    }

    private void bindMemberByUid(final MicViewHolder holder, int uid) {
    	// A cache hit binds at once. A miss blanks the image and asks for the info asynchronously,
    	// and the callback binds the result into this same holder when it arrives.
    	ContactInfoStruct cache = UserInfoLoader.getInstance().getUserInfoFromCache(uid);
    	if (cache != null) {
    		SimpleChatRoomMemberInfoStruct value = new SimpleChatRoomMemberInfoStruct();
        	value.copyFrom(cache);
        	bindMemberInfo(holder, value);
    	} else {
    		holder.avatar.setImageUrl(null);
    		UserInfoLoader.getInstance().getUserInfoByUid(uid, new MicContactLookupCallback(this, holder));
    	}
    }
    /**
     * The avatar's tag holds the last member info bound to it. The image is reloaded when the new
     * info differs from that tag, or when the avatar's forbidden state disagrees with whether the
     * URL is a head-icon URL. Otherwise it is re-applied only for a null URL. A null contact
     * clears the tag, the image and the name.
     */
    void bindMemberInfo(MicViewHolder holder, SimpleChatRoomMemberInfoStruct contactInfo) {
        if (contactInfo != null) {
        	if (!(contactInfo.equals((SimpleChatRoomMemberInfoStruct) holder.avatar.getTag())) || (holder.avatar.isForbidden() != HeadIconUrls.isHeadIconUrl(contactInfo.headiconUrl)))
        	{
                holder.avatar.setAvatarUrlWithGender(contactInfo.headiconUrl, contactInfo.gender);
                holder.avatar.setTag(contactInfo);
        	}
        	else {
        		if (contactInfo.headiconUrl == null) {
        			holder.avatar.setAvatarUrlWithGender(contactInfo.headiconUrl, contactInfo.gender);
        		}
        	}
            holder.nameView.setText(contactInfo.name);
        } else {
        	holder.avatar.setTag(null);
        	holder.avatar.setImageUrl(null);
            holder.nameView.setText("");
        }
    }


    public void setMicClickable(boolean clickable) {
        if (micClickable != clickable) {
            micClickable = clickable;
            notifyDataSetChanged();
        }
    }
    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setMicDisplayMode(byte displayMode) {
        if (micDisplayMode != displayMode) {
            micDisplayMode = displayMode;
            notifyDataSetChanged();
        }
    }

    /**
     * Returns null for a position never bound, including position 0.
     */
    public YYAvatar getAvatar(int index) {
        return avatarMap.get(index);
    }

    public boolean isFlowerGiftShowing() {
        return flowerGiftShowing;
    }

    /**
     * This only acts while flowerGiftShowing is set. On the current user's seat it plays the show
     * and hide animations together, each with its own interpolator because of the false argument.
     * It then clears the flag, so only that one bind plays the animation. Empty seats clear any
     * animation instead.
     */
    private void playFlowerGiftAnimation(final MicViewHolder holder, int uid, int pos) {
        if (isFlowerGiftShowing()) {
            if (uid != 0 && uid == myUid) {
                Animation anim1Alpha = AnimationUtils.loadAnimation(context, R.anim.xhalo_random_room_flower_gift_show);
                Animation anim2Alpha = AnimationUtils.loadAnimation(context, R.anim.xhalo_random_room_flower_gift_hide);
                AnimationSet aniSet = new AnimationSet(false);
                aniSet.addAnimation(anim1Alpha);
                aniSet.addAnimation(anim2Alpha);
                aniSet.setAnimationListener(new FlowerGiftAnimationListener(this, holder));
                holder.flowerGiftView.startAnimation(aniSet);
                flowerGiftShowing = false;
            }
            if (uid == 0) {
                holder.flowerGiftView.clearAnimation();
            }
        }
    }
}
