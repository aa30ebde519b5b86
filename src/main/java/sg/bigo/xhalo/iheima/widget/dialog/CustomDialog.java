package sg.bigo.xhalo.iheima.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import sg.bigo.xhalo.R;

/**
 * The dialog of a frozen account: a title, the message, the time left (counted down each second
 * from the given seconds) and one button.
 */
public class CustomDialog extends Dialog {
    private final TextView titleView;
    private final TextView messageView;
    private final TextView countdownView;
    private final Button positiveButton;
    /**
     * Bound to the main looper so each tick updates the view on the UI thread, whatever thread
     * shows the dialog.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int secondsLeft;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Shows first, then counts down, so zero is shown once and ends the chain: from 3 it
            // shows 00:00:03, 02, 01 and 00, then stops.
            showTimeLeft();
            if (secondsLeft > 0) {
                secondsLeft--;
                handler.postDelayed(this, 1000);
            }
        }
    };

    public CustomDialog(Context context, int durationSeconds) {
        super(context, R.style.XhaloAlertDialog);
        // A negative duration counts as zero and shows 00:00:00 with no ticking.
        this.secondsLeft = Math.max(0, durationSeconds);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        root.setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        root.addView(titleView);
        messageView = new TextView(context);
        messageView.setPadding(0, pad, 0, pad);
        root.addView(messageView);
        countdownView = new TextView(context);
        countdownView.setGravity(Gravity.CENTER);
        countdownView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        root.addView(countdownView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        positiveButton = new Button(context);
        positiveButton.setId(DialogButtonIds.positiveId);
        positiveButton.setVisibility(View.GONE);
        root.addView(positiveButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private void showTimeLeft() {
        // Hours are not wrapped at a day: 3725 shows 01:02:05 and 90000 shows 25:00:00. Locale.US
        // keeps the digits ASCII.
        countdownView.setText(String.format(Locale.US, "%02d:%02d:%02d",
                secondsLeft / 3600, (secondsLeft % 3600) / 60, secondsLeft % 60));
    }

    @Override
    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setPositiveButton(CharSequence text, View.OnClickListener listener) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(listener);
        positiveButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void show() {
        super.show();
        // Dropping a pending tick first keeps a second show from starting a second chain that
        // would count twice as fast.
        handler.removeCallbacks(tick);
        tick.run();
    }

    @Override
    public void dismiss() {
        // Stops the ticks before closing; secondsLeft is kept, so a later show goes on from where
        // it stopped.
        handler.removeCallbacks(tick);
        super.dismiss();
    }
}
