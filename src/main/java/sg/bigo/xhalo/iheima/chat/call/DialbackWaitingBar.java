/*
 * Shows a waiting animation: a horizontal, centered bar holding one image that steps through five
 * drawables every 300 ms. A handler drives the loop, and the attach and detach callbacks restart
 * and stop it so the bar does not keep posting while it is off screen.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.util.DensityUtils;

@SuppressLint("NewApi") public class DialbackWaitingBar
  extends LinearLayout
{
  private ImageView imageView;
  /**
   * Holds the index of the drawable that the next updateCallout shows, kept in the range 0..4.
   */
  private int frame;
  private Context context;
  private CalloutHandler calloutHandler;

  public DialbackWaitingBar(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    this.context = context;
    init();
  }

  public DialbackWaitingBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    init();
  }

  public DialbackWaitingBar(Context context) {
    super(context);
    this.context = context;
    init();
  }

  private void init() {
    setOrientation(LinearLayout.HORIZONTAL);
    setGravity(Gravity.CENTER);
    LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    lp.gravity = Gravity.CENTER;
    lp.leftMargin = DensityUtils.dpToPx(this.context, 5.0F);
    lp.rightMargin = DensityUtils.dpToPx(this.context, 5.0F);

    this.imageView = new ImageView(this.context);
    addView(this.imageView, lp);
    // Sets the first drawable right away, so the bar is not empty before the first handler tick.
    updateCallout();

    // The handler is created on the constructing thread's looper, so this must run on a thread
    // that has one. It reposts itself until the bar is detached from its window.
    this.calloutHandler = new CalloutHandler();
    calloutHandler.sendEmptyMessage(0);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Pending messages are cleared first, so a reattach, or the message already sent from init,
    // does not run two loops at once.
    calloutHandler.removeCallbacksAndMessages(null);
    calloutHandler.sendEmptyMessage(0);
  }

  @Override
  protected void onDetachedFromWindow() {
    calloutHandler.removeCallbacksAndMessages(null);
    super.onDetachedFromWindow();
  }

  /**
   * Shows the drawable for the current frame and then advances it; after frame 4 shows the fifth
   * image it wraps to 0, so the cycle is 0, 1, 2, 3, 4, 0.
   */
  private void updateCallout() {
    if (this.frame == 0)
      this.imageView.setImageResource(R.drawable.xhalo_dialback_callout_1);
    else if (this.frame == 1)
      this.imageView.setImageResource(R.drawable.xhalo_dialback_callout_2);
    else if (this.frame == 2)
      this.imageView.setImageResource(R.drawable.xhalo_dialback_callout_3);
    else if (this.frame == 3)
      this.imageView.setImageResource(R.drawable.xhalo_dialback_callout_4);
    else if (this.frame == 4) {
      this.imageView.setImageResource(R.drawable.xhalo_dialback_callout_5);
    }

    if (this.frame == 4) {
      this.frame = 0;
    } else
      this.frame += 1;
  }

  class CalloutHandler extends Handler {
    CalloutHandler() {
    }

    @Override
    public void handleMessage(Message message) {
      super.handleMessage(message);
      DialbackWaitingBar.this.updateCallout();
      // Each tick advances one frame and schedules the next one 300 ms later, which gives a full
      // five-image cycle every 1.5 s.
      sendEmptyMessageDelayed(DialbackWaitingBar.this.frame, 300L);
    }
  }
}
