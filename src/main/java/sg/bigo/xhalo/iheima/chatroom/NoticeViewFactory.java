package sg.bigo.xhalo.iheima.chatroom;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * Makes the one-line white text views the event and topic switchers of the room flip between.
 */
class NoticeViewFactory implements ViewSwitcher.ViewFactory {
    final ChatRoomMainPageFragment fragment;

    NoticeViewFactory(ChatRoomMainPageFragment p) {
        this.fragment = p;
    }

    @Override
    public View makeView() {
        // This needs the fragment to be attached; the views are built on its activity.
        TextView textView = new TextView(fragment.getActivity());
        textView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        textView.setGravity(Gravity.CENTER);
        // A single line with an end ellipsis keeps long notices from growing the switcher.
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(Color.WHITE);
        // Sp units make the text follow the user's font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        return textView;
    }
}
