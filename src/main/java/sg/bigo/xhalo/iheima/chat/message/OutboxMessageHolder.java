package sg.bigo.xhalo.iheima.chat.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.amap.LocationMessageView;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.widget.textview.VariableFontTextView;
import sg.bigo.drarimex.iheima.datatypes.YYMessage;
import sg.bigo.drarimex.iheima.image.YYImageView;
import sg.bigo.drarimex.iheima.image.YYNormalImageView;

/**
 * Holds lazily looked-up views for one outbox row (xhalo_item_timeline_outbox): the sender's
 * avatar, the send state (progress, failure mark, delivered / read mark) and one section per
 * message kind, each in a ViewStub inflated only when a getter is called with inflate true.
 */
public class OutboxMessageHolder {
    private YYAvatar avatar;
    private ImageView failIcon;
    private ImageView remoteStatusIcon;
    private View sendingProgress;
    private LinearLayout textStub;
    private VariableFontTextView msgText;
    private VariableFontTextView emojiText;
    private TextView warningText;
    private TextView atMsgText;
    private LinearLayout websiteStub;
    private TextView briefText;
    private YYImageView briefImage;
    private LinearLayout giftStub;
    private YYImageView giftImage;
    private TextView giftName;
    private TextView giftNum;
    private RelativeLayout picStub;
    private YYImageView pictureImage;
    private ImageView localPictureImage;
    private LinearLayout voiceStub;
    private VariableFontTextView voiceDuration;
    private ImageView voiceRight;
    private View voiceLayout;
    private LinearLayout cardStub;
    private VariableFontTextView cardUid;
    private VariableFontTextView cardNickname;
    private YYAvatar cardAvatar;
    private LinearLayout callStub;
    private RelativeLayout roomInviteStub;
    private TextView roomInviteTitle;
    private TextView roomInviteCount;
    private RelativeLayout albumStub;
    private YYImageView albumImage;
    private TextView albumTip;
    private View uploadProgressLayout;
    private TextView uploadProgressText;
    private LocationMessageView locationStub;
    private YYNormalImageView locationMap;
    private TextView locationAddress;
    private TextView locationPoi;
    private View itemView;
    private YYMessage message;
    private Context context;

    public OutboxMessageHolder(Context context) {
        this.context = context;
    }

    /** A ViewStub inflates once; after that its id no longer resolves and the call is skipped. */
    private void inflateStub(int stubId) {
        // getItemView(true) inflates the row first if needed, so a stub can be reached even before
        // any other getter ran.
        if (getItemView(true) != null) {
            ViewStub stub = (ViewStub) getItemView(true).findViewById(stubId);
            if (stub != null) {
                stub.inflate();
            }
        }
    }

    /** The row, inflated on the first call with inflate true. */
    public View getItemView(boolean inflate) {
        // Without a context the row is never created; with inflate false this only returns a row
        // that already exists.
        if (itemView == null && this.context != null && inflate) {
            itemView = View.inflate(this.context, R.layout.xhalo_item_timeline_outbox, null);
        }
        return itemView;
    }

    /** Tags the row with this holder, so a recycled row gives it back. */
    public void bindToView() {
        // Uses inflate false, so it never creates the row; call it after the row exists or nothing
        // is tagged.
        if (getItemView(false) != null) {
            getItemView(false).setTag(this);
        }
    }

    public void setMessage(YYMessage message) {
        this.message = message;
    }

    public YYMessage getMessage() {
        return message;
    }

    /**
     * Row-level views are cached after the first lookup that finds a row. Until then, with inflate
     * false and no row, they return null and look again on the next call.
     */
    public YYAvatar getAvatar(boolean inflate) {
        if (avatar == null && getItemView(inflate) != null) {
            avatar = (YYAvatar) getItemView(inflate).findViewById(R.id.iv_avatar_outbox);
        }
        return avatar;
    }

    public ImageView getFailIcon(boolean inflate) {
        if (failIcon == null && getItemView(inflate) != null) {
            failIcon = (ImageView) getItemView(inflate).findViewById(R.id.btn_resend_img);
        }
        return failIcon;
    }

    public ImageView getRemoteStatusIcon(boolean inflate) {
        if (remoteStatusIcon == null && getItemView(inflate) != null) {
            remoteStatusIcon = (ImageView) getItemView(inflate).findViewById(R.id.status_indicator);
        }
        return remoteStatusIcon;
    }

    public View getSendingProgress(boolean inflate) {
        if (sendingProgress == null && getItemView(inflate) != null) {
            sendingProgress = getItemView(inflate).findViewById(R.id.pb_progress);
        }
        return sendingProgress;
    }

    public LinearLayout getTextStub(boolean inflate) {
        // A section is inflated only on a call with inflate true. The stub is found by its
        // stub_id_ id and the inflated layout by its stub_ id; after that the section is cached.
        if (textStub == null && inflate && getItemView(inflate) != null) {
            inflateStub(R.id.stub_id_outbox_message_text);
            textStub = (LinearLayout) getItemView(inflate).findViewById(R.id.stub_outbox_message_text);
        }
        return textStub;
    }

    public VariableFontTextView getMsgText(boolean inflate) {
        // Child views go through their section's getter, so asking for one with inflate true
        // inflates the whole text section.
        if (msgText == null && getTextStub(inflate) != null) {
            msgText = (VariableFontTextView) getTextStub(inflate).findViewById(R.id.tv_text_msg_outbox);
        }
        return msgText;
    }

    public VariableFontTextView getEmojiText(boolean inflate) {
        if (emojiText == null && getTextStub(inflate) != null) {
            emojiText = (VariableFontTextView) getTextStub(inflate).findViewById(R.id.tv_emoji_msg_outbox);
        }
        return emojiText;
    }

    public TextView getWarningText(boolean inflate) {
        if (warningText == null && getTextStub(inflate) != null) {
            warningText = (TextView) getTextStub(inflate).findViewById(R.id.tv_text_warming);
        }
        return warningText;
    }

    public TextView getAtMsgText(boolean inflate) {
        if (atMsgText == null && getTextStub(inflate) != null) {
            atMsgText = (TextView) getTextStub(inflate).findViewById(R.id.tv_text_msg_outbox_atmsg);
        }
        return atMsgText;
    }

    public LinearLayout getWebsiteStub(boolean inflate) {
        if (websiteStub == null && inflate && getItemView(inflate) != null) {
            inflateStub(R.id.stub_id_outbox_message_website_brief);
            websiteStub = (LinearLayout) getItemView(inflate).findViewById(R.id.stub_outbox_message_website_brief);
        }
        return websiteStub;
    }

    public TextView getBriefText(boolean inflate) {
        if (briefText == null && getWebsiteStub(inflate) != null) {
            briefText = (TextView) getWebsiteStub(inflate).findViewById(R.id.brief_text);
        }
        return briefText;
    }

    public YYImageView getBriefImage(boolean inflate) {
        if (briefImage == null && getWebsiteStub(inflate) != null) {
            briefImage = (YYImageView) getWebsiteStub(inflate).findViewById(R.id.iv_image);
            // Set once, on the first lookup, since the view is cached after that. It shares the
            // iv_image id with the gift image, but each is looked up in its own section.
            briefImage.setAutoPreviewSize(false);
        }
        return briefImage;
    }

    public LinearLayout getGiftStub(boolean inflate) {
        if (giftStub == null && inflate && getItemView(inflate) != null) {
            inflateStub(R.id.stub_id_outbox_message_gift);
            giftStub = (LinearLayout) getItemView(inflate).findViewById(R.id.stub_outbox_message_gift);
        }
        return giftStub;
    }

    public YYImageView getGiftImage(boolean inflate) {
        if (giftImage == null && getGiftStub(inflate) != null) {
            giftImage = (YYImageView) getGiftStub(inflate).findViewById(R.id.iv_image);
            giftImage.setAutoPreviewSize(false);
        }
        return giftImage;
    }

    public TextView getGiftName(boolean inflate) {
        if (giftName == null && getGiftStub(inflate) != null) {
            giftName = (TextView) getGiftStub(inflate).findViewById(R.id.gift_name);
        }
        return giftName;
    }

    public TextView getGiftNum(boolean inflate) {
        if (giftNum == null && getGiftStub(inflate) != null) {
            giftNum = (TextView) getGiftStub(inflate).findViewById(R.id.gift_num);
        }
        return giftNum;
    }

    public RelativeLayout getPicStub(boolean inflate) {
        if (picStub == null && inflate && getItemView(inflate) != null) {
            inflateStub(R.id.stub_id_outbox_message_pic);
            picStub = (RelativeLayout) getItemView(inflate).findViewById(R.id.stub_outbox_message_pic);
        }
        return picStub;
    }

    public YYImageView getPictureImage(boolean inflate) {
        if (pictureImage == null && getPicStub(inflate) != null) {
            pictureImage = (YYImageView) getPicStub(inflate).findViewById(R.id.iv_picture);
        }
        return pictureImage;
    }

    public ImageView getLocalPictureImage(boolean inflate) {
        if (localPictureImage == null && getPicStub(inflate) != null) {
            localPictureImage = (ImageView) getPicStub(inflate).findViewById(R.id.iv_my_msg_picture);
        }
        return localPictureImage;
    }

    public LinearLayout getVoiceStub(boolean inflate) {
        if (voiceStub == null && inflate && getItemView(inflate) != null) {
            inflateStub(R.id.stub_id_outbox_message_voice);
            voiceStub = (LinearLayout) getItemView(inflate).findViewById(R.id.stub_outbox_message_voice);
        }
        return voiceStub;
    }

    public VariableFontTextView getVoiceDuration(boolean inflate) {
        if (voiceDuration == null && getVoiceStub(inflate) != null) {
            voiceDuration = (VariableFontTextView) getVoiceStub(inflate).findViewById(R.id.tv_voice_duration);
        }
        return voiceDuration;
    }

    public ImageView getVoiceRight(boolean inflate) {
        if (voiceRight == null && getVoiceStub(inflate) != null) {
            voiceRight = (ImageView) getVoiceStub(inflate).findViewById(R.id.iv_voice_right);
        }
        return voiceRight;
    }

    public View getVoiceLayout(boolean inflate) {
        if (voiceLayout == null && getVoiceStub(inflate) != null) {
            voiceLayout = getVoiceStub(inflate).findViewById(R.id.layout_voice_outbox);
        }
        return voiceLayout;
    }

    public LinearLayout getCardStub(boolean inflate) {
        if (cardStub == null && inflate && getItemView(inflate) != null) {
            inflateStub(R.id.stub_id_outbox_message_card);
            cardStub = (LinearLayout) getItemView(inflate).findViewById(R.id.stub_outbox_message_card);
        }
        return cardStub;
    }

    public VariableFontTextView getCardUid(boolean inflate) {
        if (cardUid == null && getCardStub(inflate) != null) {
            cardUid = (VariableFontTextView) getCardStub(inflate).findViewById(R.id.tv_text_uid_inbox);
        }
        return cardUid;
    }

    public VariableFontTextView getCardNickname(boolean inflate) {
        if (cardNickname == null && getCardStub(inflate) != null) {
            cardNickname = (VariableFontTextView) getCardStub(inflate).findViewById(R.id.tv_text_nickname_inbox);
        }
        return cardNickname;
    }

    public YYAvatar getCardAvatar(boolean inflate) {
        if (cardAvatar == null && getCardStub(inflate) != null) {
            cardAvatar = (YYAvatar) getCardStub(inflate).findViewById(R.id.iv_card_avatar_inbox);
        }
        return cardAvatar;
    }

    public LinearLayout getCallStub(boolean inflate) {
        if (callStub == null && inflate && getItemView(inflate) != null) {
            inflateStub(R.id.stub_id_outbox_message_call);
            callStub = (LinearLayout) getItemView(inflate).findViewById(R.id.stub_outbox_message_call);
        }
        return callStub;
    }

    public RelativeLayout getRoomInviteStub(boolean inflate) {
        if (roomInviteStub == null && inflate && getItemView(inflate) != null) {
            inflateStub(R.id.stub_id_outbox_message_room_invite);
            roomInviteStub = (RelativeLayout) getItemView(inflate).findViewById(R.id.stub_outbox_message_room_invite);
        }
        return roomInviteStub;
    }

    public TextView getRoomInviteTitle(boolean inflate) {
        if (roomInviteTitle == null && getRoomInviteStub(inflate) != null) {
            roomInviteTitle = (TextView) getRoomInviteStub(inflate).findViewById(R.id.room_invite_name);
        }
        return roomInviteTitle;
    }

    public TextView getRoomInviteCount(boolean inflate) {
        if (roomInviteCount == null && getRoomInviteStub(inflate) != null) {
            roomInviteCount = (TextView) getRoomInviteStub(inflate).findViewById(R.id.room_invite_count);
        }
        return roomInviteCount;
    }

    public RelativeLayout getAlbumStub(boolean inflate) {
        if (albumStub == null && inflate && getItemView(inflate) != null) {
            inflateStub(R.id.stub_id_outbox_message_img_album);
            albumStub = (RelativeLayout) getItemView(inflate).findViewById(R.id.stub_outbox_message_img_album);
        }
        return albumStub;
    }

    public YYImageView getAlbumImage(boolean inflate) {
        if (albumImage == null && getAlbumStub(inflate) != null) {
            albumImage = (YYImageView) getAlbumStub(inflate).findViewById(R.id.iv_timeline_expand_img_album);
        }
        return albumImage;
    }

    public TextView getAlbumTip(boolean inflate) {
        if (albumTip == null && getAlbumStub(inflate) != null) {
            albumTip = (TextView) getAlbumStub(inflate).findViewById(R.id.tv_timeline_expand_img_album_tip);
        }
        return albumTip;
    }

    public View getUploadProgressLayout(boolean inflate) {
        // The upload progress views live in the album section, so asking for them with inflate
        // true inflates that section.
        if (uploadProgressLayout == null && getAlbumStub(inflate) != null) {
            uploadProgressLayout = getAlbumStub(inflate).findViewById(R.id.rl_progress);
        }
        return uploadProgressLayout;
    }

    public TextView getUploadProgressText(boolean inflate) {
        if (uploadProgressText == null && getAlbumStub(inflate) != null) {
            uploadProgressText = (TextView) getAlbumStub(inflate).findViewById(R.id.tv_progress);
        }
        return uploadProgressText;
    }

    public LocationMessageView getLocationStub(boolean inflate) {
        if (locationStub == null && inflate && getItemView(inflate) != null) {
            inflateStub(R.id.stub_id_outbox_message_location);
            locationStub = (LocationMessageView) getItemView(inflate).findViewById(R.id.stub_outbox_message_location);
        }
        return locationStub;
    }

    public YYNormalImageView getLocationMap(boolean inflate) {
        if (locationMap == null && getLocationStub(inflate) != null) {
            // The location views come from the section's own getters, not from an id lookup.
            locationMap = getLocationStub(inflate).getLocationView();
        }
        return locationMap;
    }

    public TextView getLocationAddress(boolean inflate) {
        if (locationAddress == null && getLocationStub(inflate) != null) {
            locationAddress = getLocationStub(inflate).getAddressView();
        }
        return locationAddress;
    }

    public TextView getLocationPoi(boolean inflate) {
        if (locationPoi == null && getLocationStub(inflate) != null) {
            locationPoi = getLocationStub(inflate).getPoiView();
        }
        return locationPoi;
    }

    /** Sets the width of the voice bubble (it grows with the clip's length). */
    public View setVoiceWidth(boolean inflate, int width) {
        // Width in pixels or a LayoutParams constant. If the voice section is not inflated and
        // inflate is false, nothing changes and null is returned.
        View layout = getVoiceLayout(inflate);
        if (layout != null) {
            ViewGroup.LayoutParams params = layout.getLayoutParams();
            params.width = width;
            layout.setLayoutParams(params);
            layout.requestLayout();
        }
        return layout;
    }

    public void setTextVisibility(int visibility) {
        // Only GONE avoids inflating: hiding a section that was never inflated does nothing, while
        // VISIBLE or INVISIBLE inflates it first.
        boolean inflate = visibility != View.GONE;
        if (getTextStub(inflate) != null) {
            getTextStub(inflate).setVisibility(visibility);
        }
    }

    public void setWebsiteVisibility(int visibility) {
        boolean inflate = visibility != View.GONE;
        if (getWebsiteStub(inflate) != null) {
            getWebsiteStub(inflate).setVisibility(visibility);
        }
    }

    public void setGiftVisibility(int visibility) {
        boolean inflate = visibility != View.GONE;
        if (getGiftStub(inflate) != null) {
            getGiftStub(inflate).setVisibility(visibility);
        }
    }

    public void setPicVisibility(int visibility) {
        boolean inflate = visibility != View.GONE;
        if (getPicStub(inflate) != null) {
            getPicStub(inflate).setVisibility(visibility);
        }
    }

    public void setVoiceVisibility(int visibility) {
        boolean inflate = visibility != View.GONE;
        if (getVoiceStub(inflate) != null) {
            getVoiceStub(inflate).setVisibility(visibility);
        }
    }

    public void setCardVisibility(int visibility) {
        boolean inflate = visibility != View.GONE;
        if (getCardStub(inflate) != null) {
            getCardStub(inflate).setVisibility(visibility);
        }
    }

    public void setCallVisibility(int visibility) {
        boolean inflate = visibility != View.GONE;
        if (getCallStub(inflate) != null) {
            getCallStub(inflate).setVisibility(visibility);
        }
    }

    public void setRoomInviteVisibility(int visibility) {
        boolean inflate = visibility != View.GONE;
        if (getRoomInviteStub(inflate) != null) {
            getRoomInviteStub(inflate).setVisibility(visibility);
        }
    }

    public void setAlbumVisibility(int visibility) {
        boolean inflate = visibility != View.GONE;
        if (getAlbumStub(inflate) != null) {
            getAlbumStub(inflate).setVisibility(visibility);
        }
    }

    public void setLocationVisibility(int visibility) {
        boolean inflate = visibility != View.GONE;
        if (getLocationStub(inflate) != null) {
            getLocationStub(inflate).setVisibility(visibility);
        }
    }
}
