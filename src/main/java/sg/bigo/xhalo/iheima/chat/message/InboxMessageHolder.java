/*
 * Lazily builds and caches the views of one inbox row. The row layout is inflated on first demand,
 * each message-type section sits in a ViewStub that is inflated only when first needed, and child
 * views are found once and then kept in fields. Every getter takes an inflate flag: with false it
 * returns only views that already exist and can yield null, and with true it may inflate both the
 * row and the section. The set*Visibility methods pass true only when showing a section, so a
 * section that is only ever hidden is never inflated.
 */
package sg.bigo.xhalo.iheima.chat.message;

import android.content.Context;
import android.view.View;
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

public class InboxMessageHolder {
    /**
     * Each view field starts null and is filled by its getter on the first successful lookup.
     * Later calls return the cached view without looking at the inflate flag.
     */
    private ImageView roleIcon;
    private TextView nicknameText;
    private YYAvatar inboxAvatar;
    private VariableFontTextView msgText;
    private LinearLayout textStub;
    private LinearLayout websiteStub;
    private View itemView;
    private LinearLayout giftStub;
    private RelativeLayout picStub;
    private LinearLayout voiceStub;
    private VariableFontTextView cardUid;
    private VariableFontTextView cardNickname;
    private YYAvatar cardAvatar;
    private LinearLayout cardStub;
    private YYImageView pictureImage;
    private VariableFontTextView voiceDuration;
    private ImageView unreadVoice;
    private ImageView voiceLeft;
    private View voiceLayout;
    private TextView warningText;
    private RelativeLayout roomInviteStub;
    private TextView roomInviteName;
    private TextView roomInviteCount;
    /**
     * With a null context getItemView never creates the row, so every getter, and setVoiceWidth,
     * returns null.
     */
    private Context context;
    private RelativeLayout albumStub;
    private YYImageView albumImage;
    private TextView albumTip;
    private LocationMessageView locationMessage;
    private YYNormalImageView locationMap;
    private TextView locationAddress;
    private LinearLayout callStub;
    private LinearLayout friendAcceptStub;
    private Button friendAcceptButton;
    private VariableFontTextView friendAcceptText;
    private TextView briefText;
    private YYImageView briefImage;
    private TextView locationPoi;
    private YYMessage message;

    private TextView giftNum;
    private TextView giftName;
    private YYImageView giftImage;
    private TextView atMsgText;
    private VariableFontTextView emojiText;

    public InboxMessageHolder(Context context) {
        this.context = context;
    }

    /**
     * Each section getter calls this only after checking inflate, because it always asks for
     * getItemView(true). Once inflated, a ViewStub removes itself from the hierarchy, so a second
     * call finds no stub and does nothing.
     */
    private void inflateStub(int stubId) {
        if (getItemView(true) != null) {
            ViewStub stub = (ViewStub) getItemView(true).findViewById(stubId);
            if (stub != null) {
                stub.inflate();
            }
        }
    }

    /**
     * Nickname, role icon and avatar sit in the row layout itself rather than in a stub, so they
     * are found as soon as the row exists.
     */
    public TextView getNicknameView(boolean inflate) {
        if (nicknameText == null && getItemView(inflate) != null) {
            nicknameText = (TextView) getItemView(inflate).findViewById(R.id.tv_nickname);
        }
        return nicknameText;
    }

    public ImageView getRoleIcon(boolean inflate) {
        if (roleIcon == null && getItemView(inflate) != null) {
            roleIcon = (ImageView) getItemView(inflate).findViewById(R.id.tv_role);
        }
        return roleIcon;
    }

    public YYAvatar getInboxAvatar(boolean inflate) {
        if (inboxAvatar == null && getItemView(inflate) != null) {
            inboxAvatar = (YYAvatar) getItemView(inflate).findViewById(R.id.iv_avatar_inbox);
        }
        return inboxAvatar;
    }

    public LinearLayout getTextStub(boolean inflate) {
        // The inflate flag is checked here as well as in getItemView. With false, an existing row
        // still does not get its text section inflated, and null is returned until the section has
        // been created once.
        if (textStub == null && inflate && getItemView(inflate) != null) {
            inflateStub(R.id.stub_id_inbox_message_text);
            // After inflation the section is looked up by its inflated layout id, which differs
            // from the stub id used just above.
            textStub = (LinearLayout) getItemView(inflate).findViewById(R.id.stub_inbox_message_text);
        }
        return textStub;
    }

    public LinearLayout getWebsiteStub(boolean inflate) {
        // Same pattern as the text section. This section holds the views returned by getBriefText
        // and getBriefImage.
        if (websiteStub == null && inflate && getItemView(inflate) != null) {
            inflateStub(R.id.stub_id_inbox_message_website_brief);
            websiteStub = (LinearLayout) getItemView(inflate).findViewById(R.id.stub_inbox_message_website_brief);
        }
        return websiteStub;
    }

    public LinearLayout getGiftStub(boolean inflate) {
        // The gift section supplies getGiftImage, getGiftName and getGiftNum, so asking for any of
        // them with inflate true creates it.
        if (giftStub == null && inflate && getItemView(inflate) != null) {
            inflateStub(R.id.stub_id_inbox_message_gift);
            giftStub = (LinearLayout) getItemView(inflate).findViewById(R.id.stub_inbox_message_gift);
        }
        return giftStub;
    }

    public RelativeLayout getPicStub(boolean inflate) {
        // Holds the image returned by getPictureImage.
        if (picStub == null && inflate && getItemView(inflate) != null) {
            inflateStub(R.id.stub_id_inbox_message_pic);
            picStub = (RelativeLayout) getItemView(inflate).findViewById(R.id.stub_inbox_message_pic);
        }
        return picStub;
    }

    public LinearLayout getVoiceStub(boolean inflate) {
        // Parent of the duration text, unread marker, left icon and the layout that setVoiceWidth
        // resizes.
        if (voiceStub == null && inflate && getItemView(inflate) != null) {
            inflateStub(R.id.stub_id_inbox_message_voice);
            voiceStub = (LinearLayout) getItemView(inflate).findViewById(R.id.stub_inbox_message_voice);
        }
        return voiceStub;
    }

    public LinearLayout getCardStub(boolean inflate) {
        // Shared by getCardUid, getCardNickname and getCardAvatar, so any of them called with
        // inflate true creates the card section.
        if (cardStub == null && inflate && getItemView(inflate) != null) {
            inflateStub(R.id.stub_id_inbox_message_card);
            cardStub = (LinearLayout) getItemView(inflate).findViewById(R.id.stub_inbox_message_card);
        }
        return cardStub;
    }

    public LinearLayout getCallStub(boolean inflate) {
        // No getter in this class reads views inside the call section; callers get only the
        // section layout.
        if (callStub == null && inflate && getItemView(inflate) != null) {
            inflateStub(R.id.stub_id_inbox_message_call);
            callStub = (LinearLayout) getItemView(inflate).findViewById(R.id.stub_inbox_message_call);
        }
        return callStub;
    }

    public LinearLayout getFriendAcceptStub(boolean inflate) {
        if (friendAcceptStub == null && inflate && getItemView(inflate) != null) {
            inflateStub(R.id.stub_id_inbox_message_friend_accept);
            friendAcceptStub = (LinearLayout) getItemView(inflate).findViewById(R.id.stub_inbox_message_friend_accept);
        }
        return friendAcceptStub;
    }

    public VariableFontTextView getFriendAcceptText(boolean inflate) {
        // getFriendAcceptStub is called twice with the same flag. The second call returns the
        // cached section without inflating again.
        if (friendAcceptText == null && getFriendAcceptStub(inflate) != null) {
            friendAcceptText = (VariableFontTextView) getFriendAcceptStub(inflate).findViewById(R.id.tv_friend_accept_text_msg_inbox);
        }
        return friendAcceptText;
    }

    public Button getFriendAcceptButton(boolean inflate) {
        if (friendAcceptButton == null && getFriendAcceptStub(inflate) != null) {
            friendAcceptButton = (Button) getFriendAcceptStub(inflate).findViewById(R.id.btn_friend_accept_complete_tips_inbox);
        }
        return friendAcceptButton;
    }

    public VariableFontTextView getMsgText(boolean inflate) {
        // Text, warning, at-message and emoji views all live in the text section, so asking for
        // any one of them with inflate true creates that section for all of them.
        if (msgText == null) {
            if (getTextStub(inflate) != null) {
                msgText = (VariableFontTextView) getTextStub(inflate).findViewById(R.id.tv_text_msg_inbox);
            }
        }
        return msgText;
    }

    public VariableFontTextView getCardUid(boolean inflate) {
        // With inflate false this stays null until the card section exists. Once found, the view
        // is returned whatever the flag.
        if (cardUid == null) {
            if (getCardStub(inflate) != null) {
                cardUid = (VariableFontTextView) getCardStub(inflate).findViewById(R.id.tv_text_uid_inbox);
            }
        }
        return cardUid;
    }

    public VariableFontTextView getCardNickname(boolean inflate) {
        if (cardNickname == null) {
            if (getCardStub(inflate) != null) {
                cardNickname = (VariableFontTextView) getCardStub(inflate).findViewById(R.id.tv_text_nickname_inbox);
            }
        }
        return cardNickname;
    }

    public YYAvatar getCardAvatar(boolean inflate) {
        if (cardAvatar == null) {
            if (getCardStub(inflate) != null) {
                cardAvatar = (YYAvatar) getCardStub(inflate).findViewById(R.id.iv_card_avatar_inbox);
            }
        }
        return cardAvatar;
    }

    public YYImageView getPictureImage(boolean inflate) {
        if (pictureImage == null) {
            if (getPicStub(inflate) != null) {
                pictureImage = (YYImageView) getPicStub(inflate).findViewById(R.id.iv_picture);
            }
        }
        return pictureImage;
    }

    public VariableFontTextView getVoiceDuration(boolean inflate) {
        // The voice views can only be found after the voice section exists. Requesting one with
        // inflate true inflates that section first.
        if (voiceDuration == null) {
            if (getVoiceStub(inflate) != null) {
                voiceDuration = (VariableFontTextView) getVoiceStub(inflate).findViewById(R.id.tv_voice_duration);
            }
        }
        return voiceDuration;
    }

    public ImageView getUnreadVoice(boolean inflate) {
        if (unreadVoice == null && getVoiceStub(inflate) != null) {
            unreadVoice = (ImageView) getVoiceStub(inflate).findViewById(R.id.iv_unread_voice);
        }
        return unreadVoice;
    }

    public ImageView getVoiceLeft(boolean inflate) {
        if (voiceLeft == null && getVoiceStub(inflate) != null) {
            voiceLeft = (ImageView) getVoiceStub(inflate).findViewById(R.id.iv_voice_left);
        }
        return voiceLeft;
    }

    public View getVoiceLayout(boolean inflate) {
        if (voiceLayout == null && getVoiceStub(inflate) != null) {
            voiceLayout = getVoiceStub(inflate).findViewById(R.id.layout_voice_inbox);
        }
        return voiceLayout;
    }

    public View setVoiceWidth(boolean inflate, int width) {
        // getVoiceLayout may inflate the row and the voice section when inflate is true. With
        // false and no section yet, nothing is resized and null is returned.
        LinearLayout layout = (LinearLayout) getVoiceLayout(inflate);
        if (layout != null) {
            // The cast requires the voice layout's parent to be a LinearLayout, since its params
            // must be LinearLayout.LayoutParams.
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
            linearParams.width = width;
            layout.setLayoutParams(linearParams);
            // The first child is asked to lay out and redraw so it follows the new width. This
            // needs the layout to have at least one child.
            layout.getChildAt(0).requestLayout();
            layout.getChildAt(0).invalidate();
        }
        return layout;
    }

    public TextView getWarningText(boolean inflate) {
        if (warningText == null) {
            if (getTextStub(inflate) != null) {
                warningText = (TextView) getTextStub(inflate).findViewById(R.id.tv_text_warming);
            }
        }
        return warningText;
    }

    public TextView getAtMsgText(boolean inflate) {
        if (atMsgText == null) {
            if (getTextStub(inflate) != null) {
                atMsgText = (TextView) getTextStub(inflate).findViewById(R.id.tv_text_msg_inbox_atmsg);
            }
        }
        return atMsgText;
    }

    public RelativeLayout getRoomInviteStub(boolean inflate) {
        if (roomInviteStub == null && inflate && getItemView(inflate) != null) {
            inflateStub(R.id.stub_id_inbox_message_room_invite);
            roomInviteStub = (RelativeLayout) getItemView(inflate).findViewById(R.id.stub_inbox_message_room_invite);
        }
        return roomInviteStub;
    }

    public TextView getRoomInviteName(boolean inflate) {
        // Both room-invite views depend on getRoomInviteStub, so asking for either with inflate
        // true creates the section.
        if (roomInviteName == null && getRoomInviteStub(inflate) != null) {
            roomInviteName = (TextView) getRoomInviteStub(inflate).findViewById(R.id.room_invite_name);
        }
        return roomInviteName;
    }

    public TextView getRoomInviteCount(boolean inflate) {
        if (roomInviteCount == null && getRoomInviteStub(inflate) != null) {
            roomInviteCount = (TextView) getRoomInviteStub(inflate).findViewById(R.id.room_invite_count);
        }
        return roomInviteCount;
    }

    public RelativeLayout getAlbumStub(boolean inflate) {
        if (albumStub == null && inflate && getItemView(inflate) != null) {
            inflateStub(R.id.stub_id_inbox_message_img_album);
            albumStub = (RelativeLayout) getItemView(inflate).findViewById(R.id.stub_inbox_message_img_album);
        }
        return albumStub;
    }

    public YYImageView getAlbumImage(boolean inflate) {
        // The album image and tip are found inside the album section, not in the row layout.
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

    public VariableFontTextView getEmojiText(boolean inflate) {
        if (emojiText == null && getTextStub(inflate) != null) {
            emojiText = (VariableFontTextView) getTextStub(inflate).findViewById(R.id.tv_emoji_msg_inbox);
        }
        return emojiText;
    }

    public View getItemView(boolean inflate) {
        // The row is inflated with no parent view, so the returned view is detached. With inflate
        // false and no cached row, null is returned.
        if (itemView == null && this.context != null) {
            if (inflate) {
                itemView = View.inflate(this.context, R.layout.xhalo_item_timeline_inbox, null);
            }
        }
        return itemView;
    }

    public void bindToView() {
        // Passes false so binding never inflates. A holder whose row has not been built yet is not
        // set as any view's tag.
        if (getItemView(false) != null) {
            getItemView(false).setTag(this);
        }
    }

    public void setTextVisibility(int visibility) {
        // 8 is View.GONE. After the double negation, getTextStub receives true only for a non-GONE
        // request. Hiding a never-inflated section therefore finds nothing and changes nothing,
        // while showing one inflates it.
        boolean inflate = true;
        if (visibility != 8) {
            inflate = false;
        }
        if (getTextStub(!inflate) != null) {
            getTextStub(!inflate).setVisibility(visibility);
        }
    }

    public void setWebsiteVisibility(int visibility) {
        boolean inflate = true;
        if (visibility != 8) {
            inflate = false;
        }
        if (getWebsiteStub(!inflate) != null) {
            getWebsiteStub(!inflate).setVisibility(visibility);
        }
    }

    public void setGiftVisibility(int visibility) {
        // Written the other way round from setTextVisibility with the same result: inflate is true
        // only when visibility is not 8 (View.GONE).
        boolean inflate = true;
        if (visibility == 8) {
            inflate = false;
        }
        if (getGiftStub(inflate) != null) {
            getGiftStub(inflate).setVisibility(visibility);
        }
    }

    public void setPicVisibility(int visibility) {
        boolean inflate = true;
        if (visibility != 8) {
            inflate = false;
        }
        if (getPicStub(!inflate) != null) {
            getPicStub(!inflate).setVisibility(visibility);
        }
    }

    public void setVoiceVisibility(int visibility) {
        boolean inflate = true;
        if (visibility != 8) {
            inflate = false;
        }
        if (getVoiceStub(!inflate) != null) {
            getVoiceStub(!inflate).setVisibility(visibility);
        }
    }

    public void setCardVisibility(int visibility) {
        boolean inflate = true;
        if (visibility == 8) {
            inflate = false;
        }
        if (getCardStub(inflate) != null) {
            getCardStub(inflate).setVisibility(visibility);
        }
    }

    public void setCallVisibility(int visibility) {
        boolean inflate = true;
        if (visibility == 8) {
            inflate = false;
        }
        if (getCallStub(inflate) != null) {
            getCallStub(inflate).setVisibility(visibility);
        }
    }

    public void setRoomInviteVisibility(int visibility) {
        boolean inflate = true;
        if (visibility == 8) {
            inflate = false;
        }
        if (getRoomInviteStub(inflate) != null) {
            getRoomInviteStub(inflate).setVisibility(visibility);
        }
    }

    public void setAlbumVisibility(int visibility) {
        boolean inflate = true;
        if (visibility == 8) {
            inflate = false;
        }
        if (getAlbumStub(inflate) != null) {
            getAlbumStub(inflate).setVisibility(visibility);
        }
    }

    public void setLocationVisibility(int visibility) {
        // The location section follows the same rule: showing inflates it, and hiding a
        // never-created one is skipped.
        boolean inflate = true;
        if (visibility == 8) {
            inflate = false;
        }
        if (getLocationMessage(inflate) != null) {
            getLocationMessage(inflate).setVisibility(visibility);
        }
    }

    public void setFriendAcceptVisibility(int visibility) {
        boolean inflate = true;
        if (visibility == 8) {
            inflate = false;
        }
        if (getFriendAcceptStub(inflate) != null) {
            getFriendAcceptStub(inflate).setVisibility(visibility);
        }
    }

    public LocationMessageView getLocationMessage(boolean inflate) {
        // The inflated section is itself a LocationMessageView. Its accessors supply the map,
        // address and POI views below.
        if (locationMessage == null && inflate && getItemView(inflate) != null) {
            inflateStub(R.id.stub_id_inbox_message_location);
            locationMessage = (LocationMessageView) getItemView(inflate).findViewById(R.id.stub_inbox_message_location);
        }
        return locationMessage;
    }

    public YYNormalImageView getLocationMap(boolean inflate) {
        if (locationMap == null && getLocationMessage(inflate) != null) {
            // Taken from the LocationMessageView accessor rather than found by id.
            locationMap = getLocationMessage(inflate).getLocationView();
        }
        return locationMap;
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
            // Preview sizing is turned off once, when the view is first found, and the cached view
            // keeps that setting on later calls.
            briefImage.setAutoPreviewSize(false);
        }
        return briefImage;
    }

    public TextView getLocationAddress(boolean inflate) {
        if (locationAddress == null && getLocationMessage(inflate) != null) {
            locationAddress = getLocationMessage(inflate).getAddressView();
        }
        return locationAddress;
    }

    public TextView getLocationPoi(boolean inflate) {
        if (locationPoi == null && getLocationMessage(inflate) != null) {
            locationPoi = getLocationMessage(inflate).getPoiView();
        }
        return locationPoi;
    }

    public YYImageView getGiftImage(boolean inflate) {
        if (giftImage == null && getGiftStub(inflate) != null) {
            // iv_image is also the id of the website brief image. Searching inside the gift
            // section keeps the two views apart.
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

    public void setMessage(YYMessage message) {
        this.message = message;
    }
}
