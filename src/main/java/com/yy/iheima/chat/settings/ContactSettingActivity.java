/*
 * Shows the settings screen for a one-to-one chat with the contact whose id arrives as the "uid"
 * intent extra. The contact appears in a grid followed by an add cell. The screen also offers pin
 * and notify toggles, which are saved through ChatSettingUtils and pushed to ChatMsgManager. Rows
 * open the profile, the clear-history dialog and the report screen. The contact is loaded from the
 * ContactInfoManager cache on every resume, or requested with a callback when it is not cached.
 * Every exit goes through finish, which returns result code 2 carrying the clear-history flag, the
 * delete-friend flag and the last shown name.
 */
package com.yy.iheima.chat.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.chat.YFriendChooseActivity;
import com.yy.iheima.contact.ContactUtils;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.content.ChatSettingUtils;
import com.yy.iheima.content.ChatSettingUtils.ChatSetting;
import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.contactinfo.ContactInfoManager;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.impeach.ImpeachActivity;
import com.yy.iheima.message.loader.ChatMsgManager;
import com.yy.iheima.util.StringUtils;
import com.yy.iheima.widget.ClearChatHistoryFragment;
import com.yy.iheima.widget.SquareLayout;
import com.yy.iheima.widget.gridview.OptimizeGridView;
import com.yy.iheima.widget.topbar.DefaultRightTopBar;
import com.yy.yymeet.R;
import com.yy.yymeet.helper.TextHighlighter;

import java.util.ArrayList;
import java.util.List;

public class ContactSettingActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private DefaultRightTopBar topBar;
    private OptimizeGridView contactGrid;
    private Button topButton;
    private Button notifyButton;
    private RelativeLayout profileLayout;
    private RelativeLayout clearHistoryLayout;
    private RelativeLayout impeachLayout;
    private TextView statusText;

    private ClearChatHistoryFragment clearHistoryFragment;
    /**
     * Passed back to the caller as the "clear_chat_history" extra when the activity finishes.
     */
    boolean clearChatHistory;
    private boolean deleteFriend;
    private int uid;
    private long chatId;
    private ChatSetting chatSetting;
    /**
     * Stays null until a contact cell is bound; after that it holds the text that cell shows,
     * which finish returns as "mark_name".
     */
    private String markName = null;

    /**
     * The adapter is built on this same list object, so updateContact edits the list the grid
     * already shows instead of swapping in a new one.
     */
    private List<ContactInfoStruct> contacts = new ArrayList<ContactInfoStruct>();
    private ContactGridAdapter contactAdapter;

    /**
     * Indexed by the value ContactInfoUtils.getReport returns; -1 from that call means there is
     * nothing to show.
     */
    private String options[];

    @Override
    public void finish() {
        // Any exit, including back and the delete paths in onActivityResult, sends result code 2
        // with all three extras.
        Intent intent = new Intent();
        intent.putExtra("clear_chat_history", clearChatHistory);
        intent.putExtra("delete_friend", deleteFriend);
        intent.putExtra("mark_name", markName);
        setResult(2, intent);
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // Request 1 comes back from the report screen; on RESULT_OK the stored report
                // index is read again so the status text matches what was just saved.
                int index = ContactInfoUtils.getReport(this, uid);
                if (index != -1) {
                    statusText.setText(options[index]);
                }
            }

        } else if (requestCode == 3) {
            // Request 3 and request 20500 both end the screen with deleteFriend set, but only for
            // their own result codes (1 and 900); any other result leaves the screen open.
            if (resultCode == 1) {
                deleteFriend = true;
                finish();
            }
        } else if (requestCode == 20500) {
            if (resultCode == 900) {
                deleteFriend = true;
                finish();
            }
        }
    }

    /**
     * Shows one cell per contact plus one trailing add cell; items is the activity's contacts list
     * unless setItems replaces it.
     */
    class ContactGridAdapter extends BaseAdapter {
        private List<ContactInfoStruct> items = new ArrayList<ContactInfoStruct>();

        public ContactGridAdapter(List<ContactInfoStruct> contactList) {
            items = contactList;
        }

        public void setItems(List<ContactInfoStruct> contactList) {
            this.items = contactList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // one extra cell for the add button
            return this.items.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // The trailing add cell has no backing contact, so its position returns null.
            return position < items.size() ? items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            SquareLayout avatarLayout;
            YYAvatar avatarView;
            TextView nameView;
            View maskView;
            View pressView;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled cells keep their looked-up child views in a ViewHolder tag, so findViewById
            // runs only when a cell is first inflated.
            if (convertView == null) {
                convertView = View.inflate(ContactSettingActivity.this, R.layout.item_chat_setting_grid, null);
                holder = new ViewHolder();
                holder.avatarLayout = (SquareLayout) convertView.findViewById(R.id.avatar_layout);
                holder.avatarView = (YYAvatar) convertView.findViewById(R.id.img_avatar);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.maskView = convertView.findViewById(R.id.avatar_mask);
                holder.pressView = convertView.findViewById(R.id.press);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (position < items.size()) {
                ContactInfoStruct contact = items.get(position);
                if (contact != null) {
                    holder.pressView.setVisibility(View.VISIBLE);
                    holder.avatarView.setAvatar(contact.headIconUrl,contact.gender);
                    // The friend's display name from ContactPool takes priority over the name in
                    // the contact record; for example, a friend saved under a custom name shows
                    // that name, not the profile name.
                    SimpleContactStruct friend = ContactPool.getInstance().getFriendByUid(contact.uid);
                    String name;
                    if (friend != null) {
                        name = friend.displayname;
                    } else {
                        name = contact.name;
                    }
                    // A null or blank name falls back to TextHighlighter's no-name text rather
                    // than leaving the cell empty.
                    if (!StringUtils.isBlank(name)) {
                        holder.nameView.setText(name);
                    } else {
                        TextHighlighter.setNoNameText(holder.nameView);
                    }
                    holder.maskView.setVisibility(View.INVISIBLE);
                    holder.nameView.setTextColor(getResources().getColor(R.color.black));
                    // Reads back whatever text ended up in the cell, including the no-name
                    // fallback, so the returned name matches what the user saw.
                    markName = holder.nameView.getText().toString();
                }
            } else {
                // Positions past the contact list draw the add button image on a transparent
                // background.
                holder.avatarView.setImageResource(R.drawable.btn_add_group_item);
                holder.maskView.setVisibility(View.INVISIBLE);
                holder.avatarLayout.setBackgroundResource(R.color.transparent);
            }
            return convertView;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_chat_setting_top:
            toggleChatTop();
            break;

        case R.id.btn_chat_setting_new_message_notify:
            toggleNotify();
            break;

        case R.id.rl_chat_setting_profile:
            // The source code passed to the detail screen is 208 when chatId is a composite id and
            // 207 otherwise; onItemClick uses the same rule.
            ContactUtils.openContactDetailFromSource(this, uid, ChatUtils.isCompositeId(chatId) ? 208 : 207);
            break;

        case R.id.rl_chat_setting_clear_history:
            showClearHistory();
            break;

        case R.id.rl_chat_setting_impeach:
            openImpeach();
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_setting);

        topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        topBar.setTitle(R.string.contact_setting_title);

        contactGrid = (OptimizeGridView) findViewById(R.id.chat_setting_grid);
        contactGrid.setVisibility(View.VISIBLE);

        topButton = (Button) findViewById(R.id.btn_chat_setting_top);
        topButton.setOnClickListener(this);
        notifyButton = (Button) findViewById(R.id.btn_chat_setting_new_message_notify);
        notifyButton.setOnClickListener(this);
        profileLayout = (RelativeLayout) findViewById(R.id.rl_chat_setting_profile);
        profileLayout.setOnClickListener(this);
        clearHistoryLayout = (RelativeLayout) findViewById(R.id.rl_chat_setting_clear_history);
        clearHistoryLayout.setOnClickListener(this);
        impeachLayout = (RelativeLayout) findViewById(R.id.rl_chat_setting_impeach);
        impeachLayout.setOnClickListener(this);

        Intent intent = getIntent();
        // A missing extra leaves uid at 0, and chatId is derived from whatever uid holds.
        uid = intent.getIntExtra("uid", 0);
        chatId = ChatUtils.toUnsignedLong(uid);
        // The grid is empty at first; the contact cell appears only after onResume supplies
        // contact info.
        contactAdapter = new ContactGridAdapter(contacts);
        contactGrid.setAdapter(contactAdapter);
        contactGrid.setOnItemClickListener(this);
        loadChatSetting();
    }

    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the cell is refreshed after returning from the detail or
        // friend-choose screens.
        ContactInfoStruct info = ContactInfoManager.getInstance().getContactInfo(uid);
        if (info == null) {
            ContactInfoManager.getInstance().requestContactInfo(uid, new ContactSettingInfoCallback(this));
        } else {
            updateContact(info);
        }

    }

    void updateContact(ContactInfoStruct c) {
        // Ignores a null contact, so a failed lookup leaves the current cell in place.
        if (c == null || contacts == null) {
            return;
        }

        // Clearing before adding keeps exactly one contact in the grid no matter how often this is
        // called.
        contacts.clear();
        contacts.add(c);
        if (contactAdapter != null) {
            contactAdapter.setItems(contacts);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.chat_setting_grid) {
            // Positions inside the contact list open that contact's details; the single position
            // past it is the add cell.
            if (position < contacts.size()) {
                int source = ChatUtils.isCompositeId(chatId) ? 208 : 207;
                ContactUtils.openContactDetailWithInfo(this, contacts.get(position), source);
            } else {
                Intent intent = new Intent(this, YFriendChooseActivity.class);
                Bundle bundle = new Bundle();
                bundle.putLong("extra_chat_id", ChatUtils.toUnsignedLong(uid));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    private void toggleChatTop() {
        // The negated value is persisted first, and local state, ChatMsgManager and the button
        // change only if that write reports success, so a failed write leaves the screen
        // unchanged; chatSetting must already be loaded by onCreate.
        if (ChatSettingUtils.setTopped(this, chatId, !chatSetting.topped)) {
            chatSetting.topped = !chatSetting.topped;
            ChatMsgManager.getInstance().setChatTop(chatId, chatSetting.topped);
            refreshTopButton();
        }
    }

    private void toggleNotify() {
        // Works like toggleChatTop: the notify flag changes locally only after ChatSettingUtils
        // accepts the new value.
        if (ChatSettingUtils.setMsgNotify(this, chatId, !chatSetting.notifyEnabled)) {
            chatSetting.notifyEnabled = !chatSetting.notifyEnabled;
            ChatMsgManager.getInstance().setChatNewMsgNotifyState(chatId, chatSetting.notifyEnabled);
            refreshNotifyButton();
        }
    }

    private void refreshTopButton() {
        // Without a loaded setting, the pin button shows as off.
        if (chatSetting != null && chatSetting.topped) {
            topButton.setBackgroundResource(R.drawable.btn_setting_item_check_yes);
        } else {
            topButton.setBackgroundResource(R.drawable.btn_setting_item_check_no);
        }
    }

    private void refreshNotifyButton() {
        // Without a loaded setting, the notify button shows as on, the opposite default from the
        // pin button.
        if (chatSetting != null && !chatSetting.notifyEnabled) {
            notifyButton.setBackgroundResource(R.drawable.btn_setting_item_check_no);
        } else {
            notifyButton.setBackgroundResource(R.drawable.btn_setting_item_check_yes);
        }
    }

    private void loadChatSetting() {
        // Loaded once in onCreate; getOrCreateChatSetting supplies the record both toggles later
        // flip.
        chatSetting = ChatSettingUtils.getOrCreateChatSetting(this, chatId);
        refreshTopButton();
        refreshNotifyButton();
    }

    private void showClearHistory() {
        // The dialog fragment is created once and reused; chat id and callback are set again
        // before each show.
        if (clearHistoryFragment == null) {
            clearHistoryFragment = (ClearChatHistoryFragment) Fragment.instantiate(this,
                    ClearChatHistoryFragment.class.getName());
        }
        clearHistoryFragment.setChatId(chatId);
        clearHistoryFragment.setCallback(new ContactClearHistoryCallback(this));
        clearHistoryFragment.show(getSupportFragmentManager(), "clear");
    }

    private void openImpeach() {
        Intent i = new Intent(ContactSettingActivity.this, ImpeachActivity.class);
        i.putExtra("extra_type", 1);
        // Masking with 0xffffffffL reads the int as unsigned, so a uid of -1 is sent as
        // "4294967295" instead of "-1".
        i.putExtra("extra_peer_uid", String.valueOf(uid & 0xffffffffL));
        i.putExtra("extra_chat_id", String.valueOf(chatId));
        startActivity(i);
    }
}
