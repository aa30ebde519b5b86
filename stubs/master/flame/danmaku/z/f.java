// Stand-in for the DanmakuFlameMaster library (master.flame.danmaku, bundled under shrunk names), which no registry serves: the view danmaku fly across.
package master.flame.danmaku.z;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import master.flame.danmaku.danmaku.model.Displayer;
import master.flame.danmaku.danmaku.model.v;
import master.flame.danmaku.danmaku.model.x;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.y;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws danmaku items flying from right to left on lines, each from its time on for the
 * crossing duration; taps on items are reported to the click listener.
 */
public class f extends View {
    private static final long BASE_DURATION = 3800;

    private final w clock = new w();
    private final v timer = new v();
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private master.flame.danmaku.danmaku.model.f danmakus = new master.flame.danmaku.danmaku.model.android.w();
    private DanmakuContext danmakuContext = DanmakuContext.z();
    private w.z_2 callback;
    private z_2 clickListener;
    private boolean prepared;
    private boolean finishReported;
    private int nextLine;

    /** Told which items were tapped. */
    public interface z_2 {
        /** All items under the tap. */
        void z(master.flame.danmaku.danmaku.model.f danmakus);

        /** The latest item under the tap. */
        void z(x danmaku);
    }

    public f(Context context) {
        this(context, null);
    }

    public f(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(18 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setCallback(w.z_2 callback) {
        this.callback = callback;
    }

    public void setOnDanmakuClickListener(z_2 listener) {
        this.clickListener = listener;
    }

    /** Takes the parser's items and the settings; the callback hears z() once prepared. */
    public void z(master.flame.danmaku.danmaku.z.z_2 parser, DanmakuContext context) {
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
                    callback.z();
                }
            }
        });
    }

    /** Whether the view is prepared. */
    public boolean z() {
        return prepared;
    }

    /** Whether the clock is paused. */
    public boolean y() {
        return clock.isPaused();
    }

    /** Starts the clock at 0. */
    public void w() {
        clock.start();
        finishReported = false;
        invalidate();
    }

    public void v() {
        clock.pause();
    }

    public void u() {
        clock.resume();
        invalidate();
    }

    /** Moves the clock; items due after the time will be shown again. */
    public void z(long time) {
        clock.seekTo(time);
        for (x item : danmakus.items()) {
            if (item.z >= time) {
                item.shown = false;
                finishReported = false;
            }
        }
        invalidate();
    }

    /** Draws through a hardware layer, or not. */
    public void z(boolean enabled) {
        setLayerType(enabled ? LAYER_TYPE_HARDWARE : LAYER_TYPE_NONE, null);
    }

    public long getCurrentTime() {
        return clock.time();
    }

    public master.flame.danmaku.danmaku.model.f getDanmakuList() {
        return danmakus;
    }

    /** Adds an item; it shows once the clock reaches its time. */
    public void z(x item) {
        danmakus.add(item);
        finishReported = false;
        invalidate();
    }

    /** Removes an item; null is ignored. */
    public void y(x item) {
        if (item != null && danmakus.remove(item)) {
            release(item);
            invalidate();
        }
    }

    /** Removes every item. */
    public void x() {
        for (x item : danmakus.items()) {
            release(item);
        }
        danmakus.clear();
        invalidate();
    }

    /** Stops the clock and drops every item; the view must be prepared again. */
    public void a() {
        clock.stop();
        x();
        prepared = false;
    }

    private void release(x item) {
        y.z_2 proxy = danmakuContext.getCacheStufferProxy();
        if (proxy != null && item.shown) {
            proxy.z(item);
        }
    }

    private long duration() {
        return (long) (BASE_DURATION / Math.max(0.1f, danmakuContext.getScrollSpeedFactor()));
    }

    private boolean onScreen(x item, long now) {
        return item.z <= now && now - item.z <= duration();
    }

    private float leftOf(x item, long now) {
        float progress = (now - item.z) / (float) duration();
        return getWidth() - (getWidth() + item.h) * progress;
    }

    private float topOf(x item) {
        return item.line * item.i;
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
            callback.z(timer);
        }
        boolean pending = false;
        y stuffer = danmakuContext.getCacheStuffer();
        for (x item : danmakus.items()) {
            if (item.z > now) {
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
                callback.y();
            }
        }
        if (!clock.isPaused()) {
            postInvalidateOnAnimation();
        }
    }

    private void show(x item, y stuffer) {
        stuffer.z(item, paint, false);
        y.z_2 proxy = danmakuContext.getCacheStufferProxy();
        if (proxy != null) {
            proxy.z(item, false);
        }
        int lines = item.i > 0 ? Math.max(1, (int) (getHeight() / item.i)) : 1;
        item.line = nextLine++ % lines;
        item.shown = true;
        if (callback != null) {
            callback.z(item);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clickListener == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            long now = clock.time();
            List<x> hits = new ArrayList<>();
            for (x item : danmakus.items()) {
                if (item.shown && onScreen(item, now)) {
                    float left = leftOf(item, now);
                    float top = topOf(item);
                    if (event.getX() >= left && event.getX() <= left + item.h
                            && event.getY() >= top && event.getY() <= top + item.i) {
                        hits.add(item);
                    }
                }
            }
            if (!hits.isEmpty()) {
                master.flame.danmaku.danmaku.model.android.w tapped = new master.flame.danmaku.danmaku.model.android.w();
                for (x hit : hits) {
                    tapped.add(hit);
                }
                clickListener.z(tapped);
                clickListener.z(hits.get(hits.size() - 1));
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
