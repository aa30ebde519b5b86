package sg.bigo.xhalo.iheima.gift;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import sg.bigo.xhalo.R;

/**
 * The notice of gifts sent in a chat room (xhalo_fragment_gift_send): lists the gifts handed
 * in its arguments and closes itself after a while, even once the screen's state is saved.
 */
public class GiftSendNotification extends DialogFragment {
    /**
     * Key of the gift list in the arguments; newInstance writes it and onCreateView reads it.
     */
    static final String KEY_GIFTS = "gifts";
    /**
     * In milliseconds: the notice closes 3 s after each resume.
     */
    static final long SHOW_TIME = 3000;

    /**
     * Bound to the main looper, so the dismiss task runs on the UI thread whatever thread
     * schedules it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dismissTask = new GiftSendDismissTask(this);

    public static GiftSendNotification newInstance(ArrayList<ChatroomGiftItem> gifts) {
        GiftSendNotification notification = new GiftSendNotification();
        Bundle args = new Bundle();
        args.putParcelableArrayList(KEY_GIFTS, gifts);
        notification.setArguments(args);
        return notification;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.xhalo_fragment_gift_send, container, false);
        ListView list = (ListView) root.findViewById(R.id.listView_gift_send);
        // Needs the arguments set by newInstance; a fragment made without them throws here.
        ArrayList<ChatroomGiftItem> gifts = getArguments().getParcelableArrayList(KEY_GIFTS);
        ArrayList<String> rows = new ArrayList<String>();
        for (ChatroomGiftItem gift : gifts) {
            rows.add(getString(R.string.xhalo_gift_notice_item, gift.giftName, gift.giftCount));
        }
        list.setAdapter(new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_list_item_1, rows));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The countdown starts when the notice becomes visible, not when it is created.
        handler.postDelayed(dismissTask, SHOW_TIME);
    }

    @Override
    public void onDestroyView() {
        // Pending dismissals are dropped before the view goes, so none runs against a fragment
        // without a view.
        handler.removeCallbacks(dismissTask);
        super.onDestroyView();
    }
}
