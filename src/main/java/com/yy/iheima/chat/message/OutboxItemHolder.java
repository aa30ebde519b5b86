package com.yy.iheima.chat.message;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewStub;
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
 * View holder of an own (outgoing) message row, item_timeline_outbox: the sections (text,
 * picture, voice, card, album, location, website, room invite, VIP pay request) are inflated from
 * their stubs when first asked for with needInflate, hidden ones are left as stubs; the send
 * state shows as a progress or a resend button.
 */
public class OutboxItemHolder {
    /**
     * May be null. Then no row is ever inflated, and every getter returns null.
     */
    private final Context context;
    /**
     * Built once, on the first getItemView(true); a call with false never inflates it.
     */
    private View itemView;
    private YYMessage message;
    /** The views found so far, by id. */
    private final SparseArray<View> views = new SparseArray<View>();

    public OutboxItemHolder(Context context) {
        this.context = context;
    }

    /**
     * Returns null until a call with needInflate true has built the row, then always that same
     * view.
     */
    public View getItemView(boolean needInflate) {
        if (itemView == null && needInflate && context != null) {
            itemView = View.inflate(context, R.layout.item_timeline_outbox, null);
            // Tagged right after inflation, so a freshly built row is never without its holder
            // tag.
            attachHolderTag();
        }
        return itemView;
    }

    /** Tags the row with this holder, for the adapter's refresh of the send states. */
    public void attachHolderTag() {
        if (itemView != null) {
            itemView.setTag(this);
        }
    }

    public YYMessage getMessage() {
        return message;
    }

    public void setMessage(YYMessage message) {
        this.message = message;
    }

    /** A section of the row: inflated from its stub when asked to and not done yet. */
    private View section(int stubId, int id, boolean needInflate) {
        // A cached view is returned whatever needInflate is.
        View v = views.get(id);
        // With needInflate false, only a section already inflated is found; a stub stays a stub.
        if (v == null && getItemView(needInflate) != null) {
            v = itemView.findViewById(id);
            // The layout id is looked up first; once inflated, the stub has left the tree and only
            // that id is found.
            if (v == null && needInflate) {
                View stub = itemView.findViewById(stubId);
                // If the stub id no longer names a ViewStub, nothing is inflated and the second
                // lookup decides.
                if (stub instanceof ViewStub) {
                    ((ViewStub) stub).inflate();
                }
                v = itemView.findViewById(id);
            }
            // A miss is not cached, so a later call with needInflate true can still build the
            // section.
            if (v != null) {
                views.put(id, v);
            }
        }
        return v;
    }

    /** A view inside a section (null while the section is not there). */
    private View child(View parent, int id) {
        // One cache holds every section's views by id, so two sections with the same id would
        // share an entry (see getWebsiteImageView). A null parent returns null and caches nothing.
        View v = views.get(id);
        if (v == null && parent != null) {
            v = parent.findViewById(id);
            if (v != null) {
                views.put(id, v);
            }
        }
        return v;
    }

    private void setSectionVisibility(int stubId, int id, int visibility) {
        // Only VISIBLE or INVISIBLE inflates a section. GONE never builds one and does nothing
        // while it is still a stub.
        View v = section(stubId, id, visibility != View.GONE);
        if (v != null) {
            v.setVisibility(visibility);
        }
    }

    public YYAvatar getAvatarView(boolean needInflate) {
        // Part of the row itself, not of a section, so it is there whenever the row is.
        return (YYAvatar) child(getItemView(needInflate), R.id.iv_avatar_outbox);
    }

    /** The sending progress of the message. */
    public View getProgressView(boolean needInflate) {
        return child(getItemView(needInflate), R.id.pb_progress);
    }

    /** The button sending a failed message again. */
    public View getResendView(boolean needInflate) {
        return child(getItemView(needInflate), R.id.btn_resend);
    }

    // ---- text

    public LinearLayout getTextStub(boolean needInflate) {
        return (LinearLayout) section(R.id.stub_id_outbox_message_text, R.id.stub_outbox_message_text, needInflate);
    }

    public VariableFontTextView getTextMsgView(boolean needInflate) {
        return (VariableFontTextView) child(getTextStub(needInflate), R.id.tv_text_msg_outbox);
    }

    public VariableFontTextView getEmojiMsgView(boolean needInflate) {
        return (VariableFontTextView) child(getTextStub(needInflate), R.id.tv_emoji_msg_outbox);
    }

    public TextView getAtMsgView(boolean needInflate) {
        return (TextView) child(getTextStub(needInflate), R.id.tv_text_msg_outbox_atmsg);
    }

    public TextView getWarningView(boolean needInflate) {
        return (TextView) child(getTextStub(needInflate), R.id.tv_text_warming);
    }

    public void setTextStubVisibility(int visibility) {
        setSectionVisibility(R.id.stub_id_outbox_message_text, R.id.stub_outbox_message_text, visibility);
    }

    // ---- picture

    public RelativeLayout getPicStub(boolean needInflate) {
        return (RelativeLayout) section(R.id.stub_id_outbox_message_pic, R.id.stub_outbox_message_pic, needInflate);
    }

    public YYImageView getPictureView(boolean needInflate) {
        return (YYImageView) child(getPicStub(needInflate), R.id.iv_picture);
    }

    /** The picture read from the local file while it is sent. */
    public ImageView getLocalPictureView(boolean needInflate) {
        // Cached under iv_image; getWebsiteImageView looks its own one up directly to keep clear
        // of this entry.
        return (ImageView) child(getPicStub(needInflate), R.id.iv_image);
    }

    public void setPicVisibility(int visibility) {
        setSectionVisibility(R.id.stub_id_outbox_message_pic, R.id.stub_outbox_message_pic, visibility);
    }

    // ---- voice

    public LinearLayout getVoiceStub(boolean needInflate) {
        return (LinearLayout) section(R.id.stub_id_outbox_message_voice, R.id.stub_outbox_message_voice, needInflate);
    }

    public View getVoiceLayout(boolean needInflate) {
        return child(getVoiceStub(needInflate), R.id.layout_voice_outbox);
    }

    public ImageView getVoiceRightView(boolean needInflate) {
        return (ImageView) child(getVoiceStub(needInflate), R.id.iv_voice_right);
    }

    public VariableFontTextView getVoiceDurationView(boolean needInflate) {
        return (VariableFontTextView) child(getVoiceStub(needInflate), R.id.tv_voice_duration);
    }

    /** Sets the voice bubble's width in pixels. */
    public View setVoiceWidth(boolean needInflate, int width) {
        // Does nothing and returns null while the voice section isn't built.
        View layout = getVoiceLayout(needInflate);
        if (layout != null) {
            layout.getLayoutParams().width = width;
            // Changing the layout params alone doesn't re-measure the view; requestLayout does.
            layout.requestLayout();
        }
        return layout;
    }

    public void setVoiceVisibility(int visibility) {
        setSectionVisibility(R.id.stub_id_outbox_message_voice, R.id.stub_outbox_message_voice, visibility);
    }

    // ---- card

    public LinearLayout getCardStub(boolean needInflate) {
        return (LinearLayout) section(R.id.stub_id_outbox_message_card, R.id.stub_outbox_message_card, needInflate);
    }

    public VariableFontTextView getCardUidView(boolean needInflate) {
        return (VariableFontTextView) child(getCardStub(needInflate), R.id.tv_text_uid_inbox);
    }

    public VariableFontTextView getCardNicknameView(boolean needInflate) {
        return (VariableFontTextView) child(getCardStub(needInflate), R.id.tv_text_nickname_inbox);
    }

    public YYAvatar getCardAvatarView(boolean needInflate) {
        return (YYAvatar) child(getCardStub(needInflate), R.id.iv_card_avatar_inbox);
    }

    public void setCardVisibility(int visibility) {
        setSectionVisibility(R.id.stub_id_outbox_message_card, R.id.stub_outbox_message_card, visibility);
    }

    // ---- room invite

    public RelativeLayout getRoomInviteLayout(boolean needInflate) {
        return (RelativeLayout) section(R.id.stub_id_outbox_message_room_invite, R.id.stub_outbox_message_room_invite,
                needInflate);
    }

    public TextView getRoomInviteNameView(boolean needInflate) {
        return (TextView) child(getRoomInviteLayout(needInflate), R.id.room_invite_name);
    }

    public TextView getRoomInviteCountView(boolean needInflate) {
        return (TextView) child(getRoomInviteLayout(needInflate), R.id.room_invite_count);
    }

    public void setRoomInviteVisibility(int visibility) {
        setSectionVisibility(R.id.stub_id_outbox_message_room_invite, R.id.stub_outbox_message_room_invite, visibility);
    }

    // ---- picture album

    public RelativeLayout getImgAlbumLayout(boolean needInflate) {
        return (RelativeLayout) section(R.id.stub_id_outbox_message_img_album, R.id.stub_outbox_message_img_album,
                needInflate);
    }

    public YYImageView getAlbumImageView(boolean needInflate) {
        return (YYImageView) child(getImgAlbumLayout(needInflate), R.id.iv_timeline_expand_img_album);
    }

    public TextView getAlbumTipView(boolean needInflate) {
        return (TextView) child(getImgAlbumLayout(needInflate), R.id.tv_timeline_expand_img_album_tip);
    }

    /** The upload progress of the album (shown while its pictures are sent). */
    public View getAlbumProgressLayout(boolean needInflate) {
        return child(getImgAlbumLayout(needInflate), R.id.progress_layout);
    }

    public TextView getAlbumProgressText(boolean needInflate) {
        return (TextView) child(getImgAlbumLayout(needInflate), R.id.progress_text);
    }

    public void setAlbumVisibility(int visibility) {
        setSectionVisibility(R.id.stub_id_outbox_message_img_album, R.id.stub_outbox_message_img_album, visibility);
    }

    // ---- location

    public LocationMessageView getLocationView(boolean needInflate) {
        return (LocationMessageView) section(R.id.stub_id_outbox_message_location, R.id.stub_outbox_message_location,
                needInflate);
    }

    public YYNormalImageView getLocationImage(boolean needInflate) {
        // The section is the LocationMessageView itself; its parts come from it, not from the
        // cache.
        LocationMessageView v = getLocationView(needInflate);
        return v == null ? null : v.getLocationView();
    }

    public TextView getAddressView(boolean needInflate) {
        LocationMessageView v = getLocationView(needInflate);
        return v == null ? null : v.getAddressView();
    }

    public TextView getPoiView(boolean needInflate) {
        LocationMessageView v = getLocationView(needInflate);
        return v == null ? null : v.getPoiView();
    }

    public void setLocationVisibility(int visibility) {
        setSectionVisibility(R.id.stub_id_outbox_message_location, R.id.stub_outbox_message_location, visibility);
    }

    // ---- website brief

    public LinearLayout getWebsiteBriefStub(boolean needInflate) {
        return (LinearLayout) section(R.id.stub_id_outbox_message_website_brief, R.id.stub_outbox_message_website_brief,
                needInflate);
    }

    public TextView getBriefView(boolean needInflate) {
        return (TextView) child(getWebsiteBriefStub(needInflate), R.id.brief_text);
    }

    /** Not kept in the cache: the picture section holds a view of the same id. */
    public YYImageView getWebsiteImageView(boolean needInflate) {
        // Looked up inside the brief section on every call, so it never returns the picture
        // section's iv_image.
        View stub = getWebsiteBriefStub(needInflate);
        return stub == null ? null : (YYImageView) stub.findViewById(R.id.iv_image);
    }

    public void setWebsiteBriefVisibility(int visibility) {
        setSectionVisibility(R.id.stub_id_outbox_message_website_brief, R.id.stub_outbox_message_website_brief,
                visibility);
    }

    // ---- VIP pay request

    public LinearLayout getVipPayRequestLayout(boolean needInflate) {
        return (LinearLayout) section(R.id.stub_id_outbox_message_vip_pay_request,
                R.id.stub_outbox_message_vip_pay_request, needInflate);
    }

    public void setVipPayRequestVisibility(int visibility) {
        setSectionVisibility(R.id.stub_id_outbox_message_vip_pay_request, R.id.stub_outbox_message_vip_pay_request,
                visibility);
    }

    /** Hides every section (none is inflated for it). */
    public void hideAllStubs() {
        // As GONE never inflates, this only hides sections already built; on a fresh row it builds
        // nothing.
        setTextStubVisibility(View.GONE);
        setPicVisibility(View.GONE);
        setVoiceVisibility(View.GONE);
        setCardVisibility(View.GONE);
        setRoomInviteVisibility(View.GONE);
        setAlbumVisibility(View.GONE);
        setLocationVisibility(View.GONE);
        setWebsiteBriefVisibility(View.GONE);
        setVipPayRequestVisibility(View.GONE);
    }
}
