/*
 * Lays out a video call: a full-size main GLSurfaceView, a draggable small vice GLSurfaceView with
 * a mic icon in its own container, a dummy preview SurfaceView and a status text. onFinishInflate
 * finds the children and the call manager, and each show or recreation hands the current surfaces
 * to the call manager through bindVideoViews. pauseSurfaces detaches the GL surfaces and saves
 * their layout params, and recreateSurfaces builds replacements from them; the active flag keeps
 * that pair in order. Showing the main surface is throttled to once per 800 ms through mainHandler
 * and ShowMainSurfaceTask.
 */
package sg.bigo.xhalo.iheima.chat.call.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.chat.call.P2pCallManager;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

public class YYVideoView extends FrameLayout {
    /**
     * Package-private so DragTouchListener and ShowMainSurfaceTask can reach these views; both GL
     * surfaces are replaced by recreateSurfaces.
     */
    GLSurfaceView viceSurface;
    GLSurfaceView mainSurface;
    SurfaceView dummyPreview;
    FrameLayout mainContainer;
    private RelativeLayout viceContainer;
    private ImageView viceMicIcon;

    private TextView statusIndicator;

    P2pCallManager callManager;

    /**
     * True while the GL surfaces are attached. pauseSurfaces clears it and recreateSurfaces sets
     * it back, so each acts at most once per cycle.
     */
    private boolean active = true;

    protected Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Captured in pauseSurfaces so the views rebuilt in recreateSurfaces keep the same size and
     * position.
     */
    private FrameLayout.LayoutParams mainSurfaceLayoutParams;
    private RelativeLayout.LayoutParams viceSurfaceLayoutParams;
    private RelativeLayout.LayoutParams viceMicLayoutParams;

    // 小窗口默认尺寸
    private int viceWidth;
    /**
     * Zero until adjustViceSize first computes them from the container width.
     */
    private int viceHeight;

    private View.OnClickListener clickListener;
    private View.OnTouchListener touchListener;

    private OnTouchListener viceTouchListener = new DragTouchListener(this);

    /**
     * Set by every immediate show of either surface, so showing the vice surface also delays a
     * main-surface show that follows within 800 ms.
     */
    long lastShowTime = 0;
    private static final long SHOW_FILTER_DELAY = 800;
    boolean showPending = false;
    private Runnable showMainTask = new ShowMainSurfaceTask(this);

    public YYVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public YYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YYVideoView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        callManager = P2pCallManager.getInstance(getContext());

        mainContainer = (FrameLayout) findViewById(R.id.layout_p2p_videoview);

        viceContainer = (RelativeLayout) findViewById(R.id.fl_sf_video_main_vice_camera);
        viceSurface = (GLSurfaceView) viceContainer.findViewById(R.id.sf_viedo_main_vice_camera);
        mainSurface = (GLSurfaceView) findViewById(R.id.sf_viedo_main_camera);
        // touchListener is still null here unless setListeners ran first; setListeners applies it
        // again later.
        mainSurface.setOnTouchListener(touchListener);

        dummyPreview = (SurfaceView) findViewById(R.id.dummyPreviewHolder);

        statusIndicator = (TextView) findViewById(R.id.status_indicator);
        viceContainer.setOnTouchListener(viceTouchListener);
        viceContainer.setOnClickListener(clickListener);
        viceMicIcon = (ImageView) viceContainer.findViewById(R.id.iv_vice_mic_state);
    }

    public void setListeners(OnClickListener clickListener_, OnTouchListener touchListener_) {
        this.clickListener = clickListener_;
        this.touchListener = touchListener_;
        if (viceSurface != null){
            viceContainer.setOnClickListener(clickListener);
        }
        if (mainSurface != null)
            mainSurface.setOnTouchListener(touchListener);
    }

    /**
     * Puts the vice surface above the main one as a media overlay.
     */
    public void bindSurfaces() {

        mainSurface.setZOrderMediaOverlay(false);
        viceSurface.setZOrderMediaOverlay(true);

        callManager.bindVideoViews(dummyPreview, viceSurface, mainSurface);
    }

    public void pauseSurfaces() {
        if (active){
            active = false;
            LevelLogUtil.verbose("P2pCallActivity", "pauseGLSurfaceView");

            // Layout params are read before the views are removed so that recreateSurfaces can
            // reuse them. A failed removal is only printed, and active stays false.
            viceMicLayoutParams = (RelativeLayout.LayoutParams) viceMicIcon.getLayoutParams();
            viceSurfaceLayoutParams = (RelativeLayout.LayoutParams) viceSurface.getLayoutParams();
            mainSurfaceLayoutParams = (FrameLayout.LayoutParams) mainSurface.getLayoutParams();
            try {
                mainContainer.removeView(mainSurface);
                viceContainer.removeView(viceSurface);
                viceContainer.removeView(viceMicIcon);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void resumeSurfaces() {

        // Binds to the call manager only when new surfaces were actually built.
        if (recreateSurfaces()) {
            LevelLogUtil.verbose("P2pCallActivity", "resumeGLSurfaceView");

            callManager.bindVideoViews(dummyPreview, viceSurface, mainSurface);
        }

    }

    /**
     * Returns true only after a pause. It builds a fresh GL surface pair and mic icon with the
     * saved ids and layout params, starts both surfaces hidden and resets the mic image. Hiding
     * the main surface here also cancels any pending delayed show.
     */
    public boolean recreateSurfaces() {
        boolean needRecreate = false;
        if (!active){
            active = true;
            mainSurface = new GLSurfaceView(getContext());
            mainSurface.setId(R.id.sf_viedo_main_camera);
            mainSurface.setLayoutParams(mainSurfaceLayoutParams);
            setMainSurfaceVisible(false);
            if (touchListener != null)
                mainSurface.setOnTouchListener(touchListener);
            mainContainer.addView(mainSurface);

            viceSurface = new GLSurfaceView(getContext());
            viceSurface.setId(R.id.sf_viedo_main_vice_camera);
            viceSurface.setLayoutParams(viceSurfaceLayoutParams);

            viceMicIcon = new ImageView(getContext());
            viceMicIcon.setId(R.id.iv_vice_mic_state);
            viceMicIcon.setLayoutParams(viceMicLayoutParams);
            viceMicIcon.setImageResource(R.drawable.xhalo_callfloat_btn_mute_disable);

            viceContainer.setOnTouchListener(viceTouchListener);
            if (clickListener != null){
                viceContainer.setOnClickListener(clickListener);
            }
            viceContainer.addView(viceSurface);
            viceContainer.addView(viceMicIcon);
            setViceSurfaceVisible(false);

            // The new surfaces do not carry over the removed ones' z-order, so it is set again.
            mainSurface.setZOrderMediaOverlay(false);
            viceSurface.setZOrderMediaOverlay(true);
            dummyPreview.setZOrderMediaOverlay(false);
            needRecreate = true;
        }
        return needRecreate;
    }

    public boolean isActive(){
        return active;
    }

    /**
     * Any pending delayed show is cancelled first, so only the latest request counts. Example:
     * with shows at t=0 and t=300 ms, the second is posted to run 800 ms later, at t=1100, and a
     * hide at t=500 cancels it.
     */
    public void setMainSurfaceVisible(boolean visible) {
        if (showPending){
            mainHandler.removeCallbacks(showMainTask);
            showPending = false;
        }
        if (visible){
            if (System.currentTimeMillis() - lastShowTime < SHOW_FILTER_DELAY){
                // 过滤重复的调用
                mainHandler.postDelayed(showMainTask, SHOW_FILTER_DELAY);
                showPending = true;
            }else {
                LevelLogUtil.verbose("P2pCallActivity", "show MainSurface.");
                // 重新bind一下 Surface
                callManager.bindVideoViews(dummyPreview, viceSurface, mainSurface);
                mainSurface.setVisibility(View.VISIBLE);
                lastShowTime = System.currentTimeMillis();
            }
        }else{
            LevelLogUtil.verbose("P2pCallActivity", "hide MainSurface.");
            mainSurface.setVisibility(View.GONE);
        }
    }
    
    public void setPreviewVisible(boolean visible){
        dummyPreview.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Example: a container width of 1080 gives 324 x 432 on first use, and a 640 x 480 peer then
     * gives width 432*640/480 = 576 with height 432. If the container has no width yet, both
     * values stay 0, the size is left alone and the next call tries again.
     */
    public void adjustViceSize(){
        // The peer's video size gives the aspect ratio of the small view.
        int peerWidth = callManager.getPeerVideoWidth();
        int peerHeight = callManager.getPeerVideoHeight();
        if (peerWidth > 0 && peerHeight > 0) {
            if (viceWidth == 0 || viceHeight == 0){
                viceWidth = mainContainer.getWidth() * 3 / 10;
                viceHeight = viceWidth * 4 / 3;
            }
            // Only the width follows the peer's aspect ratio; the height keeps its first value,
            // and integer division truncates.
            viceWidth = viceHeight * peerWidth / peerHeight;
            LevelLogUtil.info("P2pCallActivity", "adjustViceSurfaceWH peerW(" + peerWidth + ") peerH(" + peerHeight + ") pvW(" + viceWidth + ") pvH(" + viceHeight + ")");
            if (viceHeight > 0 && viceWidth > 0) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) viceContainer.getLayoutParams();
                lp.width = viceWidth;
                lp.height = viceHeight;
                viceContainer.setLayoutParams(lp);
            }
        }
    }

    /**
     * Showing rebinds the surfaces, stamps lastShowTime and resizes the small view to the peer's
     * aspect ratio; hiding hides both the surface and its container.
     */
    public void setViceSurfaceVisible(boolean visible) {
        if (visible){
            LevelLogUtil.verbose("P2pCallActivity", "show ViceSurface.");
            // 重新bind一下 Surface
            callManager.bindVideoViews(dummyPreview, viceSurface, mainSurface);

            viceSurface.setVisibility(View.VISIBLE);
            viceContainer.setVisibility(View.VISIBLE);
            lastShowTime = System.currentTimeMillis();
            adjustViceSize();
        }else{
            LevelLogUtil.verbose("P2pCallActivity", "hide ViceSurface.");

            viceSurface.setVisibility(View.GONE);
            viceContainer.setVisibility(View.GONE);
        }
    }

    public void setStatusBackGroundColor(boolean isBlack){
        if( statusIndicator != null){
            if(isBlack){
                statusIndicator.setBackgroundColor(getResources().getColor(R.color.xhalo_black));
            }else{
                statusIndicator.setBackgroundColor(getResources().getColor(R.color.xhalo_transparent));
            }
        }
    }

    public void showStatus(String text){
        if( statusIndicator != null){
            statusIndicator.setVisibility(View.VISIBLE);
            statusIndicator.setText(text);
        }
    }

    public void hideStatus(){
        if( statusIndicator != null){
            statusIndicator.setVisibility(View.GONE);
            statusIndicator.setText("");
        }
    }
    
    /**
     * Only toggles visibility; after recreateSurfaces the icon holds the mute-disable image.
     */
    public void showViceMicState(boolean show){
        if (viceMicIcon != null){
            LevelLogUtil.verbose("P2pCallActivity", "showViceMicState show(" + show + ")");
            viceMicIcon.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * GLSurfaceView throws IllegalStateException when a renderer is set twice, and the empty
     * catches drop it, so repeated calls leave existing surfaces as they are. Surfaces built by
     * recreateSurfaces need this call to get a renderer.
     */
    public void setRenderers(){
        LevelLogUtil.info("P2pCallActivity", "setRender");
        if (mainSurface != null) {
            try{
                mainSurface.setRenderer(new MainSurfaceRenderer(this));
            }catch (Exception e) {

            }
        }
        if (viceSurface != null) {
            try{
                viceSurface.setRenderer(new ViceSurfaceRenderer(this));
            }catch (Exception e) {

            }

        }
    }
}
