package com.yy.mobile.ui.channel;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.mobile.R;
import com.garvato.core.ClientEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.channel.ChannelOneChat0neMessage;
import com.garvato.core.channel.IChannelClient;
import com.garvato.core.user.UserInfo;
import com.yy.mobile.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The private chat with one user of the channel, over the channel screen: the lines exchanged with
 * that user in this channel, and a box to send one more. Closing it hides it again.
 */
public class PrivateChatFragment extends BaseFragment {
    /**
     * Argument key of the message that picks the peer of the chat.
     */
    private static final String KEY_MESSAGE = "private_chat_message";

    private ChannelOneChat0neMessage target;
    private TextView titleText;
    private ListView listView;
    private EditText inputText;
    private ArrayAdapter<String> adapter;
    private final List<String> lines = new ArrayList<String>();

    public static PrivateChatFragment newInstance(ChannelOneChat0neMessage message) {
        PrivateChatFragment fragment = new PrivateChatFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without arguments, target stays null. peerUid then gives 0, and send does nothing.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            target = (ChannelOneChat0neMessage) getArguments().getSerializable(KEY_MESSAGE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_private_chat, container, false);
        titleText = (TextView) view.findViewById(R.id.tv_title);
        listView = (ListView) view.findViewById(R.id.lv_chat);
        inputText = (EditText) view.findViewById(R.id.et_input);
        // The adapter wraps lines itself, so refreshLines must refill that same list in place and
        // never replace it.
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, lines);
        listView.setAdapter(adapter);
        view.findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // showTarget needs titleText, listView and adapter, so it runs only after they are bound.
        showTarget();
        return view;
    }

    /** Shows the chat with the user of another message (the same fragment serves every chat). */
    public void setTarget(ChannelOneChat0neMessage message) {
        // Before the view exists, only target is kept, and onCreateView shows it later.
        target = message;
        if (getView() != null) {
            showTarget();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown again, the peer comes from the channel core's current private chat message.
        // With none set, the previous target stays.
        if (!hidden) {
            ChannelOneChat0neMessage current = CoreManager.getChannelCore().getPrivateChatMessage();
            if (current != null) {
                setTarget(current);
            }
        }
    }

    /**
     * Events can come with no view. adapter and listView are only usable once onCreateView has
     * run.
     */
    @ClientEvent(clientClass = IChannelClient.class)
    public void updateChannelOneChat0neMessage(ChannelOneChat0neMessage message, List<ChannelOneChat0neMessage> messages) {
        if (getView() != null) {
            refreshLines();
        }
    }

    private long me() {
        // 0 when there is no auth core.
        return CoreManager.getAuthCore() == null ? 0 : CoreManager.getAuthCore().getUserId();
    }

    /** The other user of the chat. */
    long peerUid() {
        if (target == null) {
            return 0;
        }
        // Whichever side is not me is the peer. With me = 5, a message 5→9 gives 9, and one 9→5
        // also gives 9. A null target gives 0.
        return target.formUid == me() ? target.toUid : target.formUid;
    }

    private String peerNick() {
        if (target == null) {
            return "";
        }
        // Same rule for the nickname. A null nickname gives "".
        String nick = target.formUid == me() ? target.toNickname : target.formNickname;
        return nick == null ? "" : nick;
    }

    private void showTarget() {
        titleText.setText(peerNick());
        refreshLines();
    }

    private void refreshLines() {
        lines.clear();
        long peer = peerUid();
        for (ChannelOneChat0neMessage m : CoreManager.getChannelCore().getOneChatMessages()) {
            // Only messages between me and the peer, in either direction, in the order
            // getOneChatMessages returns them.
            if ((m.formUid == peer && m.toUid == me()) || (m.formUid == me() && m.toUid == peer)) {
                // A null nick or text shows as empty, e.g. "：hi".
                lines.add((m.formNickname == null ? "" : m.formNickname) + "：" + (m.text == null ? "" : m.text));
            }
        }
        adapter.notifyDataSetChanged();
        // Scrolls to the newest line. An empty list is left unscrolled.
        if (!lines.isEmpty()) {
            listView.setSelection(lines.size() - 1);
        }
    }

    private void send() {
        String text = inputText.getText().toString().trim();
        // Blank input after trim, or no peer (0), sends nothing and keeps the text.
        if (TextUtils.isEmpty(text) || peerUid() == 0) {
            return;
        }
        // Login is checked before the network. Each failing check returns with the input kept.
        if (!isLogined()) {
            showLoginDialog();
            return;
        }
        if (!checkNetToast()) {
            return;
        }
        ChannelOneChat0neMessage message = new ChannelOneChat0neMessage();
        message.formUid = me();
        // With no user core or no cached user, the nickname is "".
        UserInfo mine = CoreManager.getUserCore() == null ? null : CoreManager.getUserCore().getCacheLoginUserInfo();
        message.formNickname = mine == null ? "" : mine.nickName;
        message.toUid = peerUid();
        message.toNickname = peerNick();
        message.text = text;
        CoreManager.getChannelCore().saveOneChatMessage(message);
        // The input is cleared only after the message is handed to the channel core.
        inputText.setText("");
    }

    private void close() {
        // With the core's chat cleared, a later onHiddenChanged keeps whatever target the fragment
        // already has. The fragment hides only inside a ChannelActivity.
        CoreManager.getChannelCore().setPrivateChatMessage(null);
        if (getActivity() instanceof ChannelActivity) {
            ((ChannelActivity) getActivity()).hidePrivateChat();
        }
    }
}
