// Stand-in for the DanmakuFlameMaster library (master.flame.danmaku; the app bundled it under shrunk names, named here as the library names it where known), which no registry serves: the view danmaku fly across.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.Displayer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws danmaku items flying from right to left on lines, each from its time on for the
 * crossing duration; taps on items are reported to the click listener.
 */
public class DanmakuView extends View {
    private static final long BASE_DURATION = 3800;

    private final DrawHandler clock = new DrawHandler();
    private final DanmakuTimer timer = new DanmakuTimer();
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private IDanmakus danmakus = new Danmakus();
    private DanmakuContext danmakuContext = DanmakuContext.create();
    private DrawHandler.Callback callback;
    private OnDanmakuClickListener clickListener;
    private boolean prepared;
    private boolean finishReported;
    private int nextLine;

    /** Told which items were tapped. */
    public interface OnDanmakuClickListener {
        /** All items under the tap. */
        void onDanmakuClick(IDanmakus danmakus);

        /** The latest item under the tap. */
        void onDanmakuClick(BaseDanmaku danmaku);
    }

    public DanmakuView(Context context) {
        this(context, null);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(18 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    public void setOnDanmakuClickListener(OnDanmakuClickListener listener) {
        this.clickListener = listener;
    }

    /** Takes the parser's items and the settings; the callback hears prepared() once prepared. */
    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        danmakuContext = context;
        float scale = getResources().getDisplayMetrics().density * context.getScaleTextSize();
        danmakus = parser.load(new Displayer(scale));
        float[] style = context.getStyleValues();
        if (context.getStyle() == DanmakuContext.DANMAKU_STYLE_STROKEN && style.length > 0) {
            paint.setShadowLayer(style[0], 0, 0, Color.BLACK);
        }
        prepared = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.prepared();
                }
            }
        });
    }

    /** Whether the view is prepared. */
    public boolean isPrepared() {
        return prepared;
    }

    /** Whether the clock is paused. */
    public boolean isPaused() {
        return clock.isPaused();
    }

    /** Starts the clock at 0. */
    public void start() {
        clock.start();
        finishReported = false;
        invalidate();
    }

    public void pause() {
        clock.pause();
    }

    public void resume() {
        clock.resume();
        invalidate();
    }

    /** Moves the clock; items due after the time will be shown again. */
    public void seekTo(long time) {
        clock.seekTo(time);
        for (BaseDanmaku item : danmakus.items()) {
            if (item.time >= time) {
                item.shown = false;
                finishReported = false;
            }
        }
        invalidate();
    }

    /** Draws through a hardware layer, or not. */
    public void enableDanmakuDrawingCache(boolean enabled) {
        setLayerType(enabled ? LAYER_TYPE_HARDWARE : LAYER_TYPE_NONE, null);
    }

    public long getCurrentTime() {
        return clock.time();
    }

    public IDanmakus getDanmakuList() {
        return danmakus;
    }

    /** Adds an item; it shows once the clock reaches its time. */
    public void addDanmaku(BaseDanmaku item) {
        danmakus.add(item);
        finishReported = false;
        invalidate();
    }

    /** Removes an item; null is ignored. */
    public void removeDanmaku(BaseDanmaku item) {
        if (item != null && danmakus.remove(item)) {
            release(item);
            invalidate();
        }
    }

    /** Removes every item. */
    public void removeAllDanmakus() {
        for (BaseDanmaku item : danmakus.items()) {
            release(item);
        }
        danmakus.clear();
        invalidate();
    }

    /** Stops the clock and drops every item; the view must be prepared again. */
    public void release() {
        clock.stop();
        removeAllDanmakus();
        prepared = false;
    }

    private void release(BaseDanmaku item) {
        BaseCacheStuffer.Proxy proxy = danmakuContext.getCacheStufferProxy();
        if (proxy != null && item.shown) {
            proxy.releaseResource(item);
        }
    }

    private long duration() {
        return (long) (BASE_DURATION / Math.max(0.1f, danmakuContext.getScrollSpeedFactor()));
    }

    private boolean onScreen(BaseDanmaku item, long now) {
        return item.time <= now && now - item.time <= duration();
    }

    private float leftOf(BaseDanmaku item, long now) {
        float progress = (now - item.time) / (float) duration();
        return getWidth() - (getWidth() + item.paintWidth) * progress;
    }

    private float topOf(BaseDanmaku item) {
        return item.line * item.paintHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!prepared || !clock.isStarted()) {
            return;
        }
        long now = clock.time();
        timer.update(now);
        if (callback != null) {
            callback.updateTimer(timer);
        }
        boolean pending = false;
        BaseCacheStuffer stuffer = danmakuContext.getCacheStuffer();
        for (BaseDanmaku item : danmakus.items()) {
            if (item.time > now) {
                pending = true;
                continue;
            }
            if (!onScreen(item, now)) {
                continue;
            }
            pending = true;
            if (!item.shown) {
                show(item, stuffer);
            }
            stuffer.draw(item, canvas, leftOf(item, now), topOf(item), paint);
        }
        if (!pending && !finishReported && danmakus.size() > 0) {
            finishReported = true;
            if (callback != null) {
                callback.drawingFinished();
            }
        }
        if (!clock.isPaused()) {
            postInvalidateOnAnimation();
        }
    }

    private void show(BaseDanmaku item, BaseCacheStuffer stuffer) {
        stuffer.measure(item, paint, false);
        BaseCacheStuffer.Proxy proxy = danmakuContext.getCacheStufferProxy();
        if (proxy != null) {
            proxy.prepareDrawing(item, false);
        }
        int lines = item.paintHeight > 0 ? Math.max(1, (int) (getHeight() / item.paintHeight)) : 1;
        item.line = nextLine++ % lines;
        item.shown = true;
        if (callback != null) {
            callback.danmakuShown(item);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clickListener == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            long now = clock.time();
            List<BaseDanmaku> hits = new ArrayList<>();
            for (BaseDanmaku item : danmakus.items()) {
                if (item.shown && onScreen(item, now)) {
                    float left = leftOf(item, now);
                    float top = topOf(item);
                    if (event.getX() >= left && event.getX() <= left + item.paintWidth
                            && event.getY() >= top && event.getY() <= top + item.paintHeight) {
                        hits.add(item);
                    }
                }
            }
            if (!hits.isEmpty()) {
                Danmakus tapped = new Danmakus();
                for (BaseDanmaku hit : hits) {
                    tapped.add(hit);
                }
                clickListener.onDanmakuClick(tapped);
                clickListener.onDanmakuClick(hits.get(hits.size() - 1));
                performClick();
            }
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
