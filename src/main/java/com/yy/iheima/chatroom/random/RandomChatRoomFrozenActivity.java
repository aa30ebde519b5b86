package com.yy.iheima.chatroom.random;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.image.ImageCacheManager;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.widget.topbar.RoomTopBar;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.sdk.outlet.GroupLet;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

import java.util.Timer;

/**
 * Shown instead of the random rooms while the user is frozen out of them: the user's avatar on a
 * blurred background, how long the freeze lasts and a countdown of the time left (days, or hours
 * and minutes as digit images). A freeze found to be over opens the assigning screen.
 */
public class RandomChatRoomFrozenActivity extends BaseActivity {
    static final String TAG = "RandomChatRoomFrozenActivity";

    /**
     * Indexed by the digit, 0 to 9.
     */
    private static final int[] DIGITS = {R.drawable.count_down_0, R.drawable.count_down_1, R.drawable.count_down_2,
            R.drawable.count_down_3, R.drawable.count_down_4, R.drawable.count_down_5, R.drawable.count_down_6,
            R.drawable.count_down_7, R.drawable.count_down_8, R.drawable.count_down_9};

    /**
     * The time left, counted down by decrementTime.
     */
    int days;
    int hours;
    int minutes;
    int seconds;

    RandomRoomFrozenAvatarView blurBackground;
    TextView frozenLengthText;
    TextView remainDayText;
    ImageView hourTensImage;
    ImageView hourOnesImage;
    ImageView colonImage;
    ImageView minuteTensImage;
    ImageView minuteOnesImage;

    private Timer countdownTimer;

    /** The count-down digit image of a number 0..9; other numbers show 0. */
    static int digitResource(RandomChatRoomFrozenActivity activity, int digit) {
        // Out-of-range values show the 0 image rather than throwing; 7 shows count_down_7, and 12
        // or -1 show count_down_0. The activity argument is not read.
        return digit >= 0 && digit < DIGITS.length ? DIGITS[digit] : DIGITS[0];
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_random_chat_room_frozen);
        RoomTopBar topBar = (RoomTopBar) findViewById(R.id.topbar);
        topBar.setTitle(getString(R.string.random_room_frozen_hint));
        topBar.setActionListener(new FrozenTopBarListener(this));
        blurBackground = (RandomRoomFrozenAvatarView) findViewById(R.id.iv_frozen_avatar);
        frozenLengthText = (TextView) findViewById(R.id.tv_frozen_length);
        remainDayText = (TextView) findViewById(R.id.tv_frozen_remain_day);
        hourTensImage = (ImageView) findViewById(R.id.iv_hour_tens);
        hourOnesImage = (ImageView) findViewById(R.id.iv_hour_ones);
        colonImage = (ImageView) findViewById(R.id.iv_count_down_colon);
        minuteTensImage = (ImageView) findViewById(R.id.iv_minute_tens);
        minuteOnesImage = (ImageView) findViewById(R.id.iv_minute_ones);
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        // The avatar and the freeze status are asked for each time the service is bound.
        loadAvatar();
        try {
            GroupLet.getRdRoomFrozenInfo(new FrozenStatusCallback(this));
        } catch (YYServiceUnboundException e) {
            BaseLogger.warn(TAG, "frozen info: service unbound");
        }
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled so no tick comes after destroy.
        stopCountdown();
        super.onDestroy();
    }

    /** Loads the user's head icon into the framed avatar. */
    private void loadAvatar() {
        try {
            ContactInfoStruct me = ContactInfoUtils.contactInfoByUid(this, ConfigOutlet.getUid());
            String url = me == null ? null : (TextUtils.isEmpty(me.headIconUrlBig) ? me.headIconUrl : me.headIconUrlBig);
            if (!TextUtils.isEmpty(url)) {
                ImageCacheManager.getInstance().getImageLoader().get(url, new BitmapLoadListener(this));
            }
        } catch (YYServiceUnboundException e) {
            BaseLogger.warn(TAG, "avatar: service unbound");
        }
    }

    /** Starts the count-down, one tick a second; the first tick shows the time at once. */
    final void startCountdown() {
        // Any running timer is stopped first so two never tick at once. java.util.Timer runs its
        // tasks on its own background thread.
        stopCountdown();
        countdownTimer = new Timer("random-room-frozen");
        countdownTimer.schedule(new CountdownTimerTask(this), 0, 1000);
    }

    private void stopCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * Takes one second off the time left, borrowing from minutes, hours and days; at zero the
     * freeze is over and the assigning screen is asked for again.
     */
    final void decrementTime() {
        // Borrowing example: 1 day 0:00:00 becomes 0 days 23:59:59, and 0:05:00 becomes 0:04:59.
        if (seconds > 0) {
            seconds--;
            return;
        }
        if (minutes > 0) {
            minutes--;
            seconds = 59;
        } else if (hours > 0) {
            hours--;
            minutes = 59;
            seconds = 59;
        } else if (days > 0) {
            days--;
            hours = 23;
            minutes = 59;
            seconds = 59;
        } else {
            // At zero the timer is stopped first, so the status is asked for only once.
            stopCountdown();
            try {
                GroupLet.getRdRoomFrozenInfo(new FrozenStatusCallback(this));
            } catch (YYServiceUnboundException e) {
                BaseLogger.warn(TAG, "frozen info: service unbound");
            }
        }
    }
}
