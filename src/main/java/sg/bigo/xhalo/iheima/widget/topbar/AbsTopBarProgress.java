/*
 * Horizontal LinearLayout that animates its background through the drawables
 * xhalo_topbar_progress_1 to xhalo_topbar_progress_19, found by name, while it is visible.
 * setVisibility starts or stops the loop. pause and resume, called by the top bar as the
 * application hides or shows, remove or repost tickTask without clearing the animating flag.
 */
package sg.bigo.xhalo.iheima.widget.topbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

@SuppressLint("NewApi")
public class AbsTopBarProgress extends LinearLayout {

    private Context context;

    private boolean animating = false;
    private boolean paused = false;
    /**
     * Runs from 0 to 18; the drawable shown is frameIndex + 1.
     */
    private int frameIndex;
    /**
     * Created with no looper argument, so it uses the looper of the thread that builds the view.
     */
    Handler handler = new Handler();

    Runnable tickTask = new ProgressTickTask(this);

    public AbsTopBarProgress(Context context,AttributeSet attrs){
        super(context, attrs);
        this.context = context;
        init();
    }

    public AbsTopBarProgress(Context context) {
        super(context);
        this.context =  context;
        init();
    }

    public AbsTopBarProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Any value other than VISIBLE, INVISIBLE included, stops the loop and resets it to the
        // first frame.
        if (visibility == View.VISIBLE) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    /**
     * Example: index 18 shows frame 19 and wraps to 0. getIdentifier returns 0 when no drawable
     * has that name.
     */
    final void advanceFrame() {
        String frameId = "xhalo_topbar_progress_" + (frameIndex + 1);
        int rId = getResources().getIdentifier(frameId, "drawable", context.getApplicationContext().getPackageName());
        setBackgroundResource(rId);

        if (frameIndex == 18) {
            frameIndex = 0;
        } else {
            frameIndex++;
        }
    }

    private void startAnimation() {
        // Repeated VISIBLE calls do not restart a running animation.
        if (!animating) {
            frameIndex = 0;
            animating = true;
            advanceFrame();
            handler.postDelayed(tickTask, 50);
        }
    }

    private void stopAnimation() {
        frameIndex = 0;
        animating = false;
        handler.removeCallbacks(tickTask);
    }

    final boolean isAnimating() {
        return animating;
    }

    final boolean isPaused() {
        return paused;
    }

    public void pause() {
        // Keeps animating and frameIndex, so resume continues from the same frame.
        paused = true;
        handler.removeCallbacks(tickTask);
    }

    public void resume() {
        paused = false;
        // Posts the tick again only when an animation was running before the pause.
        if (animating) {
            advanceFrame();
            handler.postDelayed(tickTask, 50);
        }
    }

}
