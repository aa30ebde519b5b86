/*
 * A call-answer style slider: a press within touchPadding of the center button starts a drag. The
 * button follows the finger, clamped to the distance from the layout's center to the right
 * button's center, and snaps onto the nearest enabled direction button whose center lies within
 * snapRadius. Slots are numbered 1 left, 2 top, 3 right, 4 bottom, and the MOVE snapping,
 * findNearestSlot and disableSlot all share that numbering. On release a snapped slot goes to the
 * listener, while an unsnapped drag puts the button back at zero margins and restarts the ripple
 * that DOWN stopped.
 */
package sg.bigo.xhalo.iheima.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.util.DensityUtils;

public class RingslideView extends FrameLayout{
    /**
     * Field initializers run after the superclass constructor, so getContext() is already set
     * here. The padding is added to each side of the center button's bounds, so the hit area is a
     * rectangle, not a circle.
     */
    final int touchPadding = DensityUtils.dpToPx(getContext(), 20.0F);   // 中心按钮触发半径
    CorrugatedView corrugatedView;    // 涟漪View
    ImageView centerView;             // 中心按钮
    FrameLayout.LayoutParams centerParams;  // 中心按钮位置
    ImageView leftView, rightView, topView, bottomView; // 四个方向的按钮
    /**
     * Set on every MOVE from findNearestSlot and read on UP/CANCEL; only a later MOVE that lands
     * away from every slot sets it back to 0.
     */
    int activeSlot = 0;               // 当前所在方向，0表示中间不激活
    /**
     * Cleared only by disableSlot; a disabled slot gets Integer.MAX_VALUE in findNearestSlot and
     * so is never snapped to.
     */
    boolean leftEnabled = true, topEnabled = true, rightEnabled = true, bottomEnabled = true;   // 方向是否激活标记

    /**
     * Compared squared against the squared distances from snapDistance, which avoids a square root
     * per slot.
     */
    final int snapRadius = DensityUtils.dpToPx(getContext(), 45.0F);    // 方向吸附触发半径

    public RingslideView(Context context) {
        this(context, null);
    }

    public RingslideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("NewApi")
    public RingslideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        inflate(context, R.layout.xhalo_widget_callingslideview, this);
        corrugatedView = (CorrugatedView)findViewById(R.id.slidecallview);
        centerView = (ImageView)findViewById(R.id.slide_call_center);
        centerParams = (LayoutParams)centerView.getLayoutParams();
        leftView = (ImageView)findViewById(R.id.slide_call_left);
        rightView = (ImageView)findViewById(R.id.slide_call_right);
        topView = (ImageView)findViewById(R.id.slide_call_top);
        bottomView = (ImageView)findViewById(R.id.slide_call_bottom);
        corrugatedView.startAnimation();
    }

    /**
     * Finger position at ACTION_DOWN; every MOVE offset is measured from it, not from the button's
     * current place.
     */
    int downX, downY;
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean ret = false;

        int eventAction = event.getAction();
        switch (eventAction) {
        case MotionEvent.ACTION_DOWN:
            // When the press misses the padded button, false is returned and Android sends the
            // rest of that gesture elsewhere, so MOVE and UP only run for drags that began on the
            // button.
            if (centerView.getLeft() - touchPadding <= event.getX() && event.getX() <= centerView.getRight() + touchPadding
                    && centerView.getTop() - touchPadding <= event.getY() && event.getY() <= centerView.getBottom() + touchPadding) {

                centerView.setImageResource(R.drawable.xhalo_callingfloat_touch);

                downX = (int) event.getX();
                downY = (int) event.getY();

                // DOWN停止涟漪动画
                corrugatedView.stopAnimation();
                ret = true;
            }

            break;
        case MotionEvent.ACTION_MOVE:
            int offsetX = (int) event.getX() - downX;
            int offsetY = (int) event.getY() - downY;

            // 中心按钮的偏移不超过右侧按钮到中心的距离
            int viewRadius = (rightView.getLeft() + rightView.getRight() - getWidth()) >> 1;
            int distance = (int) Math.sqrt(offsetX * offsetX + offsetY * offsetY);
            if (distance > viewRadius) {
                // Scales the vector down to length viewRadius and keeps its direction: an offset
                // of (200, 0) with viewRadius 130 becomes (130, 0).
                offsetX = (int) ((float) offsetX * viewRadius / distance);
                offsetY = (int) ((float) offsetY * viewRadius / distance);
            }

            // 判断当前位于哪个方向，吸附到方向上
            int nearSlot = findNearestSlot((getWidth() >> 1) + offsetX, (getHeight() >> 1) + offsetY);
            if (nearSlot != activeSlot) {
                activeSlot = nearSlot;
            }
            // Once snapped, the button jumps to that slot's center, expressed like viewRadius as
            // slot center minus layout center.
            if (nearSlot == 1) {
                offsetX = (leftView.getLeft() + leftView.getRight() - getWidth()) >> 1;
                offsetY = (leftView.getTop() + leftView.getBottom() - getHeight()) >> 1;
            } else if (nearSlot == 2) {
                offsetX = (topView.getLeft() + topView.getRight() - getWidth()) >> 1;
                offsetY = (topView.getTop() + topView.getBottom() - getHeight()) >> 1;
            } else if (nearSlot == 3) {
                offsetX = (rightView.getLeft() + rightView.getRight() - getWidth()) >> 1;
                offsetY = (rightView.getTop() + rightView.getBottom() - getHeight()) >> 1;
            } else if (nearSlot == 4) {
                offsetX = (bottomView.getLeft() + bottomView.getRight() - getWidth()) >> 1;
                offsetY = (bottomView.getTop() + bottomView.getBottom() - getHeight()) >> 1;
            }

            // The offset is applied as margins; zero margins are the rest position that UP
            // restores.
            centerParams.leftMargin = offsetX;
            centerParams.topMargin = offsetY;
            centerView.setLayoutParams(centerParams);

            ret = true;

            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:

            // After a snapped release the button stays on the slot and activeSlot keeps its value;
            // only the unsnapped case resets the image, margins and ripple.
            if (activeSlot != 0) {
                // 滑动到四个方向之一,回调方向
                if (slideResultListener != null) {
                    slideResultListener.onSlideResult(activeSlot);
                }
            } else {
                // 回到中间，启动涟漪动画
                activeSlot = 0;

                centerParams.leftMargin = 0;
                centerParams.topMargin = 0;
                centerView.setLayoutParams(centerParams);

                centerView.setImageResource(R.drawable.xhalo_callingfloat_normal);

                // UP启动涟漪动画
                corrugatedView.startAnimation();
            }

            ret = true;

            break;
        default:
            ret = true;
            break;
        }

        return ret;
    }

    /**
     * Squared Euclidean distance between two points; e.g. (10, 0) and (40, 40) give 900 + 1600 =
     * 2500.
     */
    int snapDistance(int inX, int inY, int outX, int outY) {
        return (inX - outX) * (inX - outX) + (inY - outY) * (inY - outY);
    }

    private int findNearestSlot(int inX, int inY) {
        int distanceLeft = leftEnabled ? snapDistance(inX, inY, (leftView.getLeft() + leftView.getRight()) >> 1, (leftView.getTop() + leftView.getBottom()) >> 1) : Integer.MAX_VALUE;
        int distanceRight = rightEnabled ? snapDistance(inX, inY, (rightView.getLeft() + rightView.getRight()) >> 1, (rightView.getTop() + rightView.getBottom()) >> 1) : Integer.MAX_VALUE;
        int distanceTop = topEnabled ? snapDistance(inX, inY, (topView.getLeft() + topView.getRight()) >> 1, (topView.getTop() + topView.getBottom()) >> 1) : Integer.MAX_VALUE;
        int distanceBottom = bottomEnabled ? snapDistance(inX, inY, (bottomView.getLeft() + bottomView.getRight()) >> 1, (bottomView.getTop() + bottomView.getBottom()) >> 1) : Integer.MAX_VALUE;

        int snap = Math.min(Math.min(distanceLeft, distanceRight), Math.min(distanceTop, distanceBottom));
        // If nothing enabled is within range, including when all four are disabled, the result is
        // 0. Ties go to the first match in the order left, top, right, bottom.
        if (snap <= snapRadius * snapRadius) {
            if (snap == distanceLeft) {
                return 1;
            }
            if (snap == distanceTop) {
                return 2;
            }
            if (snap == distanceRight) {
                return 3;
            }
            if (snap == distanceBottom) {
                return 4;
            }
        }

        return 0;
    }

    SlideResultListener slideResultListener;
    /**
     * The listener may be null; UP then reports nothing.
     */
    public void setmISlideResult(SlideResultListener slideResultListener) {
        this.slideResultListener = slideResultListener;
    }

    /**
     * 屏蔽方向
     *
     * @param slot
     *            方向
     */
    public void disableSlot(int slot) {
        // Other slot values do nothing. INVISIBLE keeps the button's layout space, so the other
        // buttons, and the viewRadius measured from the right button, do not move.
        if (slot == 1) {
            leftEnabled = false;
            leftView.setVisibility(View.INVISIBLE);
            findViewById(R.id.slide_call_left_arrow).setVisibility(View.GONE);
        } else if (slot == 2) {
            topEnabled = false;
            topView.setVisibility(View.INVISIBLE);
            findViewById(R.id.slide_call_top_arrow).setVisibility(View.GONE);
        } else if (slot == 3) {
            rightEnabled = false;
            rightView.setVisibility(View.INVISIBLE);
            findViewById(R.id.slide_call_right_arrow).setVisibility(View.GONE);
        } else if (slot == 4) {
            bottomEnabled = false;
            bottomView.setVisibility(View.INVISIBLE);
            findViewById(R.id.slide_call_bottom_arrow).setVisibility(View.GONE);
        }
    }

    public void setRightResourseId(int id) {
        if (rightView != null) {
            rightView.setImageResource(id);
        }
    }
}
