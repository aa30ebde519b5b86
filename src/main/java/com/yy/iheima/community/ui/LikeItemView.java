/*
 * Shows one user who liked a post as an avatar with a name beneath it, and opens that user's
 * profile when the avatar is tapped. bind fills in a missing avatar URL and display name from
 * CommunityUserManager, possibly later through a callback, while setAnonymousData hides the name
 * and turns off the profile click.
 */
package com.yy.iheima.community.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.iheima.community.CommunityUserManager;
import com.yy.iheima.contact.ProfileOpener;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.sdk.module.sns.data.SnsLikeItem;
import com.yy.yymeet.R;

public class LikeItemView extends LinearLayout implements View.OnClickListener {

    YYAvatar avatar;
    TextView nameText;
    SnsLikeItem likeItem;
    boolean anonymous;

    public LikeItemView(Context context) {
        super(context);
        initView(context);
    }

    public LikeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @SuppressLint("NewApi")
    public LikeItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        inflate(getContext(), R.layout.item_community_detail_like_user, this);
        nameText = (TextView)findViewById(R.id.tv_name);
        avatar = (YYAvatar)findViewById(R.id.image_item_avatar);
        avatar.setOnClickListener(this);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * When uri is empty, the manager is asked for the user; a non-null result supplies the URL
     * now, and the callback may set the avatar later. A non-empty name from the manager replaces
     * the name argument, and a null name becomes an empty string.
     */
    public void bind(String name, String uri, final SnsLikeItem item) {
        if (TextUtils.isEmpty(uri)) {
            if (item != null) {
                CommunityUserManager.ContactInfo info = CommunityUserManager.getInstance()
                        .getContactInfo(item.uid,
                                new CommunityUserManager.ContactCallback() {
                                    @Override
                                    public void onResult(CommunityUserManager.ContactInfo info) {
                                        if (TextUtils.isEmpty(info.avatarUrl)) {
                                            return;
                                        }
                                        // The callback applies only if item is still the bound
                                        // likeItem, so a view rebound to another like keeps its
                                        // newer avatar; because likeItem is assigned at the end of
                                        // bind, a callback that arrives before then is dropped
                                        // unless the view already held this item.
                                        if (item != null && item == likeItem) {
                                            avatar.setAvatar(info.avatarUrl,
                                                    info.gender);
                                        }
                                    }
                                });
                if (info != null) {
                    uri = info.avatarUrl;
                }
            }
        }
        String showName = item != null ? CommunityUserManager.getInstance().getName(item.uid) : null;
        if (!TextUtils.isEmpty(showName)) {
            name = showName;
        }
        nameText.setText(name == null ? "" : name);
        nameText.setVisibility(View.VISIBLE);
        if (item != null) {
            avatar.setAvatar(uri, item.gender);
        } else {
            avatar.setAvatar(uri, (String)null);
        }
        likeItem = item;
        anonymous = false;
    }

    /**
     * Only hides the name and marks the view anonymous; the avatar keeps whatever was set before.
     */
    public void setAnonymousData(SnsLikeItem item) {
        nameText.setVisibility(View.GONE);
        likeItem = item;
        anonymous = true;
    }

    @Override
    public void onClick(View v) {
        // Anonymous views and views without a like item ignore the tap.
        if (v == avatar && !anonymous) {
            if (likeItem != null) {
                ProfileOpener.openProfile(getContext(), likeItem.uid, true, false,
                        103, ProfileOpener.buildExtra(likeItem));
            }
        }
    }
}
