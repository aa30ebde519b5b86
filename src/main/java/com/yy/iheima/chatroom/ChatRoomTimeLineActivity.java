/*
 * Runs the full-screen text chat screen for a chat room: it shows the room's message list, checks
 * and sends typed messages, and enforces a weighted length limit and a resend cooldown. On
 * creation it copies the shared message history kept in static lists of ChatRoomTimeLineFragment,
 * and onPause writes its list back there, so messages added here also appear in the fragment.
 * Text-watcher callbacks keep mSpliteInputIndex up to date, and afterTextChanged and sendMessage
 * use it to gate the send button and sending. Room identity comes from CallManager or, failing
 * that, from the launching intent once the service is bound.
 */
package com.yy.iheima.chatroom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.chat.call.CallEventListener;
import com.yy.iheima.chat.call.CallManager;
import com.yy.iheima.chat.message.view.PasteEmojiEditText;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.emoji.EmojiManager;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.EmailLinkifier;
import com.yy.iheima.util.LinkifyUtils;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.MentionSpanUtils;
import com.yy.iheima.widget.layout.ResizeLayout;
import com.yy.sdk.module.chatroom.RoomInfo;
import com.yy.sdk.outlet.GroupLet;
import com.yy.sdk.protocol.chatroom.MicUserStatus;
import com.yy.sdk.protocol.chatroom.SpecialRoomInfo;
import com.yy.sdk.util.ThreadUtil;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatRoomTimeLineActivity extends BaseActivity implements TextWatcher, View.OnClickListener, ResizeLayout.OnResizeListener {
    /**
     * Weights used by findSplitIndex: a character matched by asciiCharPattern costs 1 and any
     * other character costs 2, out of a budget of 280.
     */
    private static final int ASCII_WEIGHT = 1;
    private static final int ASCII_WEIGHT_DEFAULT_SHIFT_VALUE = 0;
    private static final int CHINESE_WEIGHT = 2;

    /**
     * Matches one character; every single-character test and strip step below uses this same class
     * to decide between weight 1 and weight 2.
     */
    private static final Pattern asciiCharPattern = Pattern.compile("[a-z0-9A-Z~!@#$%^&*()_+=-`{}|\":?><\\';/.,]");

    private Toast toast;
    
    ChatRoomMessageAdapter adapter;
    private ListView msgListView;
    private String myName;
    PasteEmojiEditText content;
    Button send;
    private InputMethodManager inputMethodManager;
    private ResizeLayout resizeLayout;
    private FrameLayout msgFrameLayout;
    float startX;
    float startY;
    LinearLayout no_msg_tips;
    List<ChatMessage> messages = new ArrayList<ChatMessage>();
    
    int myUid = 0;
    private boolean isOpen = true;
    private int maxheight = 0;
    RoomInfo room = new RoomInfo();

    List<Integer> managers = new ArrayList<Integer>();
    Map<Short, MicUserStatus> micUserStatuses = new HashMap<Short, MicUserStatus>();
    boolean hasMic = false;
    final Set<Integer> requestUids = new HashSet<Integer>();
    final Set<Integer> batchList = new HashSet<Integer>();
    /**
     * Zero while the weighted input is within 280; otherwise the character index where the
     * overflow starts, which blocks sending and shows the input_limit error.
     */
    int mSpliteInputIndex = ASCII_WEIGHT_DEFAULT_SHIFT_VALUE;
    /**
     * Seconds left before another send is accepted; sendMessage sets it to 5, and a non-zero value
     * keeps the button inactive and makes send attempts show a "too often" toast.
     */
    int countDownForSending = 0;
    
    /**
     * Weighted length from the previous onTextChanged, used to tell whether this edit is the one
     * that first crossed 280.
     */
    private int mLastInputTextLength = 0;
    /** 上一次发送的消息，用来判定是否重复发送 */
    private String lastSendMsg = "";
    
    Runnable updateSendButtonTicker = new CountdownRunnable(this);
    
    private Runnable updateContact = new FetchContactsRunnable(this);
    
    private CallEventListener mCallEventlistener =  new TimeLineRoomCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatroom_timeline);
        no_msg_tips = (LinearLayout) findViewById(R.id.ll_no_msg_tips);
        
        resizeLayout = (ResizeLayout) findViewById(R.id.ll_chatroom_msg_list);
        msgFrameLayout = (FrameLayout) findViewById(R.id.fl_chatroom_msg_list);
        resizeLayout.setOnResizeListener(this);
        ChatRoomTimeLineFragment.appendAllMessages(messages);
        if(messages.isEmpty()){
            no_msg_tips.setVisibility(View.VISIBLE);
        }
        
        msgListView = (ListView) findViewById(R.id.lv_chatroom_msg_list);
        adapter = new ChatRoomMessageAdapter(this, messages);
        msgListView.setAdapter(adapter);

        content = (PasteEmojiEditText) findViewById(R.id.et_chatroom_content);
        content.setOnClickListener(this);
        content.addTextChangedListener(this);
        
        send = (Button) findViewById(R.id.ib_chatroom_send);
        send.setOnClickListener(this);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        TimeLineTouchListener touchListener = new TimeLineTouchListener(this);
        msgListView.setOnTouchListener(touchListener);
        resizeLayout.setOnTouchListener(touchListener);
        no_msg_tips.setOnTouchListener(touchListener);
        // A click on the surrounding frame goes to TimeLineCloseListener, while touches on the
        // list, resize layout and tips go to the shared touch listener.
        msgFrameLayout.setOnClickListener(new TimeLineCloseListener(this));

        
        initMicStatus();
        // When CallManager forbids text chat, the input is disabled from the start and shows the
        // forbid tips.
        setInputEnabled(isInVoiceCall());
    }

    @Override
    public void onPause() {
    	super.onPause();
    	if (!messages.isEmpty()){
    		no_msg_tips.setVisibility(View.GONE);
    	}
    	ChatRoomTimeLineFragment.replaceMessages(messages, ChatRoomTimeLineFragment.getAllMessages());
    }
    
	@Override
	public void onResume() {
		super.onResume();
		if(!messages.isEmpty()){
			no_msg_tips.setVisibility(View.GONE);
		}
	}
    
    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        CallManager.getInstance(this).addChatRoomListener(mCallEventlistener);   
        try {
            myUid = ConfigOutlet.getChannel();
            myName = ConfigOutlet.getAvatarUrl();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        adapter.setMyUid(myUid);
        initRoomInfo();
    }

    /**
     * Resolves which room this screen belongs to, preferring the room CallManager currently holds.
     * Otherwise it reads "room_info" from the intent, or builds a RoomInfo from
     * "special_room_info" when room_info is absent. A parcelled room_info has its type normalised:
     * launched from group chat or already 2 gives 2, 3 stays 3, and anything else becomes 0 (type
     * 5 without the flag gives 0; type 3 with the flag gives 2). With no usable room it opens
     * ChatRoomListActivity and finishes.
     */
    private void initRoomInfo() {
        RoomInfo rinfo = CallManager.getInstance(this).getRoomInfo();
        if (rinfo != null) {
            room.copyFrom(rinfo);
        } else {
            if (getIntent() != null && getIntent().getExtras() != null) {
                Bundle b = getIntent().getExtras();
                RoomInfo tempRinfo = (RoomInfo) b.getParcelable("room_info");
                SpecialRoomInfo specailRoomInfo = b.getParcelable("special_room_info");
                boolean action_from_chat = b.getBoolean("action_from_group_chat", false);
                if (tempRinfo == null && specailRoomInfo != null) {
                    tempRinfo = new RoomInfo();
                    tempRinfo.copyFrom(specailRoomInfo);
                } else if (tempRinfo != null) {
                    if (!action_from_chat && tempRinfo.type != 2) {
                        if (tempRinfo.type != 3) {
                            tempRinfo.type = 0;
                        }
                    } else {
                        tempRinfo.type = 2;
                    }
                }
                if (tempRinfo == null) {
                    Intent intent = new Intent();
                    intent.setClass(this, ChatRoomListActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    room.copyFrom(tempRinfo);
                }
            } else {
                Intent intent = new Intent();
                intent.setClass(this, ChatRoomListActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the keyboard while the window token of the input is still reachable, then removes
        // the listener added in onServiceBound.
        hideKeyboard();
        CallManager.getInstance(this).removeChatRoomListener(mCallEventlistener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.et_chatroom_content:
            // Marks the keyboard as open, so hideKeyboard will actually call the input manager
            // later.
            isOpen = true;
            break;
        case R.id.ib_chatroom_send:
            sendMessage(content.getText().toString(), (byte) 0);
            break;
        default:
            break;
        }
    }

    @Override
    public void onResize(int w, int h, int oldw, int oldh) {
        if (oldh != 0 && h > oldh && h >= maxheight) {
        }
        // Tracks the tallest height the layout has reached so far.
        if (h > maxheight) {
            maxheight = h;
        }
    }


    @Override
    public void afterTextChanged(Editable s) {
        if (mSpliteInputIndex > 0) {
            content.setError(getString(R.string.input_limit));
        } else {
            content.setError(null);
        }
        
        int canSendLength = s.length();
        if(canSendLength > 0 && countDownForSending <= 0 && mSpliteInputIndex <= 0) {
            // 只要有输入则一直显示可发送状态
            updateSendButton(true);
        } else {
            updateSendButton(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            int currentLength = countWeightedLength(s.toString(), ASCII_WEIGHT_DEFAULT_SHIFT_VALUE);
            String multiInputText = s.toString().substring(start);
            if (currentLength > 280) {
                mSpliteInputIndex = s.length();
                if (mLastInputTextLength < 280) {
                    mSpliteInputIndex = start;
                    mSpliteInputIndex += findSplitIndex(multiInputText);
                }
            } else {
                mSpliteInputIndex = 0;
            }
            mLastInputTextLength = currentLength;
        } else {
            mLastInputTextLength = 0;
        }
        BaseLogger.debug("zhangsan", "text:" + s + ", mSpliteInputIndex:" + mSpliteInputIndex);
    }
    
    /**
     * 在剩余可用长度内，返回新增文字中第一个超出长度限制的字符索引，未超出时返回 0
     * @param newAppendText 新增的信息内容
     */
    public int findSplitIndex(String newAppendText) {
        int oldAvaiable = 280 - mLastInputTextLength;
        int result = ASCII_WEIGHT_DEFAULT_SHIFT_VALUE;
        for (int i = 0; i < newAppendText.length(); i ++) {
            String c = newAppendText.substring(i, i + 1);
            Matcher matcher = asciiCharPattern.matcher(c);
            if (matcher.matches()) {
                oldAvaiable -= ASCII_WEIGHT;
            } else {
                oldAvaiable -= CHINESE_WEIGHT;
            }
            if (oldAvaiable < ASCII_WEIGHT_DEFAULT_SHIFT_VALUE) {
                result = i;
                return result;
            }
        }
        return result;
    }
    
    /**
     * Removes every occurrence of each matched character by replacing the matched text across the
     * whole string, leaving only characters that weigh 2.
     */
    private String stripAsciiChars(String str) {
        Matcher matcher = asciiCharPattern.matcher(str);
        while (matcher.find()) {
            str = str.replace(matcher.group(), "");
        }
        return str;
    }

    /**
     * 计算加权长度：ASCII 字符计 1，其他字符计 2
     * @param offset 额外权重偏移值，每单位计 4
     */
    public int countWeightedLength(String s, int offset) {
        s = EmojiManager.trimExpressionTextString(s);
        String noAsciiStr = stripAsciiChars(s);
        return offset * 4 + CHINESE_WEIGHT * noAsciiStr.length() + s.length() - noAsciiStr.length();
    }

    /**
     * Null, empty and whitespace-only strings count as blank, using Character.isWhitespace on each
     * char.
     */
    private boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        if (str.length() == 0) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Drops the send silently while input is over the limit. Otherwise it checks, in order, the
     * cooldown, blank text (type 0 only), a repeat of the last message and the text-chat ban; each
     * failure shows a toast, and all but the cooldown also clear the field. lastSendMsg is
     * recorded before the type-1 permission check, so a rejected type-1 message still counts for
     * duplicate detection.
     */
    private void sendMessage(final String msg, final byte type) {
        if (mSpliteInputIndex <= 0) {
            // Cancels any earlier toast so rapid attempts do not queue up several of them.
            if (toast != null) {
                toast.cancel();
            }
            if (countDownForSending > 0) {
                toast = Toast.makeText(this, getString(R.string.chat_room_send_msg_too_often), Toast.LENGTH_SHORT);
                toast.show();
                return;
            }
            if (type == 0 && isBlank(msg)) {
                toast = Toast.makeText(this, getString(R.string.chat_room_do_not_send_invalide_msg), Toast.LENGTH_SHORT);
                toast.show();
                content.setText(null);
                return;
            }
            if (msg.equals(lastSendMsg)) {
                toast = Toast.makeText(this, getString(R.string.chat_room_send_msg_duplicate), Toast.LENGTH_SHORT);
                toast.show();
                content.setText(null);
                return;
            }

            if (isInVoiceCall()) {
                toast = Toast.makeText(this, getString(R.string.chat_room_text_chat_forbid_you),Toast.LENGTH_SHORT);
                toast.show();
                content.setText(null);
                return;
            }
            lastSendMsg = msg;
            if (!TextUtils.isEmpty(msg)) {
                // Type 1 messages are allowed only from the room owner or a listed manager; other
                // senders return without sending.
                if (type == 1 && room.ownerUid != myUid && !managers.contains(myUid)) {
                    return;
                }
                ChatMessage message = new ChatMessage();
                JSONObject data = new JSONObject();

                try {
                    message.control = type;
                    message.uid = myUid;
                    message.nickname = myName;
                    message.content = buildDisplayText(msg);
                    // The wire payload is a JSON object with the nickname under "n", the raw text
                    // under "m" and the type as a string under "s"; the local copy instead holds
                    // the rendered spans.
                    data.put("n", myName);
                    data.put("m", msg);
                    data.put("s", String.valueOf(type));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The local echo is posted to the handler rather than added to messages directly.
                handler.post(new AppendMessageRunnable(this, message));
                try {
                    GroupLet.sendRoomMessage(ConfigOutlet.getChannel(), room != null ? room.roomId : 0L, false,
                            data.toString());
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
                
                // Starts a 5-second cooldown: the button shows the count and greys out, and the
                // ticker is first run one second later. Clearing the text fires the watchers
                // again, which also keeps the button inactive.
                try {
                	countDownForSending = 5;
                	send.setText(String.valueOf(countDownForSending));
                    updateSendButton(false);
                    handler.postDelayed(updateSendButtonTicker, 1000L);
                    content.setText(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The active white style is used only when the caller asks for it and text chat is not
     * forbidden; every other case gets the inactive background with a fixed text colour.
     */
    final void updateSendButton(boolean changeToCanSend) {
        if (changeToCanSend && !isInVoiceCall()) {
            send.setTextColor(Color.WHITE);
            send.setBackgroundResource(R.drawable.btn_send_msg);
        } else {
            send.setTextColor(Color.parseColor("#36a0ef"));
            send.setBackgroundResource(R.drawable.textinput_inside_bg);
        }
    }

    /**
     * Rendering applies emoji expansion, URL links, email links and mention spans in that order,
     * each step working on the output of the one before; null or empty input yields an empty
     * SpannableString.
     */
    final SpannableString buildDisplayText(String str) {
        SpannableString ss;
        if (TextUtils.isEmpty(str)) {
            ss = new SpannableString("");
        } else {
            final Context mApp = this.getApplicationContext();
            ss = EmojiManager.getInstance(mApp).getExpressionString(str, true);
            
            ss = LinkifyUtils.linkify(mApp, ss, ss.toString());
            ss = EmailLinkifier.linkify(mApp, ss, ss.toString());
            ss = MentionSpanUtils.applyMentionSpans(mApp, ss, ss.toString());
        }
        return ss;
    }

    private void hideKeyboard() {
        // isOpen starts true, so the first call always asks the input manager to hide; after that
        // a call does nothing until the input field is clicked again.
        if (isOpen) {
            isOpen = false;
            inputMethodManager.hideSoftInputFromWindow(content.getWindowToken(), 0);
        }
    }

    /**
     * Adds a message that exists only on this device, with uid 0 and an empty nickname. Type 0 is
     * never added. Type 1 is added only when the current user is the owner or a manager, and any
     * other type is always added.
     */
    final void addLocalMessage(String msg, byte type) {
        if(type != 0 && (type != 1 || room.ownerUid == myUid || managers.contains(myUid))) {
            ChatMessage message = new ChatMessage();
            message.control = type;
            message.content = buildDisplayText(msg);
            message.uid = 0;
            message.nickname = "";
            handler.post(new AppendMessageRunnableTwo(this, message));
        }
    }


    /**
     * Returns true only when every entry has status 3, so an empty map also returns true; a null
     * map returns false.
     */
    final boolean hasNoOccupiedMic(Map<Short, MicUserStatus> micStatus) {
        if (micStatus != null && micStatus.entrySet() != null) {
            for (Map.Entry<Short, MicUserStatus> e : micStatus.entrySet()) {
                if (e.getValue().status != 3)
                    return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Seeds seats 1 to 8 with uid 0 and status 4, but only when the map is still empty, so
     * existing seat data is never overwritten.
     */
    private void initMicStatus() {
        // default status for mic seats 1..8
        if (micUserStatuses != null && micUserStatuses.isEmpty()) {
            for (short i = 1; i <= 8; i++) {
                MicUserStatus mic = new MicUserStatus();
                mic.reserve = 0;
                mic.uid = 0;
                mic.status = 4;
                micUserStatuses.put(i, mic);
            }
        }
    }


    /**
     * Looks up the friend cache first, then the local contact database. On a miss it queues the
     * uid in requestUids and restarts a 500 ms delay on the main handler, so a burst of misses
     * leads to a single updateContact run; the caller gets null until then.
     */
    final SimpleContactStruct getContact(int uid) {
        SimpleContactStruct contact = ContactPool.getInstance().getFriendByUid(uid);
        if (contact == null) {
            ContactInfoStruct contactFromDb = ContactInfoUtils.contactInfoByUid(this, uid);
            if (contactFromDb != null) {
                contact = new SimpleContactStruct();
                contact.copyFrom(contactFromDb, null);
            } else {
                synchronized (requestUids) {
                    requestUids.add(uid);
                }
                ThreadUtil.getMainHandler().removeCallbacks(updateContact);
                ThreadUtil.getMainHandler().postDelayed(updateContact, 500);
            }
        }
        return contact;
    }
    
    /**
     * The result is CallManager's text-chat-forbidden flag, which decides whether input and
     * sending are blocked.
     */
    private boolean isInVoiceCall() {
        return CallManager.getInstance(ChatRoomTimeLineActivity.this.getApplicationContext()).isTextChatForbidden();
    }
    
    /**
     * A true flag disables the input and send button and puts the forbid tips into the field;
     * false clears the field and enables both. The button style follows the inverse of the flag.
     */
    final void setInputEnabled(boolean flag) {
        if (flag) {
            this.content.setText(R.string.chat_room_forbid_text_chat_tips);
            this.content.setEnabled(false);
            this.send.setEnabled(false);
        } else {
            this.content.setText("");
            this.content.setEnabled(true);
            this.send.setEnabled(true);
        }
        updateSendButton(!flag);
    }
}
