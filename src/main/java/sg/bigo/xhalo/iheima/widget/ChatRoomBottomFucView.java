/*
 * Bottom input bar for a chat room, made of a text box, a send button and a speaker toggle. Input
 * is measured as a weight: one unit for each character matched by ASCII_PATTERN and two for any
 * other, against a limit of 30. Once the text passes that limit, splitInputIndex turns positive,
 * the box shows an error and sending is refused. A send passes checkCanSend, is handed to the
 * room's message manager, sets sendCooldown to 5 and posts cooldownRunnable one second later on
 * the main-thread handler. The speaker button flips the connection manager's audio route, and
 * onBaseEvent redraws the speaker icon from the current route.
 */
package sg.bigo.xhalo.iheima.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.chat.message.view.PasteEmojiEditText;
import sg.bigo.xhalo.iheima.chatroom.events.ChatRoomManager;
import sg.bigo.xhalo.iheima.chatroom.listener.RoomEventListener;
import sg.bigo.xhalo.iheima.emoji.EmojiManager;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.LinkdHelper;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

public class ChatRoomBottomFucView extends LinearLayout implements TextWatcher, View.OnClickListener, RoomEventListener {

    private static final String TAG = ChatRoomBottomFucView.class.getSimpleName();

    /**
     * A single-character class; characters it matches weigh 1 and all others weigh 2, in both
     * calcTextWeight and computeTextLength.
     */
    private static final Pattern ASCII_PATTERN = Pattern.compile("[a-z0-9A-Z~!@#$%^&*()_+=-`{}|\":?><';/.,]");

    PasteEmojiEditText contentEdit;
    Button sendButton;
    private TextView speakerView;
    private TextView changeView;

    private Toast toast;

    private InputMethodManager inputMethodManager;

    private String chatRoomId;
    private int myUid = 0;
    private boolean hideKeyboardOnSend = false;

    public ChatRoomBottomFucView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ChatRoomBottomFucView(Context context) {
        super(context);
        initView(context);
    }

    @TargetApi(11)
    public ChatRoomBottomFucView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.xhalo_layout_chat_room_bottom_fuc_view, this);
        contentEdit = (PasteEmojiEditText) findViewById(R.id.et_chatroom_content);
        contentEdit.addTextChangedListener(this);
        sendButton = (Button) findViewById(R.id.ib_chatroom_send);
        sendButton.setOnClickListener(this);
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        speakerView = (TextView) findViewById(R.id.tv_random_room_speaker);
        speakerView.setOnClickListener(this);
        changeView = (TextView) findViewById(R.id.tv_random_room_change);

        // If the service is not bound, the stack trace is printed and myUid and chatRoomId keep 0
        // and null; chatRoomId is the room that sendMessage sends to.
        try {
            myUid = ConfigServiceProxy.getRegionCode();
            chatRoomId = ConfigServiceProxy.getSessionKey();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * 超出长度限制的输入位置, 大于0时禁止发送
     */
    int splitInputIndex = 0;
    /**
     * Positive while sending is cooling down. It is set to 5 on each send and read by
     * afterTextChanged and checkCanSend.
     */
    int sendCooldown = 0;
    /**
     * Weight of the text before the current edit; computeTextLength takes its remaining budget
     * from this.
     */
    private int lastTextWeight = 0;
    private String lastSentMsg = "";
    Handler handler = new Handler(Looper.getMainLooper());
    Runnable cooldownRunnable = new SendButtonCountdown(this);

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            int textWeight = calcTextWeight(s.toString(), 0);
            String substr = s.toString().substring(start);
            // 2 * 15 is the limit of 30 weight units, which is 30 matched characters or 15 others.
            if (textWeight > 2 * 15) {
                splitInputIndex = s.length();
                // The cut point is computed only on the edit that crosses the limit; if the text
                // was already at or over it, the whole length is used. Example: lastTextWeight 28,
                // "abc" typed at start 28: budget 2 runs out at "c", so the index is 28 + 2 = 30.
                if (lastTextWeight < 2 * 15) {
                    splitInputIndex = start;
                    splitInputIndex += computeTextLength(substr);
                }
            } else {
                splitInputIndex = 0;
            }
            // Must be updated after computeTextLength, which reads the previous weight.
            lastTextWeight = textWeight;
        } else {
            lastTextWeight = 0;
        }
        LevelLogUtil.debug("devuser", "text:" + s + ", mSpliteInputIndex:" + splitInputIndex);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (splitInputIndex > 0) {
            contentEdit.setError(getContext().getString(R.string.xhalo_input_limit));
        } else {
            contentEdit.setError(null);
        }
        // Only the style changes, and the button stays clickable; checkCanSend repeats the limit
        // and cooldown checks on click.
        if (s.length() > 0 && sendCooldown <= 0 && splitInputIndex <= 0) {
            setSendBtnStyle(true);
        } else {
            setSendBtnStyle(false);
        }
    }

    public void setHideKeyboardOnSend(boolean isHide) {
        this.hideKeyboardOnSend = isHide;
    }

    /**
     * Spends the budget left by the previous weight (30 - lastTextWeight) at 1 per matched
     * character and 2 per other. It returns the index of the first character that overdraws the
     * budget, or 0 if it never does. Example: lastTextWeight 27, text "中a中": 3-2=1, 1-1=0, 0-2=-2,
     * so it returns 2.
     */
    public int computeTextLength(String text) {
        int costBalance = 2 * 15 - lastTextWeight;
        int length = 0;
        for (int loop = 0; loop < text.length(); ++loop) {
            String ch = text.substring(loop, loop + 1);
            if (ASCII_PATTERN.matcher(ch).matches()) {
                costBalance -= 1;
            } else {
                costBalance -= 2;
            }
            if (costBalance < 0) {
                length = loop;
                break;
            }
        }
        return length;
    }

    private String stripAsciiChars(String text) {
        // Each find deletes every copy of the matched character, so later finds of the same
        // character change nothing; the result has all matched characters removed.
        Matcher matcher = ASCII_PATTERN.matcher(text);
        String fnord = null;
        while (matcher.find()) {
            fnord = matcher.group();
            text = text.replace(fnord, "");
        }
        return text;
    }

    /**
     * Weight = matched characters + 2 × other characters + 4 × emojiCount, counted on the text
     * after EmojiManager.trimExpressionTextString. Example: "ab中" gives 2 + 2 + 0 = 4. The only
     * caller here passes emojiCount 0.
     */
    public int calcTextWeight(String text, int emojiCount) {
        text = EmojiManager.trimExpressionTextString(text);
        String temp = stripAsciiChars(text);
        int value = text.length() - temp.length() + 4 * emojiCount + 2 * temp.length();
        return value;
    }

    private boolean isBlank(String input) {
        // Null, empty and whitespace-only text, as judged by Character.isWhitespace, all count as
        // blank.
        if (input == null || input.length() == 0) {
            return true;
        }
        for (int i = 0; i < input.length(); i++) {
            if (!Character.isWhitespace(input.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    private boolean checkCanSend(String msg, byte type) {
        // Over-limit text is refused silently, before any toast is cancelled or shown.
        if (splitInputIndex > 0)
            return false;
        if (toast != null) {
            // Each refusal replaces the previous toast instead of stacking on it.
            toast.cancel();
        }
        if (!LinkdHelper.isLinkdConnected()) {
            toast = Toast
                    .makeText(getContext(), getContext().getString(R.string.xhalo_chat_room_no_network_tips), Toast.LENGTH_SHORT);
            toast.show();
            return false;
        }
        if (sendCooldown > 0) {
            toast = Toast.makeText(getContext(), getContext().getString(R.string.xhalo_chat_room_send_msg_too_often),
                    Toast.LENGTH_SHORT);
            toast.show();
            return false;
        }
        // The blank check applies only to type 0, the type onClick sends; the blank and duplicate
        // refusals also clear the box.
        if (type == 0 && isBlank(msg)) {
            //禁止发送空格消息
            toast = Toast.makeText(getContext(), getContext().getString(R.string.xhalo_chat_room_do_not_send_invalide_msg),
                    Toast.LENGTH_SHORT);
            toast.show();
            contentEdit.setText(null);
            return false;
        }
        // Compared with the last message that passed these checks; lastSentMsg starts as "".
        if (msg.equals(lastSentMsg)) {
            //禁止同一消息重复发送
            toast = Toast.makeText(getContext(), getContext().getString(R.string.xhalo_chat_room_send_msg_duplicate),
                    Toast.LENGTH_SHORT);
            toast.show();
            contentEdit.setText(null);
            return false;
        }
        if (TextUtils.isEmpty(msg)) {
            return false;
        }
        return true;
    }

    private void sendMessage(String msg, byte contentType) {
        if (!checkCanSend(msg, contentType)) {
            return;
        }
        // Recorded before sendChatMessage runs.
        lastSentMsg = msg;

        ChatRoomManager.getInstance().getMessageManager().sendChatMessage(msg, chatRoomId, contentType);

        // The cooldown is set before the box is cleared, because setText(null) fires
        // afterTextChanged, which then sees sendCooldown > 0 and keeps the disabled style.
        sendCooldown = 5;
        sendButton.setText(String.valueOf(sendCooldown));
        setSendBtnStyle(false);
        handler.postDelayed(cooldownRunnable, 1000);
        contentEdit.setText(null);
    }

    /**
     * Both states use white text and only the background changes; true gives the enabled look.
     */
    final void setSendBtnStyle(boolean style) {
        if (style) {
            sendButton.setTextColor(0xffffffff);
            sendButton.setBackgroundResource(R.drawable.xhalo_btn_confrim);
        } else {
            sendButton.setTextColor(0xffffffff);
            sendButton.setBackgroundResource(R.drawable.xhalo_btn_random_room_white_normal);
        }
    }

    public void hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_chatroom_send) {
            // The keyboard is hidden after the attempt whether or not checkCanSend allowed the
            // send.
            sendMessage(contentEdit.getText().toString(), (byte) 0);
            if (hideKeyboardOnSend) {
                hideKeyboard();
            }
        } else if (id == R.id.tv_random_room_speaker) {
            int mode = ChatRoomManager.getInstance().getConnectionManager().getAudioRoute();
            // (mode + 1) % 2 swaps 0 and 1, and a route of 2 becomes 1.
            int newMode = (mode + 1) % 2;

            ChatRoomManager.getInstance().getConnectionManager().setAudioRoute(newMode);
        }
    }

    public void hideRandomChangeView() {
        changeView.setVisibility(GONE);
    }

    // RoomEventListener
    @Override
    public void onBaseEvent() {
        if (speakerView == null) {
            return;
        }
        int mode = ChatRoomManager.getInstance().getConnectionManager().getAudioRoute();
        // Routes 0 and 2 show the on icon and route 1 the off icon; any other value leaves the
        // background unchanged.
        switch (mode) {
        case 0:
            speakerView.setBackgroundResource(R.drawable.xhalo_room_speaker_on);
            break;
        case 1:
            speakerView.setBackgroundResource(R.drawable.xhalo_room_speaker_off);
            break;
        case 2:
            speakerView.setBackgroundResource(R.drawable.xhalo_room_speaker_on);
            break;
        }
    }
}
