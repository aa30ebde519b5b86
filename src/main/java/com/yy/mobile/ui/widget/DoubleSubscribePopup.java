package com.yy.mobile.ui.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The subscribe menu of a channel showing two videos: a row for the mic holder and one for the
 * second video's anchor, each the name, the number of fans and a subscribe (or unsubscribe)
 * button whose tap goes to the PopupListener.
 */
public class DoubleSubscribePopup extends PopupWindow {

    /** What the buttons ask. */
    public interface PopupListener {
        /** Subscribe to the mic holder. */
        void onOkClick();

        /** Unsubscribe from the mic holder. */
        void onUnSubscribe();

        /** Unsubscribe from the second anchor. */
        void onDoubleUnSubscribe();

        /** Subscribe to the second anchor. */
        void onDoubleSubscribe();
    }

    /** One anchor's row. */
    static final class AnchorRow {
        /**
         * A row holds both the anchor's state and its views; render reads the one to fill the
         * other.
         */
        long uid;
        String nick;
        boolean subscribed;
        long fans;
        TextView name;
        TextView fansText;
        TextView button;
    }

    /**
     * top is the mic holder's row and second is the second anchor's row; the listener calls differ
     * by this alone.
     */
    private final AnchorRow top = new AnchorRow();
    private final AnchorRow second = new AnchorRow();
    private PopupListener popupListener;

    public DoubleSubscribePopup(Activity activity, long topUid, String topNick, boolean topSubscribed, long topFans,
                                long secUid, String secNick, boolean secSubscribed, long secFans) {
        super(activity);
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setBackgroundColor(0xcc000000);
        // The rows are built before update runs, so render finds their views. Both rows stay empty
        // until update fills them.
        column.addView(createRow(activity, top, true));
        column.addView(createRow(activity, second, false));
        setContentView(column);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        update(topUid, topNick, topSubscribed, topFans, secUid, secNick, secSubscribed, secFans);
    }

    private View createRow(Activity activity, final AnchorRow row, final boolean isTop) {
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, activity.getResources().getDisplayMetrics());
        LinearLayout line = new LinearLayout(activity);
        line.setOrientation(LinearLayout.HORIZONTAL);
        line.setGravity(Gravity.CENTER_VERTICAL);
        line.setPadding(pad, pad, pad, pad);
        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        row.name = new TextView(activity);
        row.name.setTextColor(Color.WHITE);
        row.fansText = new TextView(activity);
        row.fansText.setTextColor(Color.LTGRAY);
        texts.addView(row.name);
        texts.addView(row.fansText);
        line.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        row.button = new TextView(activity);
        row.button.setTextColor(Color.WHITE);
        row.button.setPadding(pad, pad / 2, pad, pad / 2);
        row.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a tap does nothing and the popup stays open.
                if (popupListener == null) {
                    return;
                }
                // The choice rests on row.subscribed at tap time, and the tap itself never changes
                // it. The caller must report the new state through update, updateTopMicSubscribe
                // or updateSecSubscribe, or the next tap asks the same thing again.
                if (isTop) {
                    if (row.subscribed) {
                        popupListener.onUnSubscribe();
                    } else {
                        popupListener.onOkClick();
                    }
                } else if (row.subscribed) {
                    popupListener.onDoubleUnSubscribe();
                } else {
                    popupListener.onDoubleSubscribe();
                }
            }
        });
        line.addView(row.button);
        return line;
    }

    public void setPopupListener(PopupListener listener) {
        this.popupListener = listener;
    }

    /** Shows both anchors anew. */
    public void update(long topUid, String topNick, boolean topSubscribed, long topFans,
                       long secUid, String secNick, boolean secSubscribed, long secFans) {
        top.uid = topUid;
        top.nick = topNick;
        top.subscribed = topSubscribed;
        top.fans = topFans;
        second.uid = secUid;
        second.nick = secNick;
        second.subscribed = secSubscribed;
        second.fans = secFans;
        render(top);
        render(second);
    }

    /** The mic holder's subscription changed; with updateFans its fans number too. */
    public void updateTopMicSubscribe(boolean subscribed, long fans, boolean updateFans) {
        top.subscribed = subscribed;
        if (updateFans) {
            top.fans = fans;
        }
        render(top);
    }

    /** The second anchor's subscription changed; with updateFans its fans number too. */
    public void updateSecSubscribe(boolean subscribed, long fans, boolean updateFans) {
        second.subscribed = subscribed;
        if (updateFans) {
            second.fans = fans;
        }
        render(second);
    }

    public void setTopMicFansNum(long fans) {
        top.fans = fans;
        render(top);
    }

    public void setSecFansNum(long fans) {
        second.fans = fans;
        render(second);
    }

    public boolean isTopMicSubscribed() {
        return top.subscribed;
    }

    public boolean isSecSubscribed() {
        return second.subscribed;
    }

    private static void render(AnchorRow row) {
        // name is null only before createRow has run; there is nothing to draw then.
        if (row.name == null) {
            return;
        }
        row.name.setText(row.nick == null ? "" : row.nick);
        // The fans count is printed as a plain number with no grouping.
        row.fansText.setText("\u7c89\u4e1d " + row.fans);
        row.button.setText(row.subscribed ? "\u53d6\u6d88\u8ba2\u9605" : "\u8ba2\u9605");
        // The button is grey while subscribed and orange otherwise.
        row.button.setBackgroundColor(row.subscribed ? 0xff888888 : 0xffff8900);
    }
}
