/*
 * Animates the AnimatedImageSpan frames inside the text by timing them against the uptime clock.
 * setText collects the spans and their frame end times. Each onDraw picks every span's frame from
 * the elapsed time modulo its cycle, then invalidates again while the view is attached and not
 * paused, so drawing loops. pause and resume shift the span start times so that a pause skips no
 * frames.
 */
package sg.bigo.xhalo.iheima.widget.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.TextView;

import java.util.List;

import sg.bigo.drarimex.iheima.animation.AnimatedImageSpan;

/**
 * 支持Gif的TextView
 */
public class GifAnimationSpanTextView extends TextView{
    /**
     * Spans from the latest SpannableString text; the SparseArrays below are keyed by each span's
     * position in this array.
     */
    private AnimatedImageSpan[] spans;
    //是否开启动画
    private boolean animating = true;
    private boolean attached = false;
    //每个span的帧索引集合
    private SparseArray<List<Integer>> frameIndexes = new SparseArray<List<Integer>>();
    //开始时间
    private SparseArray<Long> frameStartTimes = new SparseArray<Long>();
    //暂停开始时间
    private long pausedAt = 0;

    public GifAnimationSpanTextView(Context context){
        super(context);
    }

    public GifAnimationSpanTextView(Context context,AttributeSet attrs){
        super(context,attrs);
    }

    public GifAnimationSpanTextView(Context context,AttributeSet attrs,int defStyle){
        super(context,attrs,defStyle);
    }

    @Override
    public void setText(CharSequence text,BufferType type){
        super.setText(text,type);
        // The previous text's spans are released before the field is replaced.
        if(spans != null){
            //释放旧的span
            for (AnimatedImageSpan span:spans){
                span.release();
            }
            spans = null;
        }
        // Only a SpannableString is scanned; any other text leaves spans null, so onDraw skips
        // animating.
        if(text instanceof SpannableString){
            SpannableString ss = (SpannableString)text;
            spans = ss.getSpans(0,ss.length(),AnimatedImageSpan.class);
            if(spans != null && spans.length != 0){
                frameIndexes.clear();
                for(int i=0;i<spans.length;i++){
                    //存储每一帧的关键帧索引
                    frameIndexes.put(i,spans[i].getFrameEndTimes());
                    frameStartTimes.put(i,0L);
                }
                invalidate();
            }
            /*
             * 暂停时间为0
             */
            pausedAt = 0;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        attached = true;
        super.onAttachedToWindow();
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean hasSpans = spans != null && spans.length != 0;
        if(hasSpans){
            long currentTime = SystemClock.uptimeMillis();
            for(int i=0;i<spans.length;i++){
                List<Integer> indexes = frameIndexes.get(i);
                if(indexes == null || indexes.isEmpty()){
                    continue;
                }
                //最后一个关键帧表示一轮循环结束时间
                long cycleLength = indexes.get(indexes.size()-1);
                //不大于0,无效
                if(cycleLength <= 0){
                    continue;
                }
                long start = frameStartTimes.get(i);
                //第一次刷新,就重置开始时间
                if(start == 0 && spans[i].isFinished()){
                    frameStartTimes.put(i,currentTime);
                }
                if(start != 0){
                    // Example: end times [100, 250, 400] give a 400 ms cycle. At 1130 ms after the
                    // start, 1130 % 400 = 330, which findFrameIndex maps to frame 2.
                    long timeIntoCycle = (currentTime-start)%cycleLength;
                    //查找对应的帧索引
                    int pos = findFrameIndex((int)timeIntoCycle,indexes);
                    //设置当前帧位置
                    spans[i].setCurrentFrame(pos);
                }else{
                    //休眠,将帧索引让初次位置
                    spans[i].setCurrentFrame(0);
                }
            }
        }
        super.onDraw(canvas);
        // Each draw schedules the next one. The loop stops when the view is detached or paused, or
        // has no spans, and onAttachedToWindow and resume restart it.
        if(hasSpans && attached && animating){
            invalidate();
        }
    }
    
    /**
     * Returns the first frame whose end time is at or after the given time, so a time of exactly
     * 100 with [100, 250, 400] is frame 0.
     */
    private int findFrameIndex(int time, List<Integer> indexes) {
        for(int i=0; i<indexes.size(); i++){
            if(time <= indexes.get(i)){
                return i;
            }
        }

        return 0;
    }

    /**
     * Pause the animation
     */
    public void pause(){
        animating = false;
        // Only the first of repeated pause calls records the time, so the whole pause is counted
        // on resume.
        if(pausedAt == 0){
            pausedAt = SystemClock.uptimeMillis();
        }
    }

    /**
     * Resumes the animation
     */
    public void resume(){
        animating = true;
        if(pausedAt != 0){
            //累加暂停时间
            long timeNow = SystemClock.uptimeMillis();
            // Started clocks move forward by the paused span. For example, start 1000, paused at
            // 1500 and resumed at 4500 gives a start of 4000, so the elapsed time is again 500 ms.
            long pausedDuration = timeNow-pausedAt;
            for(int index=0;index<frameStartTimes.size();index++){
                long start = frameStartTimes.get(index);
                if(start != 0){
                    frameStartTimes.put(index,start+pausedDuration);
                }
            }
            pausedAt = 0;
        }
        invalidate();
    }
}
