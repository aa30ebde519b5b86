package com.yy.mobile.ui.gift.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * The combo choices of the gift panel in combo mode: a group size (how many of the gift one send
 * gives) picked from a list, and the run of sends made in a row. Picking a group sends it; a run
 * ends COMBO_WINDOW_MS after its last send.
 */
public class GiftComboWidget {
    /** The group sizes offered. */
    static final int[] COUNTS = {1, 10, 66, 188, 520, 1314};
    /**
     * A run ends this many ms after its last send. Picking the same size again within 3 s adds to
     * the run.
     */
    static final long COMBO_WINDOW_MS = 3000;

    /** A group was picked to be sent. */
    public interface SendCallback {
        void onSend();
    }

    /** The choices closed. */
    public interface DismissCallback {
        void onDismiss();
    }

    /** The group size or the run length changed. */
    public interface CountChangeListener {
        void onComboCountChanged(float count, long times);
    }

    /** A run of sends ended. */
    public interface FinishListener {
        void onComboFinish();
    }

    private final Activity activity;
    private final SendCallback sendCallback;
    private final DismissCallback dismissCallback;
    /**
     * Bound to the main looper, so the end of a run always runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CountChangeListener countChangeListener;
    private FinishListener finishListener;
    private PopupWindow popup;
    private float comboCount = COUNTS[0];
    private long comboTimes = 1;
    private boolean inRun;
    private final Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            // The run is reset before the listeners hear of it, so they read comboTimes as 1.
            inRun = false;
            comboTimes = 1;
            notifyCountChanged();
            if (finishListener != null) {
                finishListener.onComboFinish();
            }
        }
    };

    public GiftComboWidget(Activity activity, SendCallback sendCallback, DismissCallback dismissCallback) {
        this.activity = activity;
        this.sendCallback = sendCallback;
        this.dismissCallback = dismissCallback;
    }

    public void setComboCountChangeListener(CountChangeListener listener) {
        this.countChangeListener = listener;
    }

    public void setComboFinishListener(FinishListener listener) {
        this.finishListener = listener;
    }

    /** How many of the gift one send gives. */
    public float getComboCount() {
        return comboCount;
    }

    /** How many sends the current run has made (1 outside a run). */
    public long getComboTimes() {
        return comboTimes;
    }

    public String getComboCountText() {
        // Any fraction is dropped. comboCount always comes from COUNTS, so 1314f gives "1314".
        return String.valueOf((int) comboCount);
    }

    public String getComboTip() {
        // Empty for the first send of a run. From the second send on it shows the count, e.g.
        // comboTimes 3 gives "连击 x3".
        return comboTimes > 1 ? "连击 x" + comboTimes : "";
    }

    /** Opens the group sizes above the anchor. */
    public void show(View anchor) {
        if (activity == null || activity.isFinishing() || anchor == null) {
            return;
        }
        // The popup is built once, on the first show. Later shows reuse it at the width taken
        // then.
        if (popup == null) {
            String[] rows = new String[COUNTS.length];
            for (int i = 0; i < COUNTS.length; i++) {
                // The rows list the sizes largest first: 1314 at the top, 1 at the bottom.
                rows[i] = String.valueOf(COUNTS[COUNTS.length - 1 - i]);
            }
            ListView list = new ListView(activity);
            list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Undoes the reversed row order: position 0 maps to COUNTS[5] = 1314, and
                    // position 5 to 1.
                    choose(COUNTS[COUNTS.length - 1 - position]);
                }
            });
            // Twice the anchor's width, or wrap content when the anchor is not laid out yet (width
            // 0). Focusable, so it takes the keys and outside taps.
            popup = new PopupWindow(list, anchor.getWidth() > 0 ? anchor.getWidth() * 2 : ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popup.setBackgroundDrawable(new ColorDrawable(0xee333333));
            popup.setOutsideTouchable(true);
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Runs on every close, including the one that follows a pick in choose.
                    if (dismissCallback != null) {
                        dismissCallback.onDismiss();
                    }
                }
            });
        }
        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);
        // With BOTTOM gravity the y offset is a distance from the bottom of the screen. Root
        // height minus the anchor's top puts the popup's bottom edge on the anchor's top, e.g.
        // root 1920 and anchor top 1700 give 220.
        popup.showAtLocation(anchor, Gravity.BOTTOM | Gravity.LEFT, loc[0],
                anchor.getRootView().getHeight() - loc[1]);
    }

    public void dismiss() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    /** Picks a group size and sends it; a send within COMBO_WINDOW_MS of the last one goes on the run. */
    void choose(int count) {
        // A run goes on only when the same size is picked again before finishTask fires; a
        // different size starts a new run at 1. E.g. 66, 66, 66 each within 3 s gives comboTimes
        // 1, 2, 3.
        if (inRun && count == (int) comboCount) {
            comboTimes++;
        } else {
            comboTimes = 1;
        }
        comboCount = count;
        inRun = true;
        // Listeners hear the new size and run length before the popup closes and before the send.
        notifyCountChanged();
        dismiss();
        // Each send restarts the 3 s window, so at most one finishTask is ever pending.
        handler.removeCallbacks(finishTask);
        handler.postDelayed(finishTask, COMBO_WINDOW_MS);
        if (sendCallback != null) {
            sendCallback.onSend();
        }
    }

    private void notifyCountChanged() {
        if (countChangeListener != null) {
            countChangeListener.onComboCountChanged(comboCount, comboTimes);
        }
    }
}
