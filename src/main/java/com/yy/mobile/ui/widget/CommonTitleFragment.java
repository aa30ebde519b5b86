package com.yy.mobile.ui.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvato.core.live.gson.RightBtnInfo;

/**
 * The title bar of a web screen, as a fragment the page may reshape: a back button, a title (text
 * or picture), and right buttons the page defines (each tagged with its RightBtnInfo, with an
 * optional badge).
 */
public class CommonTitleFragment extends Fragment {
    private ImageView backButton;
    private TextView titleText;
    private ImageView titleImage;
    private LinearLayout rightContainer;
    /**
     * Kept so a listener set before onCreateView is applied when the button is built.
     */
    private View.OnClickListener backListener;
    private View.OnClickListener moreListener;
    /**
     * Kept so a title set before onCreateView shows once the view exists. setTitleImage has no
     * such memory and is dropped before then.
     */
    private CharSequence pendingTitle;

    public static CommonTitleFragment getInstance() {
        return new CommonTitleFragment();
    }

    /**
     * Converts dp to pixels at the current density; 48 dp at density 2 is 96 px. The fragment must
     * be attached, because getResources needs it.
     */
    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout bar = new FrameLayout(getActivity());
        bar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        backButton = new ImageView(getActivity());
        backButton.setImageResource(com.duowan.mobile.R.drawable.icon_nav_back);
        backButton.setPadding(dp(10), dp(10), dp(10), dp(10));
        backButton.setOnClickListener(backListener);
        bar.addView(backButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT | Gravity.CENTER_VERTICAL));
        titleText = new TextView(getActivity());
        titleText.setSingleLine(true);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleText.setText(pendingTitle);
        bar.addView(titleText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        titleImage = new ImageView(getActivity());
        titleImage.setVisibility(View.GONE);
        bar.addView(titleImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        rightContainer = new LinearLayout(getActivity());
        rightContainer.setOrientation(LinearLayout.HORIZONTAL);
        rightContainer.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        bar.addView(rightContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
        return bar;
    }

    public void setBackListener(View.OnClickListener listener) {
        this.backListener = listener;
        if (backButton != null) {
            backButton.setOnClickListener(listener);
        }
    }

    /** The back button's visibility (View.VISIBLE, GONE, ...). */
    public void SetBackBtnState(int visibility) {
        // Before onCreateView this call is dropped, not remembered.
        if (backButton != null) {
            backButton.setVisibility(visibility);
        }
    }

    public void setBackBtnEnableState(boolean enabled) {
        if (backButton != null) {
            backButton.setEnabled(enabled);
            // A disabled back button is drawn at 40% opacity.
            backButton.setAlpha(enabled ? 1f : 0.4f);
        }
    }

    public void setTitleText(CharSequence title) {
        pendingTitle = title;
        if (titleText != null) {
            titleText.setText(title);
            titleText.setVisibility(View.VISIBLE);
            // Text and picture exclude each other: showing one hides the other.
            titleImage.setVisibility(View.GONE);
        }
    }

    public void setTitleImage(int resId) {
        if (titleImage != null) {
            titleImage.setImageResource(resId);
            titleImage.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
        }
    }

    /** Removes the right buttons. */
    public void clearTitle() {
        if (rightContainer != null) {
            rightContainer.removeAllViews();
        }
    }

    /** Makes room for count right buttons. */
    public void setRightContainerWidth(int count) {
        if (rightContainer != null) {
            // For example, 3 buttons reserve at least 144 dp. A count of 0 removes the minimum.
            rightContainer.setMinimumWidth(count * dp(48));
        }
    }

    /** Adds a right button the page described; the button's tag is info. */
    public void addRightBtn(RightBtnInfo info, View.OnClickListener listener) {
        // A null or hidden info adds nothing, and so does any call before the view exists.
        if (rightContainer == null || info == null || info.hidden) {
            return;
        }
        TextView button = new TextView(getActivity());
        button.setGravity(Gravity.CENTER);
        button.setPadding(dp(8), 0, dp(8), 0);
        button.setText(badgeText(info));
        // An icon of 0 means no icon; otherwise it is drawn above the text.
        if (info.icon != 0) {
            button.setCompoundDrawablesWithIntrinsicBounds(0, info.icon, 0, 0);
        }
        button.setEnabled(info.enable);
        // The button is shown selected only when it is both selectable and selected.
        button.setSelected(info.selectable && info.selected);
        // updateMsgStatus finds buttons by this tag's identifier. Replacing the tag cuts the
        // button off from badge updates.
        button.setTag(info);
        button.setOnClickListener(listener);
        rightContainer.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Adds the single right button of a navigation bar set by the page. */
    public void addNewRightBtn(RightBtnInfo info, View.OnClickListener listener) {
        // This adds to the existing right buttons without removing any.
        addRightBtn(info, listener);
    }

    private static CharSequence badgeText(RightBtnInfo info) {
        String title = info.title == null ? "" : info.title;
        // A null or empty badge shows the title alone. Title "Msg" with badge "3" shows "Msg (3)".
        return info.badge == null || info.badge.isEmpty() ? title : title + " (" + info.badge + ")";
    }

    /** Sets the badge of the right button whose identifier is id. */
    public void updateMsgStatus(int id, String badge) {
        if (rightContainer == null) {
            return;
        }
        for (int i = 0; i < rightContainer.getChildCount(); i++) {
            View v = rightContainer.getChildAt(i);
            // Every button with that identifier is updated.
            if (v.getTag() instanceof RightBtnInfo && ((RightBtnInfo) v.getTag()).identifier == id) {
                RightBtnInfo info = (RightBtnInfo) v.getTag();
                // The tag is the same RightBtnInfo object given to addRightBtn, so the caller's
                // object gets the new badge too.
                info.badge = badge;
                ((TextView) v).setText(badgeText(info));
            }
        }
    }

    public void setMoreListener(View.OnClickListener listener) {
        // The listener is read at tap time, so it may be set before or after showDoubleMore.
        this.moreListener = listener;
    }

    /** Shows a "more" button with iconRes; a tap goes to the more listener. */
    public void showDoubleMore(int iconRes) {
        if (rightContainer == null) {
            return;
        }
        // Each call adds another button, and nothing removes an earlier one except clearTitle.
        ImageView more = new ImageView(getActivity());
        more.setImageResource(iconRes);
        more.setPadding(dp(10), dp(10), dp(10), dp(10));
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moreListener != null) {
                    moreListener.onClick(v);
                }
            }
        });
        rightContainer.addView(more);
    }
}
