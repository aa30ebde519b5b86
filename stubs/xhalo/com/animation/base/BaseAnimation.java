// Stand-in for the animation library bundled as xhalo.com.animation, which no registry serves: the base of its animations.
package xhalo.com.animation.base;

/**
 * An animation that tells a listener when it starts, repeats and ends.
 */
public abstract class BaseAnimation {

    /** Told when an animation starts, repeats and ends. */
    public interface Listener {
        void onAnimationStart(BaseAnimation animation);

        void onAnimationRepeat(BaseAnimation animation);

        void onAnimationEnd(BaseAnimation animation);
    }
}
