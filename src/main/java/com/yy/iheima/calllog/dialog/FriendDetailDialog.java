/*
 * Shows a full-width contact card as a support-library DialogFragment, in one of two modes chosen
 * by isFriend. Friend mode shows chat and call buttons and binds the name and avatar from
 * contactInfo. Stranger mode shows a single call row, bound from contactInfo, or without it
 * labelled with phoneNumber and given an avatar looked up by contactId in ContactPool. Views are
 * found in onCreateView and filled right away by updateViews, so the fields take effect only if
 * set before the view is created. Every click dismisses the fragment before starting a chat screen
 * or a free call.
 */
package com.yy.iheima.calllog.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.yy.iheima.chat.TimelineActivity;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.util.CallUtil;
import com.yy.iheima.util.StringUtils;
import com.yy.yymeet.R;
import com.yy.yymeet.helper.TextHighlighter;

public class FriendDetailDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Defaults to friend mode; updateViews reads it when the view is created.
     */
    private boolean isFriend = true;

    private TextView strangerActionView;

    private long contactId;
    private String phoneNumber;

    private ContactInfoStruct contactInfo;

    /**
     * The number passed to the free call started from the stranger row; the friend buttons do not
     * use it.
     */
    private String sourceNumber;

    /**
     * Public so that AvatarLoadCallback can set the photo when a load finishes.
     */
    public YYAvatar avatarView;

    private ViewGroup friendButtonsLayout;
    private ViewGroup strangerButtonsLayout;
    private Button leftButton;// 左边 按钮
    private Button centerButton;// 中间 按钮
    private Button rightButton;// 右边 按钮
    private TextView nameView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set here because it must be in place before onCreateDialog builds the
        // dialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullScreenDialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog d = super.onCreateDialog(savedInstanceState);
        d.setCanceledOnTouchOutside(true);

        Window window = d.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Stretches the dialog across the screen width while its height wraps the content.
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);

        return d;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.friend_detail_dialog, container, false);

        friendButtonsLayout = (ViewGroup) v.findViewById(R.id.layout_friend_btns);
        strangerButtonsLayout = (ViewGroup) v.findViewById(R.id.layout_stranger_btns);
        strangerButtonsLayout.setOnClickListener(this);

        leftButton = (Button) v.findViewById(R.id.frienddetaildialog_left_btn);
        leftButton.setOnClickListener(this);

        centerButton = (Button) v.findViewById(R.id.frienddetaildialog_center_btn);
        centerButton.setOnClickListener(this);

        rightButton = (Button) v.findViewById(R.id.frienddetaildialog_right_btn);
        rightButton.setOnClickListener(this);

        nameView = (TextView) v.findViewById(R.id.tv_name);

        avatarView = (YYAvatar) v.findViewById(R.id.frienddetaildialog_thumbnail);

        strangerActionView = (TextView) v.findViewById(R.id.tv_stranger_act);

        updateViews();
        return v;
    }

    /**
     * In stranger mode without contactInfo, a cached avatar is shown at once if there is one.
     * Otherwise the view is cleared, and the AvatarLoadCallback given to getAvatar sets the photo,
     * or an empty avatar, when the load completes.
     */
    private void updateViews() {
        if (!isFriend) {
            friendButtonsLayout.setVisibility(View.GONE);
            strangerButtonsLayout.setVisibility(View.VISIBLE);

            if (contactInfo != null) {
                // With contactInfo the stranger row is labelled as a voice call; without it, as a
                // phone call.
                strangerActionView.setText(R.string.voice_call);

                bindContactInfo();
            } else {
                strangerActionView.setText(R.string.contact_phone_call);
                nameView.setText(phoneNumber);

                AvatarLoadCallback cb = new AvatarLoadCallback(this);
                BitmapDrawable bmpDrawable = ContactPool.getInstance().getAvatar(contactId, cb);
                if (bmpDrawable != null) {
                    avatarView.setImageDrawable(bmpDrawable);
                } else {
                    avatarView.setImageUrl((String) null, (ImageLoader) null);
                }
            }
        } else {
            friendButtonsLayout.setVisibility(View.VISIBLE);
            strangerButtonsLayout.setVisibility(View.GONE);
            bindContactInfo();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * A matching friend's display name from ContactPool takes priority over contactInfo.name, and
     * a blank result shows the no-name placeholder. Without contactInfo the name is cleared and a
     * fixed default avatar is shown.
     */
    private void bindContactInfo() {
        if (contactInfo == null) {
            avatarView.setImageResource(R.drawable.default_contact_avatar_male_0);
            nameView.setText("");
        } else {

            SimpleContactStruct friendStruct = ContactPool.getInstance().getFriendByUid(
                    contactInfo.uid);
            String nickname;
            if (friendStruct != null) {
                nickname = friendStruct.displayname;
            } else {
                nickname = contactInfo.name;
            }

            if (!StringUtils.isBlank(nickname)) {
                nameView.setText(nickname);
            } else {
                TextHighlighter.setNoNameText(nameView);
            }

            avatarView.setAvatar(contactInfo.headIconUrl, contactInfo.gender);
        }
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the switch, so the dialog closes even when no action follows; the
        // friend buttons do nothing without contactInfo.
        this.dismiss();

        switch (v.getId()) {
            case R.id.frienddetaildialog_left_btn:
                if (contactInfo != null) {
                    long chatId = ChatUtils.toUnsignedLong(contactInfo.uid);
                    Intent intent = new Intent(getActivity(), TimelineActivity.class);
                    // TimelineActivity receives the chat id under the extra_chat_id key.
                    intent.putExtra("extra_chat_id", chatId);
                    startActivity(intent);
                }
                break;
            // The center and right buttons start the same free call to contactInfo.uid.
            case R.id.frienddetaildialog_center_btn:
                if (contactInfo != null) {
                    CallUtil.startFreeCall(getActivity(), contactInfo.uid, null, null, null);
                }
                break;
            case R.id.frienddetaildialog_right_btn:
                if (contactInfo != null) {
                    CallUtil.startFreeCall(getActivity(), contactInfo.uid, null, null, null);
                }
                break;
            case R.id.layout_stranger_btns:
                // Without contactInfo the call is started with uid 0, and sourceNumber is the only
                // other identifying argument.
                int uid = 0;
                if (contactInfo != null) {
                    uid = contactInfo.uid;
                }
                CallUtil.startFreeCall(getActivity(), uid, sourceNumber, null, null);
                break;
        }
    }

}
