package com.yy.iheima.chat.call.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yy.iheima.chat.call.P2pCallManager;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

/**
 * The video area of a one-to-one call: the peer's picture on the main surface, the own camera on
 * the small (vice) surface in a frame that can be dragged about, and a status line on top.
 */
public class YYVideoView extends FrameLayout {

    /**
     * Milliseconds; a surface shown again within this time of the last show is shown later.
     */
    private static final long SHOW_FILTER_DELAY = 800;

    FrameLayout rootLayout;
    FrameLayout surfaceContainer;
    GLSurfaceView mainSurface;
    GLSurfaceView viceSurface;
    View viceSurfaceFrame;
    long surfaceShownTime;
    final SurfaceArranger surfaceArranger = new SurfaceArranger();

    private SurfaceView previewHolder;
    private TextView statusIndicator;
    private boolean controlsVisible = true;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable showMainTask = new ShowMainSurfaceTask(this);
    private final Runnable showViceTask = new ShowViceSurfaceTask(this);

    public YYVideoView(Context context) {
        super(context);
    }

    public YYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YYVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The root is this view, so the relayout after the small frame comes to the front covers
        // the whole video area.
        rootLayout = this;
        surfaceContainer = (FrameLayout) findViewById(R.id.layout_p2p_videoview);
        mainSurface = (GLSurfaceView) findViewById(R.id.sf_viedo_main_camera);
        viceSurfaceFrame = findViewById(R.id.fl_sf_video_main_vice_camera);
        // The vice surface is looked up inside its frame, so it must be a child of that frame; the
        // frame is what gets dragged and hidden.
        viceSurface = (GLSurfaceView) viceSurfaceFrame.findViewById(R.id.sf_viedo_main_vice_camera);
        previewHolder = (SurfaceView) findViewById(R.id.dummyPreviewHolder);
        statusIndicator = (TextView) findViewById(R.id.status_indicator);
        viceSurfaceFrame.setOnTouchListener(new VideoDragListener(this));
    }

    /**
     * Hands the surfaces to the call: the preview holder for the camera, the main surface for the
     * peer and the vice surface for the own picture.
     */
    public void bindSurfaces(P2pCallManager callManager) {
        // Z order is set before the surfaces go to the call, since a SurfaceView's media overlay
        // flag only takes effect if set before it is attached to the window.
        surfaceArranger.arrange(surfaceContainer, viceSurface, mainSurface);
        callManager.setVideoViews(previewHolder, mainSurface, viceSurface);
    }

    /**
     * Gives both surfaces a renderer that draws nothing, for a surface the call never took; a
     * surface that already has one keeps it.
     */
    public void setRenderers() {
        // setRenderer throws IllegalStateException when the surface already has a renderer;
        // catching it leaves that renderer in place.
        try {
            mainSurface.setRenderer(new BlankGlRenderer(this));
        } catch (IllegalStateException e) {
            BaseLogger.verbose("P2pCallActivity", "main surface renderer already set");
        }
        try {
            viceSurface.setRenderer(new BlankSurfaceRenderer(this));
        } catch (IllegalStateException e) {
            BaseLogger.verbose("P2pCallActivity", "vice surface renderer already set");
        }
    }

    public void showMainSurface() {
        // Removing first keeps at most one pending show, so a repeated call restarts the wait
        // rather than queueing a second show.
        handler.removeCallbacks(showMainTask);
        handler.postDelayed(showMainTask, delayForShow());
    }

    public void hideMainSurface() {
        // A pending show is cancelled as well, or it would make the surface visible again after
        // this hide.
        handler.removeCallbacks(showMainTask);
        mainSurface.setVisibility(View.GONE);
    }

    public void showViceSurface() {
        handler.removeCallbacks(showViceTask);
        handler.postDelayed(showViceTask, delayForShow());
    }

    public void hideViceSurface() {
        handler.removeCallbacks(showViceTask);
        viceSurface.setVisibility(View.GONE);
        viceSurfaceFrame.setVisibility(View.GONE);
    }

    /**
     * With the last show 300 ms ago the wait is 500 ms; at 800 ms or more it is 0. A shown time of
     * 0, as after reset, always gives 0.
     */
    private long delayForShow() {
        long since = System.currentTimeMillis() - surfaceShownTime;
        return since < SHOW_FILTER_DELAY ? SHOW_FILTER_DELAY - since : 0;
    }

    /**
     * The small frame is kept above the main surface once it is shown.
     */
    void onViceSurfaceShown() {
        // bringToFront changes the child order, and the relayout makes the new order take effect.
        viceSurfaceFrame.bringToFront();
        rootLayout.requestLayout();
    }

    /**
     * The status line follows the call controls: it shows while they are shown.
     */
    public void setControlsVisible(boolean visible) {
        controlsVisible = visible;
        // An empty status line stays hidden even when the controls show; the flag is still kept
        // for the next showStatus.
        if (statusIndicator != null && statusIndicator.length() > 0) {
            statusIndicator.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public boolean isControlsVisible() {
        return controlsVisible;
    }

    public void setStatusBackGroundColor(boolean isBlack) {
        if (statusIndicator != null) {
            statusIndicator.setBackgroundColor(getResources().getColor(
                    isBlack ? R.color.black : R.color.transparent));
        }
    }

    public void showStatus(String text) {
        if (statusIndicator != null) {
            statusIndicator.setText(text);
            // The text shows only if the controls are shown at this moment.
            statusIndicator.setVisibility(controlsVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void hideStatus() {
        if (statusIndicator != null) {
            // Emptied text also keeps setControlsVisible from showing the line again.
            statusIndicator.setText("");
            statusIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Back to the state before a video call: both surfaces hidden, no status, the small frame in
     * its layout place.
     */
    public void reset() {
        hideMainSurface();
        hideViceSurface();
        hideStatus();
        setStatusBackGroundColor(false);
        // Dragging places the frame by its margins, so zeroing them puts it back; params of
        // another type are left as they are.
        ViewGroup.LayoutParams lp = viceSurfaceFrame.getLayoutParams();
        if (lp instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) lp;
            flp.leftMargin = 0;
            flp.topMargin = 0;
            viceSurfaceFrame.setLayoutParams(flp);
        }
        // No recent show, so the next show is not delayed.
        surfaceShownTime = 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        // The handler is on the main looper and would still run pending shows after the view left
        // the window.
        handler.removeCallbacks(showMainTask);
        handler.removeCallbacks(showViceTask);
        super.onDetachedFromWindow();
    }

    /**
     * Puts the surfaces in drawing order: the main surface below, the small one above it.
     */
    static class SurfaceArranger {
        void arrange(ViewGroup container, GLSurfaceView vice, GLSurfaceView main) {
            // Media overlay puts the vice surface above the main surface while both stay below the
            // window's other views.
            main.setZOrderMediaOverlay(false);
            vice.setZOrderMediaOverlay(true);
            // A relayout is asked for only when the main surface sits directly in that container.
            if (container != null && main.getParent() == container) {
                container.requestLayout();
            }
        }
    }
}
