package sg.bigo.xhalo.iheima.widget.topbar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sg.bigo.xhalo.R;

/**
 * The top bar of a chat room: the back button, the room's name with a lock when it needs a
 * password, the room's id and member count under it, and the room menu on the right. Its clicks
 * go to the room screen's IRoomTopBarClick.
 */
public class RoomTopBar extends AbsTopBar {

    /** The room screen, told of the bar's clicks. */
    public interface IRoomTopBarClick {
        void onBackClick();

        void onTitleClick();

        void onMenuClick(View menu);
    }

    private TextView titleText;
    private TextView subTitleText;
    private TextView subIdText;
    private ImageView lockImage;
    private ImageView menuButton;
    private IRoomTopBarClick roomTopBarClick;

    public RoomTopBar(Context context) {
        super(context);
    }

    public RoomTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomTopBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Same truncating dp-to-pixel conversion as DefaultRightTopBar; for example, 56 dp at density
     * 3.0 gives 168 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * Runs inside the superclass constructor, so roomTopBarClick is still unset here. The
     * listeners read it at click time, so setting it later takes effect.
     */
    @Override
    public void setupViews() {
        Context ctx = getContext();
        int height = dp(56);

        ImageView back = new ImageView(ctx);
        back.setId(R.id.img_left);
        back.setImageResource(R.drawable.xhalo_chatroom_topbar_back_normal);
        back.setPadding(dp(8), 0, dp(8), 0);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before setmIRoomTopBarClick is called are ignored.
                if (roomTopBarClick != null) {
                    roomTopBarClick.onBackClick();
                }
            }
        });
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mainLayout.addView(back, lp);

        menuButton = new ImageView(ctx);
        menuButton.setId(R.id.img_right);
        menuButton.setImageResource(R.drawable.xhalo_btn_more_white);
        menuButton.setPadding(dp(8), 0, dp(8), 0);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (roomTopBarClick != null) {
                    // Passes the menu view itself to the room screen.
                    roomTopBarClick.onMenuClick(v);
                }
            }
        });
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mainLayout.addView(menuButton, lp);

        // The whole centre block, both title and id rows, takes the title click.
        LinearLayout center = new LinearLayout(ctx);
        center.setOrientation(LinearLayout.VERTICAL);
        center.setGravity(Gravity.CENTER);
        center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (roomTopBarClick != null) {
                    roomTopBarClick.onTitleClick();
                }
            }
        });
        LinearLayout titleRow = new LinearLayout(ctx);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        titleText = new TextView(ctx);
        titleText.setId(R.id.tv_title);
        titleText.setSingleLine(true);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleRow.addView(titleText);
        lockImage = new ImageView(ctx);
        lockImage.setImageResource(R.drawable.xhalo_chat_room_lock);
        // Hidden until setIsLock(true).
        lockImage.setVisibility(View.GONE);
        titleRow.addView(lockImage);
        center.addView(titleRow);
        LinearLayout subRow = new LinearLayout(ctx);
        subIdText = new TextView(ctx);
        subIdText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        subRow.addView(subIdText);
        subTitleText = new TextView(ctx);
        subTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        subTitleText.setPadding(dp(6), 0, 0, 0);
        subRow.addView(subTitleText);
        center.addView(subRow);
        // Centred on the whole bar with no rules against the side buttons, so a long title can run
        // under them.
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        mainLayout.addView(center, lp);
    }

    public void setmIRoomTopBarClick(IRoomTopBarClick click) {
        roomTopBarClick = click;
    }

    public void setTitle(CharSequence title) {
        titleText.setText(title);
    }

    /** The room's member count, next to its id. */
    public void setSubTitle(CharSequence subTitle) {
        subTitleText.setText(subTitle);
    }

    /** The room's public id. */
    public void setSubId(CharSequence subId) {
        subIdText.setText(subId);
    }

    /** Shows the lock after the name of a room that needs a password. */
    public void setIsLock(boolean locked) {
        lockImage.setVisibility(locked ? View.VISIBLE : View.GONE);
    }

    /**
     * Affects only the menu button; the centred title does not move either way.
     */
    public void setRightViewVisibility(int visibility) {
        menuButton.setVisibility(visibility);
    }
}
