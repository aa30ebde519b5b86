/*
 * Lazily builds and caches the views of one chat timeline row. The row layout is inflated on first
 * demand. Each optional section sits behind a ViewStub that is inflated only when a getter is
 * called with needInflate true, and each child view is looked up once and kept in a field. Calls
 * with needInflate false never create the row or the stub-and-lookup sections, so those return
 * null until shown. The visibility setters build on this: they inflate a section only to show it,
 * and hideAllStubs resets a reused row. attachHolderTag stores the holder on the row view so it
 * can be recovered from it later.
 */
package com.yy.iheima.chat.message;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.iheima.amap.LocationMessageView;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.image.YYImageView;
import com.yy.iheima.image.YYNormalImageView;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.widget.textview.VariableFontTextView;
import com.yy.yymeet.R;

/**
 * view holder for chat messages. keeps all message components cached.
 */
public class ChatMessageViewHolder {
    // view buffer
    private View itemView;
    // inbox name
    private TextView nicknameView;

    // chat item icon
    private YYAvatar avatarView, cardAvatarView;
    /**
     * These child-view fields start null and are filled on the first successful lookup. Nothing in
     * this class clears them, so they stay bound to this holder's single row view for its whole
     * life.
     */
    private YYImageView pictureView, imageView;
    private VariableFontTextView textMsgView, cardUidView, cardNicknameView, voiceDurationView;
    private TextView warmingView, briefView, atMsgView;
    private ImageView unreadVoiceView, voiceLeftView;
    private TextView addressView, poiView;
    private YYNormalImageView locationImage;
    //room invite
    private RelativeLayout roomInviteLayout;
    private TextView roomInviteNameView, roomInviteCountView;

    // friend accept tip
    private LinearLayout friendAcceptLayout;
    private VariableFontTextView friendAcceptTextView;
    private Button friendAcceptButton;

    // image album
    private TextView albumTipView;
    private YYImageView albumImageView;

    // voice message
    private View voiceLayout;

    private RelativeLayout paymentRecordLayout;
    private LinearLayout menuButtonsLayout;
    private LinearLayout vipPayRequestLayout;

    // emoji text of a text message
    private VariableFontTextView emojiMsgView;

    private YYMessage message;

    // stubs
    private LinearLayout textStub, cardStub, websiteBriefStub, callStub;
    private RelativeLayout picStub, imgAlbumLayout;
    private LinearLayout voiceStub;
    private LocationMessageView locationView;
    /**
     * With a null context getItemView never inflates, so every getter in this holder returns null.
     */
    private Context context;

    public ChatMessageViewHolder(Context context) {
        this.context = context;
    }

    /**
     * Inflates the ViewStub with the given id inside the row and returns the view that replaces
     * it. It returns null if the row cannot be created or no stub with that id is found. Once
     * inflated, a ViewStub removes itself from the tree, so a second call for the same id finds
     * nothing and returns null.
     */
    private View inflateStub(int id_stub) {
        // Passes true, so asking for a stub also creates the row view if it does not exist yet.
        if (getItemView(true) == null) {
            return null;
        }

        // Lookup is by the ViewStub's id (stub_id_...), which is a different id from the layout
        // the stub inflates into (stub_...).
        ViewStub stub = (ViewStub) getItemView(true).findViewById(id_stub);
        return stub != null ? stub.inflate() : null;
    }

    /**
     * Nickname and avatar sit directly in the row layout, not behind a stub, so they resolve as
     * soon as the row exists. needInflate only decides whether the row itself may be created.
     */
    public TextView getNicknameView(boolean needInflate) {
        if (nicknameView == null && getItemView(needInflate) != null)
            nicknameView = (TextView) getItemView(needInflate).findViewById(R.id.tv_nickname);

        return nicknameView;
    }

    public YYAvatar getAvatarView(boolean needInflate) {
        if (avatarView == null && getItemView(needInflate) != null)
            avatarView = (YYAvatar) getItemView(needInflate).findViewById(R.id.iv_avatar_inbox);

        return avatarView;
    }

    /**
     * Inflates the stub, then finds the section again by its inflated id rather than using the
     * inflateStub result. With needInflate false it returns the cached section or null, whether or
     * not the row exists.
     */
    public LinearLayout getTextStub(boolean needInflate) {
        // needInflate false short-circuits before getItemView, so this getter never creates the
        // row on a hide or a plain lookup.
        if (textStub == null && needInflate && getItemView(needInflate) != null) {
            inflateStub(R.id.stub_id_inbox_message_text);
            textStub = (LinearLayout) getItemView(needInflate)
                    .findViewById(R.id.stub_inbox_message_text);
        }

        return textStub;
    }

    public LinearLayout getWebsiteBriefStub(boolean needInflate) {
        if (websiteBriefStub == null && needInflate && getItemView(needInflate) != null) {
            inflateStub(R.id.stub_id_inbox_message_website_brief);
            websiteBriefStub = (LinearLayout) getItemView(needInflate)
                    .findViewById(R.id.stub_inbox_message_website_brief);
        }

        return websiteBriefStub;
    }

    /**
     * Same inflate-then-find pattern as the text section, here for the picture section with a
     * RelativeLayout root.
     */
    public RelativeLayout getPicStub(boolean needInflate) {
        if (picStub == null && needInflate && getItemView(needInflate) != null) {
            inflateStub(R.id.stub_id_inbox_message_pic);
            picStub = (RelativeLayout) getItemView(needInflate)
                    .findViewById(R.id.stub_inbox_message_pic);
        }

        return picStub;
    }

    public LinearLayout getVoiceStub(boolean needInflate) {
        if (voiceStub == null && needInflate && getItemView(needInflate) != null) {
            inflateStub(R.id.stub_id_inbox_message_voice);
            voiceStub = (LinearLayout) getItemView(needInflate)
                    .findViewById(R.id.stub_inbox_message_voice);
        }

        return voiceStub;
    }

    public LinearLayout getCardStub(boolean needInflate) {
        if (cardStub == null && needInflate && getItemView(needInflate) != null) {
            inflateStub(R.id.stub_id_inbox_message_card);
            cardStub = (LinearLayout) getItemView(needInflate)
                    .findViewById(R.id.stub_inbox_message_card);
        }

        return cardStub;
    }

    public LinearLayout getCallStub(boolean needInflate) {
        if (callStub == null && needInflate && getItemView(needInflate) != null) {
            inflateStub(R.id.stub_id_inbox_message_call);
            callStub = (LinearLayout) getItemView(needInflate)
                    .findViewById(R.id.stub_inbox_message_call);
        }

        return callStub;
    }

    public LinearLayout getFriendAcceptStub(boolean needInflate) {
        if (friendAcceptLayout == null && needInflate && getItemView(needInflate) != null) {
            inflateStub(R.id.stub_id_inbox_message_friend_accept);
            friendAcceptLayout = (LinearLayout) getItemView(needInflate)
                    .findViewById(R.id.stub_inbox_message_friend_accept);
        }

        return friendAcceptLayout;
    }

    /**
     * Child views are reached only through their section getter. With needInflate false they
     * resolve only when that section was already inflated by an earlier call.
     */
    public VariableFontTextView getFriendAcceptTextView(boolean needInflate) {
        if (friendAcceptTextView == null && getFriendAcceptStub(needInflate) != null)
            friendAcceptTextView = (VariableFontTextView)
                    getFriendAcceptStub(needInflate).findViewById(R.id.tv_friend_accept_text_msg_inbox);

        return friendAcceptTextView;
    }

    public Button getFriendAcceptButton(boolean needInflate) {
        if (friendAcceptButton == null && getFriendAcceptStub(needInflate) != null)
            friendAcceptButton = (Button) getFriendAcceptStub(needInflate)
                    .findViewById(R.id.btn_friend_accept_complete_tips_inbox);

        return friendAcceptButton;
    }

    public VariableFontTextView getTextMsgView(boolean needInflate) {
        if (textMsgView == null && getTextStub(needInflate) != null)
            textMsgView = (VariableFontTextView) getTextStub(needInflate)
                    .findViewById(R.id.tv_text_msg_inbox);

        return textMsgView;
    }

    /**
     * The card uid, nickname and avatar views all live in the card section, so the first of them
     * fetched with needInflate true inflates it.
     */
    public VariableFontTextView getCardUidView(boolean needInflate) {
        if (cardUidView == null && getCardStub(needInflate) != null)
            cardUidView = (VariableFontTextView) getCardStub(needInflate)
                    .findViewById(R.id.tv_text_uid_inbox);

        return cardUidView;
    }

    public VariableFontTextView getCardNicknameView(boolean needInflate) {
        if (cardNicknameView == null && getCardStub(needInflate) != null)
            cardNicknameView = (VariableFontTextView)
                    getCardStub(needInflate).findViewById(R.id.tv_text_nickname_inbox);

        return cardNicknameView;
    }

    public YYAvatar getCardAvatarView(boolean needInflate) {
        if (cardAvatarView == null && getCardStub(needInflate) != null)
            cardAvatarView = (YYAvatar) getCardStub(needInflate).findViewById(R.id.iv_card_avatar_inbox);

        return cardAvatarView;
    }

    public YYImageView getPictureView(boolean needInflate) {
        if (pictureView == null && getPicStub(needInflate) != null)
            pictureView = (YYImageView) getPicStub(needInflate).findViewById(R.id.iv_picture);

        return pictureView;
    }

    /**
     * The duration, unread marker, left icon and bubble layout share the voice section, and each
     * is looked up once from it.
     */
    public VariableFontTextView getVoiceDurationView(boolean needInflate) {
        if (voiceDurationView == null && getVoiceStub(needInflate) != null)
            voiceDurationView = (VariableFontTextView) getVoiceStub(needInflate)
                    .findViewById(R.id.tv_voice_duration);

        return voiceDurationView;
    }

    public ImageView getUnreadVoiceView(boolean needInflate) {
        if (unreadVoiceView == null && getVoiceStub(needInflate) != null)
            unreadVoiceView = (ImageView) getVoiceStub(needInflate).findViewById(R.id.iv_unread_voice);

        return unreadVoiceView;
    }

    public ImageView getVoiceLeftView(boolean needInflate) {
        if (voiceLeftView == null && getVoiceStub(needInflate) != null)
            voiceLeftView = (ImageView) getVoiceStub(needInflate).findViewById(R.id.iv_voice_left);

        return voiceLeftView;
    }

    /**
     * Returned as a plain View; setVoiceWidth casts it to LinearLayout, so the layout XML must
     * keep that type.
     */
    public View getVoiceLayout(boolean needInflate) {
        if (voiceLayout == null && getVoiceStub(needInflate) != null)
            voiceLayout = getVoiceStub(needInflate).findViewById(R.id.layout_voice_inbox);

        return voiceLayout;
    }

    /**
     * Sets the voice bubble's width in pixels and asks its first child to re-measure and redraw.
     * The layout parameters are cast to LinearLayout.LayoutParams, so the bubble's parent must be
     * a LinearLayout. Returns the bubble layout, or null when the voice section is absent and
     * nothing was changed.
     */
    public View setVoiceWidth(boolean needInflate, int width) {
        LinearLayout voiceLayout = (LinearLayout) getVoiceLayout(needInflate);
        if (voiceLayout != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)voiceLayout.getLayoutParams();
            layoutParams.width = width;
            voiceLayout.setLayoutParams(layoutParams);
            // The first child must exist, or getChildAt(0) yields null and this line throws.
            voiceLayout.getChildAt(0).requestLayout();
            voiceLayout.getChildAt(0).invalidate();
        }
        return voiceLayout;
    }

    /**
     * The warning, @-message and emoji text views all live in the text section, so fetching any of
     * them with needInflate true inflates that section.
     */
    public TextView getWarmingView(boolean needInflate) {
        if (warmingView == null && getTextStub(needInflate) != null)
            warmingView = (TextView) getTextStub(needInflate).findViewById(R.id.tv_text_warming);

        return warmingView;
    }

    public TextView getAtMsgView(boolean needInflate) {
        if (atMsgView == null && getTextStub(needInflate) != null)
            atMsgView = (TextView) getTextStub(needInflate).findViewById(R.id.tv_text_msg_inbox_atmsg);

        return atMsgView;
    }

    /**
     * The room invite section follows the same inflate-then-find pattern; its name and count views
     * come from this layout.
     */
    public RelativeLayout getRoomInviteLayout(boolean needInflate) {
        if (roomInviteLayout == null && needInflate && getItemView(needInflate) != null) {
            inflateStub(R.id.stub_id_inbox_message_room_invite);
            roomInviteLayout = (RelativeLayout) getItemView(needInflate)
                    .findViewById(R.id.stub_inbox_message_room_invite);
        }

        return roomInviteLayout;
    }

    public TextView getRoomInviteNameView(boolean needInflate) {
        if (roomInviteNameView == null && getRoomInviteLayout(needInflate) != null)
            roomInviteNameView = (TextView) getRoomInviteLayout(needInflate)
                    .findViewById(R.id.room_invite_name);

        return roomInviteNameView;
    }

    public TextView getRoomInviteCountView(boolean needInflate) {
        if (roomInviteCountView == null && getRoomInviteLayout(needInflate) != null)
            roomInviteCountView = (TextView) getRoomInviteLayout(needInflate)
                    .findViewById(R.id.room_invite_count);

        return roomInviteCountView;
    }

    /**
     * The album section holds the album image and tip views, which are looked up from this layout.
     */
    public RelativeLayout getImgAlbumLayout(boolean needInflate) {
        if (imgAlbumLayout == null &&needInflate && getItemView(needInflate) != null) {
            inflateStub(R.id.stub_id_inbox_message_img_album);
            imgAlbumLayout = (RelativeLayout) getItemView(needInflate)
                    .findViewById(R.id.stub_inbox_message_img_album);
        }

        return imgAlbumLayout;
    }


    public YYImageView getAlbumImageView(boolean needInflate) {
        if (albumImageView == null && getImgAlbumLayout(needInflate) != null)
            albumImageView = (YYImageView) getImgAlbumLayout(needInflate)
                    .findViewById(R.id.iv_timeline_expand_img_album);

        return albumImageView;
    }

    public TextView getAlbumTipView(boolean needInflate) {
        if (albumTipView == null && getImgAlbumLayout(needInflate) != null)
            albumTipView = (TextView) getImgAlbumLayout(needInflate)
                    .findViewById(R.id.tv_timeline_expand_img_album_tip);

        return albumTipView;
    }

    public VariableFontTextView getEmojiMsgView(boolean needInflate) {
        if (emojiMsgView == null && getTextStub(needInflate) != null)
            emojiMsgView = (VariableFontTextView) getTextStub(needInflate)
                    .findViewById(R.id.tv_emoji_msg_inbox);

        return emojiMsgView;
    }

    /**
     * Builds the row from item_timeline_inbox with no parent, so the caller must attach it. Once
     * built, every later call returns the same view regardless of needInflate.
     */
    public View getItemView(boolean needInflate) {
        if (itemView == null && context != null && needInflate)
            itemView = View.inflate(context, R.layout.item_timeline_inbox, null);

        return itemView;
    }

    /**
     * Uses needInflate false, so this does nothing until some getter has created the row. Call it
     * after the row exists.
     */
    public void attachHolderTag() {
        if (getItemView(false) != null)
            getItemView(false).setTag(this);
    }

    /**
     * Only GONE passes needInflate false, so a section that was never shown stays uninflated when
     * hidden. VISIBLE and INVISIBLE both inflate; for example,
     * setTextStubVisibility(View.INVISIBLE) inflates the text section and then hides it.
     */
    public void setTextStubVisibility(int visibility) {
        boolean needInflate = visibility == View.GONE ? false : true;
        if (getTextStub(needInflate) != null)
            getTextStub(needInflate).setVisibility(visibility);
    }

    public void setWebsiteBriefVisibility(int visibility) {
        boolean needInflate = visibility == View.GONE ? false : true;
        if (getWebsiteBriefStub(needInflate) != null)
            getWebsiteBriefStub(needInflate).setVisibility(visibility);
    }

    public void setPicVisibility(int visibility) {
        boolean needInflate = visibility == View.GONE ? false : true;
        if (getPicStub(needInflate) != null)
            getPicStub(needInflate).setVisibility(visibility);
    }

    public void setVoiceVisibility(int visibility) {
        boolean needInflate = visibility == View.GONE ? false : true;
        if (getVoiceStub(needInflate) != null)
            getVoiceStub(needInflate).setVisibility(visibility);
    }

    public void setCardVisibility(int visibility) {
        boolean needInflate = visibility == View.GONE ? false : true;
        if (getCardStub(needInflate) != null)
            getCardStub(needInflate).setVisibility(visibility);
    }

    public void setCallVisibility(int visibility) {
        boolean needInflate = visibility == View.GONE ? false : true;
        if (getCallStub(needInflate) != null)
            getCallStub(needInflate).setVisibility(visibility);
    }

    public void setRoomInviteVisibility(int visibility) {
        boolean needInflate = visibility == View.GONE ? false : true;
        if (getRoomInviteLayout(needInflate) != null)
            getRoomInviteLayout(needInflate).setVisibility(visibility);
    }

    public void setAlbumVisibility(int visibility) {
        boolean needInflate = visibility == View.GONE ? false : true;
        if (getImgAlbumLayout(needInflate) != null)
            getImgAlbumLayout(needInflate).setVisibility(visibility);
    }

    public void setLocationVisibility(int visibility) {
        boolean needInflate = visibility == View.GONE ? false : true;
        if (getLocationMessageView(needInflate) != null)
            getLocationMessageView(needInflate).setVisibility(visibility);
    }

    public void setFriendAcceptVisibility(int visibility) {
        boolean needInflate = visibility == View.GONE ? false : true;
        if (getFriendAcceptStub(needInflate) != null)
            getFriendAcceptStub(needInflate).setVisibility(visibility);
    }

    /**
     * The location section is a custom LocationMessageView. Its address, POI and image views come
     * from its own getters rather than findViewById.
     */
    public LocationMessageView getLocationMessageView(boolean needInflate) {
        if (locationView == null && needInflate && getItemView(needInflate) != null) {
            inflateStub(R.id.stub_id_inbox_message_location);
            locationView = (LocationMessageView) getItemView(needInflate)
                    .findViewById(R.id.stub_inbox_message_location);
        }
        return locationView;
    }

    public YYNormalImageView getLocationImage(boolean needInflate) {
        if (locationImage == null && getLocationMessageView(needInflate) != null)
            locationImage = getLocationMessageView(needInflate).getLocationView();
        return locationImage;
    }

    public TextView getBriefView(boolean needInflate) {
        if (briefView == null && getWebsiteBriefStub(needInflate) != null)
            briefView = (TextView) getWebsiteBriefStub(needInflate)
                    .findViewById(R.id.brief_text);

        return briefView;
    }

    public YYImageView getImageView(boolean needInflate) {
        // Automatic preview sizing is turned off once, when the website image view is first found.
        if (imageView == null && getWebsiteBriefStub(needInflate) != null) {
            imageView = (YYImageView) getWebsiteBriefStub(needInflate)
                    .findViewById(R.id.iv_image);
            imageView.setAutoPreviewSize(false);
        }
        return imageView;
    }

    public TextView getAddressView(boolean needInflate) {
        if (addressView == null && getLocationMessageView(needInflate) != null)
            addressView = getLocationMessageView(needInflate).getAddressView();

        return addressView;
    }

    public TextView getPoiView(boolean needInflate) {
        if (poiView == null && getLocationMessageView(needInflate) != null)
            poiView = getLocationMessageView(needInflate).getPoiView();

        return poiView;
    }

    public void setPaymentRecordVisibility(int visibility) {
        final boolean needInflate = visibility != View.GONE;
        if (getPaymentRecordLayout(needInflate) != null) {
            getPaymentRecordLayout(needInflate).setVisibility(visibility);
        }
    }

    /**
     * Keeps the view returned by inflateStub directly instead of finding it by an inflated id, so
     * the stub's layout root must be a RelativeLayout. needInflate is passed only to getItemView
     * here.
     */
    public RelativeLayout getPaymentRecordLayout(boolean needInflate) {
        if (paymentRecordLayout == null && getItemView(needInflate) != null) {
            paymentRecordLayout = (RelativeLayout) inflateStub(R.id.stub_id_inbox_message_payment_record);
        }
        return paymentRecordLayout;
    }

    public void setMenuButtonsVisibility(int visibility) {
        final boolean needInflate = visibility != View.GONE;
        if (getMenuButtonsLayout(needInflate) != null) {
            getMenuButtonsLayout(needInflate).setVisibility(visibility);
        }
    }

    /**
     * Same direct-return pattern as the payment record section, here with a LinearLayout root.
     */
    public LinearLayout getMenuButtonsLayout(boolean needInflate) {
        if (menuButtonsLayout == null && getItemView(needInflate) != null) {
            menuButtonsLayout = (LinearLayout) inflateStub(R.id.stub_id_inbox_message_menu_buttons);
        }
        return menuButtonsLayout;
    }

    public void setVipPayRequestVisibility(int visibility) {
        final boolean needInflate = visibility != View.GONE;
        if (getVipPayRequestLayout(needInflate) != null) {
            getVipPayRequestLayout(needInflate).setVisibility(visibility);
        }
    }

    /**
     * Same direct-return pattern, with a LinearLayout root for the VIP pay request section.
     */
    public LinearLayout getVipPayRequestLayout(boolean needInflate) {
        if (vipPayRequestLayout == null && getItemView(needInflate) != null) {
            vipPayRequestLayout = (LinearLayout) inflateStub(R.id.stub_id_inbox_message_vip_pay_request);
        }
        return vipPayRequestLayout;
    }

    /**
     * Resets a recycled row by hiding every optional section before the next message shows its
     * own. Nickname and avatar are not touched.
     */
    public void hideAllStubs() {
        setPicVisibility(View.GONE);
        setVoiceVisibility(View.GONE);
        setCardVisibility(View.GONE);
        setCallVisibility(View.GONE);
        setRoomInviteVisibility(View.GONE);
        setAlbumVisibility(View.GONE);
        setLocationVisibility(View.GONE);
        setTextStubVisibility(View.GONE);
        setFriendAcceptVisibility(View.GONE);
        setWebsiteBriefVisibility(View.GONE);
        setPaymentRecordVisibility(View.GONE);
        setMenuButtonsVisibility(View.GONE);
        setVipPayRequestVisibility(View.GONE);
    }

    public void setMessage(YYMessage m) {
        this.message = m;
    }
}
