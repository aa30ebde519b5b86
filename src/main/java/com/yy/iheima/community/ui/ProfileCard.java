package com.yy.iheima.community.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.iheima.community.model.PostTextUtils;
import com.yy.iheima.settings.WebPageActivity;
import com.yy.iheima.util.DisplayUtils;
import com.yy.iheima.widget.imageview.PreviewImageView;
import com.yy.sdk.module.sns.data.SnsExtendField;
import com.yy.sdk.module.sns.data.SnsPostItem;
import com.yy.yymeet.R;

/**
 * Card inside a post: the poster's profile change (work, education or profile posts) or a shared
 * web page (icon, title; a tap opens the page).
 */
public class ProfileCard extends LinearLayout implements View.OnClickListener {
    PreviewImageView iconView;
    public TextView profileName;
    TextView descText;
    /**
     * Set only by setExtendItem. A click opens a page only while it is set.
     */
    SnsExtendField extendItem;
    /** The list's scroll state; while it flings the icon is not loaded. */
    public StateMonitor connectivity;

    public ProfileCard(Context context) {
        super(context);
        initView(context);
    }

    public ProfileCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = DisplayUtils.dpToPx(8);
        setPadding(pad, pad, pad, pad);
        setBackgroundColor(getResources().getColor(R.color.community_photo_default_bg));

        iconView = new PreviewImageView(context);
        iconView.setDrawRound(false);
        int size = DisplayUtils.dpToPx(40);
        addView(iconView, new LayoutParams(size, size));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        // Zero width with weight 1 makes the texts take the width left after the 40dp icon.
        LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        lp.leftMargin = pad;
        addView(texts, lp);

        profileName = new TextView(context);
        profileName.setSingleLine(true);
        profileName.setEllipsize(TextUtils.TruncateAt.END);
        texts.addView(profileName);

        descText = new TextView(context);
        descText.setMaxLines(2);
        descText.setEllipsize(TextUtils.TruncateAt.END);
        texts.addView(descText);

        setOnClickListener(this);
    }

    /** Shows what the post's author changed in their profile. */
    public void setPostItem(SnsPostItem item) {
        // Cleared first so a recycled card that showed a web page no longer opens it on click.
        extendItem = null;
        if (item == null) {
            // A null item leaves the previous icon and texts as they were.
            return;
        }
        iconView.setVisibility(TextUtils.isEmpty(item.avatarUrl) ? View.GONE : View.VISIBLE);
        loadIcon(item.avatarUrl);
        // Anonymous posts (isAnonymous == 1) show an empty name.
        if (item.isAnonymous != 1 && item.name != null) {
            profileName.setText(item.name);
        } else {
            profileName.setText("");
        }
        descText.setText(PostTextUtils.getDescription(item));
    }

    /** Shows a shared web page. */
    public void setExtendItem(SnsExtendField item) {
        extendItem = item;
        if (item == null) {
            return;
        }
        // The icon stays visible for a web page even when iconUrl is empty.
        iconView.setVisibility(View.VISIBLE);
        loadIcon(item.iconUrl);
        profileName.setText(item.title == null ? "" : item.title);
        descText.setText(item.shareUrl == null ? "" : item.shareUrl);
    }

    private void loadIcon(String url) {
        if (connectivity != null && connectivity.isScrolling()) {
            // While the list scrolls, the icon is cleared instead of loaded. This class does not
            // reload it once scrolling stops.
            iconView.setImageUrl(null);
        } else {
            iconView.setImageUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        if (extendItem != null && !TextUtils.isEmpty(extendItem.shareUrl)) {
            Intent intent = new Intent(getContext(), WebPageActivity.class);
            // The URL and title go as extras under these key names.
            intent.putExtra("tutorial_url", extendItem.shareUrl);
            intent.putExtra("tutorial_title", extendItem.title);
            getContext().startActivity(intent);
        }
    }
}
