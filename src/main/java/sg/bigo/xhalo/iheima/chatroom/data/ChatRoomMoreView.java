/*
 * Composite view that inflates a panel with three tappable items (music, dice and lucky money) and
 * swaps the music icon for a frame animation while music is playing. The constructor inflates and
 * looks up every child view, so setListeners and the visibility setters work at any point after
 * construction. The animation drawable is created on the first play, reused after that, and
 * stopped on a stop request or when the view is detached from its window.
 */
package sg.bigo.xhalo.iheima.chatroom.data;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.prefs.AppPrefs;

public class ChatRoomMoreView extends RelativeLayout {

    private RelativeLayout displayMusicView;
    private TextView diceText;
    private TextView luckyMoneyText;
    private ImageView musicIcon;
    private ImageView musicPlayAnimationView;
    private boolean opType;
    private AnimationDrawable playAnimation;

    public ChatRoomMoreView(Context context) {
        this(context, null);
    }

    public ChatRoomMoreView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    private void initView() {
        // Inflated without a parent and then attached with addView, so the inflated root becomes a
        // single child of this RelativeLayout.
        View view = inflate(getContext(), R.layout.xhalo_widget_chatroom_more_view, null);
        this.displayMusicView = (RelativeLayout) view.findViewById(R.id.tv_chat_room_display_music);
        this.diceText = (TextView) view.findViewById(R.id.tv_dice);
        this.luckyMoneyText = (TextView) view.findViewById(R.id.tv_lucky_money);
        // The lucky-money item is set to GONE when the red packet module preference is off, so it
        // takes no space in the layout.
        if (!AppPrefs.isModuleEnableRedPacket(getContext())) {
            this.luckyMoneyText.setVisibility(View.GONE);
        }
        this.musicIcon = (ImageView) view.findViewById(R.id.iv_music_icon);
        this.musicPlayAnimationView = (ImageView) view.findViewById(R.id.iv_music_play_animation);
        addView(view);
    }

    /**
     * All three items share the same click and touch listeners, so those listeners must tell the
     * items apart by the View they receive.
     */
    public void setListeners(OnClickListener clickListener, OnTouchListener touchListener) {
        this.displayMusicView.setOnClickListener(clickListener);
        this.displayMusicView.setOnTouchListener(touchListener);
        this.diceText.setOnClickListener(clickListener);
        this.diceText.setOnTouchListener(touchListener);
        this.luckyMoneyText.setOnClickListener(clickListener);
        this.luckyMoneyText.setOnTouchListener(touchListener);
    }

    public void setDisplayMusicVisible(boolean visible) {
        if (visible) {
            this.displayMusicView.setVisibility(View.VISIBLE);
        } else {
            this.displayMusicView.setVisibility(View.GONE);
        }
    }

    public void setOpType(boolean opType) {
        this.opType = opType;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.playAnimation != null && this.playAnimation.isRunning()) {
            this.playAnimation.stop();
        }
    }

    public void setOwnerPlayingMusic(boolean isPlaying) {
        if (!isPlaying) {
            // INVISIBLE rather than GONE keeps each view's space in the layout while the icon and
            // the animation view swap.
            this.musicPlayAnimationView.setVisibility(View.INVISIBLE);
            this.musicIcon.setVisibility(View.VISIBLE);
            if (this.playAnimation != null && this.playAnimation.isRunning()) {
                this.playAnimation.stop();
            }
        } else {
            this.musicPlayAnimationView.setVisibility(View.VISIBLE);
            this.musicIcon.setVisibility(View.INVISIBLE);
            if (this.playAnimation == null) {
                // Loaded only on the first play and reused afterwards; the isRunning checks stop
                // repeated calls from restarting a running animation or stopping an idle one.
                this.playAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.xhalo_music_play_animation);
            }
            this.musicPlayAnimationView.setImageDrawable(this.playAnimation);
            if (this.playAnimation != null && !this.playAnimation.isRunning()) {
                this.playAnimation.start();
            }
        }
    }
}
