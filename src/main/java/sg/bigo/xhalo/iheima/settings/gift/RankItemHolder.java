/*
 * Holds the views of one ranking row along with the ids it currently shows, and fills them from
 * rank positions, group info and family ranking values. The adapter calls reset before rebinding a
 * recycled row. This clears the text and zeroes uid and familyGid, so late lookup callbacks for
 * the old occupant no longer match. primaryLine decides which of the count and description views
 * gets the member count and which gets the ranking value.
 */
package sg.bigo.xhalo.iheima.settings.gift;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.image.avatar.AvatarPrefetcher;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.util.CountFormatter;
import sg.bigo.xhalo.iheima.widget.imageview.NumberImageView;
import sg.bigo.drarimex.sdk.module.group.GroupExtension;
import sg.bigo.drarimex.sdk.protocol.groupchat.SimpleGroupInfo;
import sg.bigo.drarimex.sdk.protocol.groupchat.family.FamilyRankingInfo;

public class RankItemHolder {

    public TextView descriptionView;
    public YYAvatar avatarView; // 头像
    public NumberImageView positionView; // 排名
    public TextView nameView; // 名字
    public TextView countView; // 计数
    public TextView rightTitleView;
    public TextView familyNameView;
    public ImageView crownView;
    /**
     * When true, the member count goes to the description and the ranking value to the count;
     * false swaps them.
     */
    public boolean primaryLine = true;
    /**
     * The family group id being shown; 0 means none, which is also what reset leaves.
     */
    public long familyGid;
    /**
     * Matched by lookup callbacks, which drop results meant for a previous user.
     */
    public int uid; // 通常是查人的uid

    public RankItemHolder(View root, boolean primaryLine) {
        descriptionView = (TextView) root.findViewById(R.id.tv_description);
        avatarView = (YYAvatar) root.findViewById(R.id.img_avatar);
        positionView = (NumberImageView) root.findViewById(R.id.tv_position);
        nameView = (TextView) root.findViewById(R.id.tv_user_name);
        countView = (TextView) root.findViewById(R.id.tv_count);
        rightTitleView = (TextView) root.findViewById(R.id.right_title);
        familyNameView = (TextView) root.findViewById(R.id.tv_family_name);
        crownView = (ImageView) root.findViewById(R.id.rank_top_crown);
        this.primaryLine = primaryLine;
    }

    public void setRightTitle(int resId) {
        rightTitleView.setText(resId);
    }

    public void setRightTitle(String title) {
        rightTitleView.setText(title);
    }

    public void setRightTitleIcon(int resId) {
        Drawable draw = rightTitleView.getResources().getDrawable(resId);
        // setCompoundDrawables draws nothing without bounds, so the drawable gets its minimum size
        // first.
        draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
        rightTitleView.setCompoundDrawables(draw, null, null, null);
    }
    public void hidePosition() {
        positionView.setVisibility(View.GONE);
    }

    public void setPosition(int pos) {
        // Ranks 1 to 3 get red digits; every other value gets gray.
        if (pos <= 3 && pos >= 1) {
            positionView.setNumberStyle(
                    Color.parseColor("#FFFF0000"), Gravity.CENTER);
        } else {
            positionView.setNumberStyle(Color.GRAY, Gravity.CENTER);
        }
        String str;
        // Single digits are zero padded: 7 shows as "07", while 12 stays "12".
        if (pos < 10) {
            str = "0" + pos;
        } else {
            str = String.valueOf(pos);
        }
        positionView.setNumber(str, false);
    }

    public void clearDescriptionIcons() {
        // Null-checked because findViewById returns null when the layout lacks this view.
        if (descriptionView != null) {
            descriptionView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    public void bindGroupInfo(SimpleGroupInfo groupInfo, boolean isScrollStop) {
        if (groupInfo != null) {
            GroupExtension extension = GroupExtension.revertJson(groupInfo.extension);
            // The logo loads only if it is already cached or scrolling has stopped, so fast flings
            // start no downloads.
            if (AvatarPrefetcher.isCached(extension.logoUrl) || isScrollStop) {
                avatarView.setImageUrl(extension.logoUrl);
            }
            nameView.setText(groupInfo.groupName);
            if (!primaryLine) {
                countView.setText(groupInfo.userNum + "");
            } else {
                descriptionView.setText(groupInfo.userNum + "");
            }
        }
    }

    public void bindRankingInfo(FamilyRankingInfo info) {
        if (info != null) {
            if (!primaryLine) {
                descriptionView.setText(CountFormatter.formatLong(info.rankingValue));
            } else {
                countView.setText(CountFormatter.formatLong(info.rankingValue));
            }
        }
    }

    public void reset() {
        // "00" stands as the blank rank until setPosition runs again.
        positionView.setNumber("00", false);
        descriptionView.setText("");
        nameView.setText("");
        countView.setText("");
        if (familyNameView != null) {
            familyNameView.setVisibility(View.GONE);
        }
        // Zeroing the ids makes any pending contact or family callback for the old occupant fail
        // its match.
        familyGid = 0;
        uid = 0;
        if (crownView != null) {
            crownView.setVisibility(View.GONE);
        }
    }

    public void setPlaceholder(int resId) {
        // The same image is used for the placeholder and for a failed load.
        avatarView.setDefaultImageResId(resId);
        avatarView.setErrorImageResId(resId);
    }
}
