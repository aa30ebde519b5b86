package com.yy.mobile.ui.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.duowan.mobile.R;

/**
 * The "more" menu of the channel video, in this order: collect (or uncollect) the channel, sound
 * off (or on), share an air ticket, video quality. A tap tells the item listener and closes the
 * menu.
 */
public class ChannelMorePopupWindow extends PopupWindow {
    private AdapterView.OnItemClickListener itemClickListener;

    public ChannelMorePopupWindow(Activity activity, boolean favored, boolean muted) {
        super(activity);
        // Item order is fixed by itemTexts, and the listener only gets the position: 0 collect, 1
        // sound, 2 share, 3 quality. Reordering the array changes what every tap means.
        String[] items = itemTexts(favored, muted);
        final ListView list = new ListView(activity);
        list.setBackgroundColor(0xcc000000);
        // getDimension gives pixels as a float, and the cast truncates it.
        final int itemHeight = (int) activity.getResources().getDimension(R.dimen.channel_morepopupwindow_text_hight);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView v = (TextView) super.getView(position, convertView, parent);
                v.setTextColor(Color.WHITE);
                v.setGravity(Gravity.CENTER_VERTICAL);
                v.setMinHeight(itemHeight);
                return v;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener may be unset; the tap still closes the menu.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(parent, view, position, id);
                }
                dismiss();
            }
        });
        setContentView(list);
        setWidth((int) activity.getResources().getDimension(R.dimen.channel_morepopupwindow_text_width));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable with outside touch and a non-null background drawable lets a tap outside or
        // the back key close the window. Without the background, older platforms do not dismiss it
        // on an outside touch.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** The items' texts for the channel's collected and the sound's muted state. */
    static String[] itemTexts(boolean favored, boolean muted) {
        // There are always four items; the flags only swap the texts of the first two.
        return new String[]{
                favored ? "\u53d6\u6d88\u6536\u85cf" : "\u6536\u85cf\u9891\u9053",
                muted ? "\u6253\u5f00\u58f0\u97f3" : "\u5173\u95ed\u58f0\u97f3",
                "\u5206\u4eab\u98de\u673a\u7968",
                "\u89c6\u9891\u6e05\u6670\u5ea6"
        };
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
