package com.yy.mobile.ui.home;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.mobile.R;
import com.garvato.core.live.gson.BaseLiveItemInfo;
import com.yy.mobile.image.ImageLoader;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.utils.NavigationUtils;

/**
 * One show in the live lists: its picture with the number of viewers over it, its title and the
 * anchor's name; a tap enters the show's channel. Rows hold two shows side by side.
 */
public final class LiveItemCell {
    /**
     * Every thumbnail is asked of the loader at 360x270, a 4:3 shape; the view crops it to fit.
     */
    private static final ImageOptions THUMB = new ImageOptions(360, 270);

    private LiveItemCell() {
    }

    /**
     * Views of one cell, kept in the cell's tag by create so bind reaches them without searching.
     */
    private static final class Holder {
        RecycleImageView thumb;
        TextView users;
        TextView title;
        TextView anchor;
    }

    /**
     * dp to pixels for this screen; the cast truncates, e.g. 4 dp at density 1.5 gives 6 px, 3 dp
     * gives 4 (4.5 cut).
     */
    static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    /** A new, empty cell. */
    public static View create(Context context) {
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(context, 4);
        cell.setPadding(pad, pad, pad, pad);
        Holder h = new Holder();
        FrameLayout frame = new FrameLayout(context);
        h.thumb = new RecycleImageView(context);
        h.thumb.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
        // Fixed height of 120 dp; with CENTER_CROP the picture fills the width and what overflows
        // is cut.
        frame.addView(h.thumb, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 120)));
        h.users = new TextView(context);
        h.users.setTextColor(Color.WHITE);
        h.users.setPadding(pad, pad, pad, pad);
        // The viewer count sits over the picture, at its lower right corner.
        frame.addView(h.users, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
        cell.addView(frame);
        h.title = new TextView(context);
        h.title.setSingleLine(true);
        h.title.setEllipsize(TextUtils.TruncateAt.END);
        cell.addView(h.title);
        h.anchor = new TextView(context);
        h.anchor.setSingleLine(true);
        h.anchor.setEllipsize(TextUtils.TruncateAt.END);
        h.anchor.setTextColor(Color.GRAY);
        cell.addView(h.anchor);
        // bind reads this tag back; a view not made by create fails the cast there.
        cell.setTag(h);
        return cell;
    }

    /** Shows info in the cell (or hides the cell when info is null); a tap enters its channel. */
    public static void bind(View cell, final BaseLiveItemInfo info, final String from) {
        // A missing show keeps its space (INVISIBLE, not GONE), so the other cell still takes half
        // the row, and any listener from an earlier use of a recycled cell is dropped.
        if (info == null) {
            cell.setVisibility(View.INVISIBLE);
            cell.setOnClickListener(null);
            return;
        }
        cell.setVisibility(View.VISIBLE);
        Holder h = (Holder) cell.getTag();
        // The description is shown when the live name is null or empty.
        h.title.setText(!TextUtils.isEmpty(info.liveName) ? info.liveName : info.liveDesc);
        h.anchor.setText(info.stageName);
        h.users.setText(String.valueOf(info.users));
        ImageLoader.getInstance().loadImage(info.thumb, h.thumb, THUMB, R.drawable.channel_icon_default);
        // A new listener on every bind, so a recycled cell always opens the show it now holds.
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(v.getContext(), info, from);
            }
        });
    }

    /** Enters the show's channel. */
    public static void open(Context context, BaseLiveItemInfo info, String from) {
        // Shows without a positive sid are not entered; the tap then does nothing.
        if (info.sid > 0) {
            NavigationUtils.toChannel(context, info.sid, info.ssid, from);
        }
    }

    /** A new row of two cells. */
    public static View createRow(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // Width 0 with weight 1 each: the two cells split the row evenly whatever they hold.
        row.addView(create(context), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        row.addView(create(context), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return row;
    }

    /** Shows two shows in a row made by createRow; right may be null. */
    public static void bindRow(View row, BaseLiveItemInfo left, BaseLiveItemInfo right, String from) {
        // Children 0 and 1 must be the two cells added by createRow.
        ViewGroup group = (ViewGroup) row;
        bind(group.getChildAt(0), left, from);
        bind(group.getChildAt(1), right, from);
    }
}
