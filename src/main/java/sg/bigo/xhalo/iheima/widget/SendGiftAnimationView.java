package sg.bigo.xhalo.iheima.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import sg.bigo.drarimex.iheima.image.YYNormalImageView;

/**
 * Flies a gift's icon over the chat room: from the sender to the middle while growing, a short
 * stay, then on to the receiver while shrinking. The listener hears the start and the end.
 */
public class SendGiftAnimationView extends FrameLayout {

    /** Told when the flight starts and ends. */
    public interface OnAnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }

    private final YYNormalImageView iconView;
    private OnAnimationListener listener;

    public SendGiftAnimationView(Context context) {
        super(context);
        iconView = new YYNormalImageView(context);
        // 48 dp, e.g. 144 px at a density of 3.0.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                context.getResources().getDisplayMetrics());
        addView(iconView, new FrameLayout.LayoutParams(size, size));
        iconView.setVisibility(INVISIBLE);
    }

    public void setOnAnimationListener(OnAnimationListener listener) {
        this.listener = listener;
    }

    /**
     * Plays the flight of the icon at the url: from (startX, startY) to (originX, originY) scaling
     * from startScale to endScale in firstDuration, a stay of stayDuration, then to (endX, endY)
     * scaling back to startScale in secondDuration. The positions are the icon's top left.
     */
    public void playGiftAnimation(String iconUrl, int startX, int startY, int originX, int originY,
            int endX, int endY, final float startScale, final float endScale, long firstDuration,
            final long secondDuration, final long stayDuration) {
        iconView.setImageUrl(iconUrl);
        iconView.setX(startX);
        iconView.setY(startY);
        iconView.setScaleX(startScale);
        iconView.setScaleY(startScale);
        // Made visible before the listener hears the start.
        iconView.setVisibility(VISIBLE);
        if (listener != null) {
            listener.onAnimationStart();
        }
        // Final copies, for use inside the first phase's listener.
        final int toX = endX;
        final int toY = endY;
        // The start delay is reset because a ViewPropertyAnimator keeps its settings between runs:
        // without this, the stay delay of a previous flight would also delay this first phase.
        iconView.animate().x(originX).y(originY).scaleX(endScale).scaleY(endScale).setStartDelay(0)
                .setDuration(firstDuration).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The second phase starts only when the first ends; stayDuration is its
                        // start delay, which makes the stay in the middle.
                        iconView.animate().x(toX).y(toY).scaleX(startScale).scaleY(startScale)
                                .setStartDelay(stayDuration).setDuration(secondDuration)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        // Hidden only when the second phase ends, then the
                                        // listener hears the end.
                                        iconView.setVisibility(INVISIBLE);
                                        if (listener != null) {
                                            listener.onAnimationEnd();
                                        }
                                    }
                                });
                    }
                });
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the running phase, so it does not keep animating a view no longer in a window.
        iconView.animate().cancel();
        super.onDetachedFromWindow();
    }
}
