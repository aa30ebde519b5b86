/*
 * Slide-to-select control: a center handle that the user drags toward one of four target icons
 * (left, top, right, bottom) inflated from a layout around a CorrugatedView. A touch must start on
 * or near the handle. While the finger moves, the handle follows it within a radius taken from the
 * right icon's offset, and it snaps onto the nearest enabled icon within snapDistance. Releasing
 * over a target reports its index (1 left, 2 top, 3 right, 4 bottom) to OnIndexChangedListener;
 * releasing elsewhere returns the handle and restarts the animation. hideTarget takes targets out
 * of play.
 */
package com.yy.iheima.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yy.iheima.util.DensityUtil;
import com.yy.yymeet.R;

public class RingslideView extends FrameLayout {

    CorrugatedView corrugatedView;
    ImageView centerImage;// 触摸位置的图标
    LayoutParams centerLayoutParams;
    ImageView leftImage;
    ImageView rightImage;
    ImageView topImage;
    ImageView bottomImage;
    /**
     * Extra margin of 20 dp around the handle within which a DOWN event still grabs it.
     */
    final int touchSlop = DensityUtil.dipToPx(getContext(), 20);

    OnIndexChangedListener slideListener;

    // 当前点击点的x坐标
    int touchDownX;
    // 当前点击点的y坐标
    int touchDownY;

    /** 当前选中 1.2.3.4 的东东, 0未选中 */
    int activeTarget = 0;

    // 每个snapDistance区域是否可用
    boolean leftEnabled = true;
    boolean topEnabled = true;
    boolean rightEnabled = true;
    boolean bottomEnabled = true;

    /**
     * A handle center within 45 dp of an icon center selects it; findNearestTarget compares
     * against the square of this value.
     */
    final int snapDistance = DensityUtil.dipToPx(getContext(), 45);

    public void setmISlideResult(OnIndexChangedListener slideResult) {
        slideListener = slideResult;
    }

    public RingslideView(Context context) {
        this(context, null);
    }

    public RingslideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("NewApi")
    public RingslideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The inflated layout must provide every id looked up below, or the casts and
        // getLayoutParams calls fail.
        View.inflate(context, R.layout.widget_callingslideview, this);

        corrugatedView = (CorrugatedView) this.findViewById(R.id.slidecallview);
        centerImage = (ImageView) findViewById(R.id.slide_call_center);
        // The params object is mutated on each move; its margins act as offsets from the view
        // center, which assumes the handle rests centered.
        centerLayoutParams = (LayoutParams) centerImage.getLayoutParams();
        leftImage = (ImageView) findViewById(R.id.slide_call_left);
        rightImage = (ImageView) findViewById(R.id.slide_call_right);
        topImage = (ImageView) findViewById(R.id.slide_call_top);
        bottomImage = (ImageView) findViewById(R.id.slide_call_bottom);
        corrugatedView.startAnimation();
    }

    /**
     * 返回值为true时view才能获得MOVE和UP事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // DOWN: stop corrugatedView animation if the touch is on the center image
            if (centerImage.getLeft() - touchSlop <= event.getX() && event.getX() <= centerImage.getRight() + touchSlop && centerImage.getTop() - touchSlop <= event.getY()
                    && event.getY() <= centerImage.getBottom() + touchSlop) {
                centerImage.setImageResource(R.drawable.callingfloat_touch);// 改变触摸点的图
                touchDownX = (int) event.getX();// 当前点击点的x坐标
                touchDownY = (int) event.getY();// 当前点击点的y坐标
                corrugatedView.stopAnimation();

            } else {
                // Returning false on DOWN declines the gesture, so this view receives no MOVE or
                // UP for it.
                return false;
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            // MOVE: change centerImage location
            int marginCenterX = (int) event.getX() - touchDownX;
            int marginCenterY = (int) event.getY() - touchDownY;

            // The drag limit is the horizontal offset of the right icon's center from the view
            // center. With a width of 600 and the right icon spanning 480 to 560, it is (1040 -
            // 600) >> 1 = 220.
            int snapDistanceLerp = (rightImage.getLeft() + rightImage.getRight() - this.getWidth()) >> 1;
            // 当前点离中心点的距离
            int distance = (int) Math.sqrt(marginCenterX * marginCenterX + marginCenterY * marginCenterY);
            // 如果距离大于中心到snap区域中心点的距离，那么设置距离为center到snap中心点的距离
            if (distance > snapDistanceLerp) {
                marginCenterX = (int) ((float) marginCenterX * snapDistanceLerp / distance);
                marginCenterY = (int) ((float) marginCenterY * snapDistanceLerp / distance);
            }

            // 获得当前点附近的target区域
            int target = findNearestTarget((this.getWidth() >> 1) + marginCenterX, (this.getHeight() >> 1) + marginCenterY);
            if (target != activeTarget) {
                activeTarget = target;
            }

            // 就算居中后的marginCenterX和marginCenterY
            if (target == 1) {
                marginCenterX = (leftImage.getLeft() + leftImage.getRight() - this.getWidth()) >> 1;
                marginCenterY = (leftImage.getTop() + leftImage.getBottom() - this.getHeight()) >> 1;
            } else if (target == 2) {
                marginCenterX = (topImage.getLeft() + topImage.getRight() - this.getWidth()) >> 1;
                marginCenterY = (topImage.getTop() + topImage.getBottom() - this.getHeight()) >> 1;
            } else if (target == 3) {
                marginCenterX = (rightImage.getLeft() + rightImage.getRight() - this.getWidth()) >> 1;
                marginCenterY = (rightImage.getTop() + rightImage.getBottom() - this.getHeight()) >> 1;
            } else if (target == 4) {
                marginCenterX = (bottomImage.getLeft() + bottomImage.getRight() - this.getWidth()) >> 1;
                marginCenterY = (bottomImage.getTop() + bottomImage.getBottom() - this.getHeight()) >> 1;
            }
            centerLayoutParams.leftMargin = marginCenterX;
            centerLayoutParams.topMargin = marginCenterY;
            centerImage.setLayoutParams(centerLayoutParams);

        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // After a report, the handle stays snapped, the animation stays stopped and
            // activeTarget keeps its value.
            if (activeTarget != 0) {
                if (slideListener != null) {
                    // report the selected target
                    slideListener.onIndexChanged(activeTarget);
                }
            } else {
                // 抬起的时候 如果activeTarget为0 返回原始状态
                activeTarget = 0;
                // Zero margins put the handle back at its resting place.
                centerLayoutParams.leftMargin = 0;
                centerLayoutParams.topMargin = 0;
                centerImage.setLayoutParams(centerLayoutParams);
                centerImage.setImageResource(R.drawable.callingfloat_normal);
                corrugatedView.startAnimation();
            }
        }
        // Returning true keeps MOVE and UP events coming for a gesture accepted on DOWN.
        return true;
    }

    /**
     * 判断target与当前圆心的关系
     * 
     * @param centerx 当前圆心x
     * @param centery 当前圆心y
     * @return 根据当前center点所在位置判断得到的选择区域 0在空白区,1左中心点,2上中心点,3右中心点,4底部中心点
     */
    private int findNearestTarget(int centerx, int centery) {
        // Squared distances from the point to each enabled icon's center; disabled icons stay at
        // Integer.MAX_VALUE, so they can never pass the snap test.
        int leftimageCenterDistance = Integer.MAX_VALUE;
        if (leftEnabled) {
            leftimageCenterDistance = (((leftImage.getLeft() + leftImage.getRight()) >> 1) - centerx) * (((leftImage.getLeft() + leftImage.getRight()) >> 1) - centerx)
                    + (((leftImage.getTop() + leftImage.getBottom()) >> 1) - centery) * (((leftImage.getTop() + leftImage.getBottom()) >> 1) - centery);
        }
        int rightimageCenterDistance = Integer.MAX_VALUE;
        if (rightEnabled) {
            rightimageCenterDistance = (((rightImage.getLeft() + rightImage.getRight()) >> 1) - centerx) * (((rightImage.getLeft() + rightImage.getRight()) >> 1) - centerx)
                    + (((rightImage.getTop() + rightImage.getBottom()) >> 1) - centery) * (((rightImage.getTop() + rightImage.getBottom()) >> 1) - centery);
        }
        int topimageCenterDistance = Integer.MAX_VALUE;
        if (topEnabled) {
            topimageCenterDistance = (((topImage.getLeft() + topImage.getRight()) >> 1) - centerx) * (((topImage.getLeft() + topImage.getRight()) >> 1) - centerx)
                    + (((topImage.getTop() + topImage.getBottom()) >> 1) - centery) * (((topImage.getTop() + topImage.getBottom()) >> 1) - centery);
        }
        int bottomimageCenterDistance = Integer.MAX_VALUE;
        if (bottomEnabled) {
            bottomimageCenterDistance = (((bottomImage.getLeft() + bottomImage.getRight()) >> 1) - centerx) * (((bottomImage.getLeft() + bottomImage.getRight()) >> 1) - centerx)
                    + (((bottomImage.getTop() + bottomImage.getBottom()) >> 1) - centery) * (((bottomImage.getTop() + bottomImage.getBottom()) >> 1) - centery);
        }

        int smallDistance = Math.min(Math.min(leftimageCenterDistance, rightimageCenterDistance),
                Math.min(topimageCenterDistance, bottomimageCenterDistance));
        // Ties resolve in the order left, top, right, bottom. With snapDistance 45 px the limit is
        // 2025: a point 40 px beside the left icon's center and 10 px below it gives 1600 + 100 =
        // 1700, so the method returns 1.
        if (smallDistance <= snapDistance * snapDistance) {
            if (smallDistance == leftimageCenterDistance) {
                return 1;
            } else if (smallDistance == topimageCenterDistance) {
                return 2;
            } else if (smallDistance == rightimageCenterDistance) {
                return 3;
            } else if (smallDistance == bottomimageCenterDistance) {
                return 4;
            }
        }
        return 0;
    }

    /**
     * 隐藏响应图标
     */
    public void hideTarget(int target) {
        // INVISIBLE keeps the icon's layout space, so the other icons do not shift, while its
        // arrow is removed with GONE; values outside 1 to 4 are ignored.
        if (target == 1) {
            leftEnabled = false;
            leftImage.setVisibility(View.INVISIBLE);
            findViewById(R.id.slide_call_left_arrow).setVisibility(View.GONE);
        } else if (target == 2) {
            topEnabled = false;
            topImage.setVisibility(View.INVISIBLE);
            findViewById(R.id.slide_call_top_arrow).setVisibility(View.GONE);
        } else if (target == 3) {
            rightEnabled = false;
            rightImage.setVisibility(View.INVISIBLE);
            findViewById(R.id.slide_call_right_arrow).setVisibility(View.GONE);
        } else if (target == 4) {
            bottomEnabled = false;
            bottomImage.setVisibility(View.INVISIBLE);
            findViewById(R.id.slide_call_bottom_arrow).setVisibility(View.GONE);
        }

    }

    public void setRightResourseId(int resource) {
        if(rightImage!=null)
            rightImage.setImageResource(resource);
    }
}
