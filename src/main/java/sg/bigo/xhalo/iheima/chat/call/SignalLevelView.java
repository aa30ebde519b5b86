/*
 * Shows a two-sided signal quality badge from P2pCallManager.getSignalQuality(true) and (false).
 * bind attaches it to a view tree and runs the first updateLevel. Each update maps both values to
 * level 0, 1 or 2, sets the icon and text, and manages a 5-second hide task on the Handler. That
 * task, bind and setVisible share mVisible, so the visibility shown depends on the order they run
 * in.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import sg.bigo.xhalo.R;

public class SignalLevelView {
    public SignalLevelView(Handler h, Context context) {
        this.mH = h;
        this.mContext = context;
    }

    private Handler mH;
    View mLevelBg;
    /**
     * Cleared by the hide task. While it is false, setVisible(true) still hides the view, until
     * bind or a drop to level 0 sets it again.
     */
    boolean mVisible = true;
    private boolean mAllowShow = true;
    boolean mEnabled = true;
    private Context mContext;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public void setAllowShow(boolean allowShow) {
        this.mAllowShow = allowShow;
    }

    public void setVisible(boolean visible) {
        if (mLevelBg != null) {
            int setV = 0;
            // 0 and 8 are View.VISIBLE and View.GONE; the view shows only if the caller asks and
            // the hide task has not run.
            if (visible && mVisible) {
                setV = 0;
            } else {
                setV = 8;
            }
            mLevelBg.setVisibility(setV);
        }
    }

    private TextView mLevelText;
    private ImageView mLevelIcon;
    /**
     * -1 means nothing shown yet; 0, 1 and 2 match the three level icons. bind resets it so the
     * first update re-applies the icon and hide timer.
     */
    private int mLevel = -1;

    public void bind(ViewGroup signalLevelView) {
        if (signalLevelView != null) {
            mLevel = -1;
            if (mH != null) {
                try {
                    mH.removeCallbacks(mHideThis);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (mLevelBg != null) {
                // Restores the previously bound background before the reference is replaced, so
                // that tree is not left hidden.
                mLevelBg.setVisibility(View.VISIBLE);
            }
            mAllowShow = true;
            mVisible = true;
            mLevelBg = signalLevelView.findViewById(R.id.singnal_level_bg);
            mLevelIcon = (ImageView) signalLevelView.findViewById(R.id.singnal_level_iv_new);
            mLevelText = (TextView) signalLevelView.findViewById(R.id.singnal_level_tv);
            updateLevel();
        }
    }

    /**
     * A single instance, so removeCallbacks matches the exact Runnable queued by postDelayed.
     */
    private Runnable mHideThis = new SignalHideRunnable(this);

    public void updateLevel() {
        double meter = P2pCallManager.getInstance(mContext.getApplicationContext()).getSignalQuality(
                true);
        double meter2 = P2pCallManager.getInstance(mContext.getApplicationContext()).getSignalQuality(
                false);
        if (mLevelBg != null && mLevelText != null && mLevelIcon != null) {
            // Adding 0.5 then casting rounds positive values to nearest: 30.4 gives 30, 30.5 gives
            // 31.
            int locale_sound_level = (int) (meter + 0.5d);
            int remote_sound_level = (int) (meter2 + 0.5d);

            // Either value at 30 or below means level 0. The icon, hide cancel and re-show happen
            // only on entering that level, while the text is set on every call; e.g. 20 and 50
            // give the local-weak text.
            if (locale_sound_level <= 30 || remote_sound_level <= 30) {
                if (mLevel != 0) {
                    mLevel = 0;
                    mLevelIcon
                            .setImageResource(R.drawable.xhalo_singnal_level_iv_new_0);
                    if (mH != null) {
                        try {
                            mH.removeCallbacks(mHideThis);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    mVisible = true;
                    if (mAllowShow) {
                        mLevelBg.setVisibility(View.VISIBLE);
                    }
                }
                if (locale_sound_level <= 30 && remote_sound_level <= 30) {
                    mLevelText.setText(mContext.getResources().getString(
                            R.string.xhalo_chat_p2p_call_signal_both_weak));
                } else if (locale_sound_level <= 30) {
                    mLevelText.setText(mContext.getResources().getString(
                            R.string.xhalo_chat_p2p_call_signal_local_weak));
                } else {
                    mLevelText.setText(mContext.getResources().getString(
                            R.string.xhalo_chat_p2p_call_signal_remote_weak));
                }
            } else {
                // Scheduled only when leaving -1 or 0, so staying at level 1 or 2 does not restart
                // the 5000 ms timer.
                if (mLevel <= 0) {
                    if (mH != null) {
                        try {
                            mH.removeCallbacks(mHideThis);
                            mH.postDelayed(mHideThis, 5000L);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                }
                if (locale_sound_level > 60 && remote_sound_level > 60) {
                    mLevel = 2;
                    mLevelIcon
                            .setImageResource(R.drawable.xhalo_singnal_level_iv_new_2);
                    mLevelText.setText(mContext.getResources().getString(
                            R.string.xhalo_chat_p2p_call_signal_both_strong));
                } else {
                    mLevel = 1;
                    mLevelIcon
                            .setImageResource(R.drawable.xhalo_singnal_level_iv_new_1);
                    // Example: local 50 and remote 70 give level 1 with the local-normal text,
                    // since only the local value is 60 or below.
                    if (locale_sound_level <= 60 && remote_sound_level <= 60) {
                        mLevelText.setText(mContext.getResources().getString(
                                R.string.xhalo_chat_p2p_call_signal_both_normal));
                    } else if (locale_sound_level <= 60) {
                        mLevelText.setText(mContext.getResources().getString(
                                R.string.xhalo_chat_p2p_call_signal_local_normal));
                    } else {
                        mLevelText.setText(mContext.getResources().getString(
                                R.string.xhalo_chat_p2p_call_signal_remote_normal));
                    }
                }
            }
        }
    }
}
