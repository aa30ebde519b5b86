/*
 * Shows the user's recent chats as a list they can forward or share content into, such as a
 * contact card, pictures, text, an album, a location or a website. parseIntent turns the launching
 * intent into an operation code plus payload fields, and every later step reads those fields.
 * LoadDataTask queries the message database in the background and hands the rows to
 * ContactAdapter, which puts a section-title row in front of them. The search box narrows
 * allContacts into searchResults. A tapped row, or a chat picked in ContactChooseActivity, is
 * routed by operation to one send method, which builds the message and usually opens that chat's
 * timeline.
 */
package sg.bigo.xhalo.iheima.contact;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.chat.ContactChooseActivity;
import sg.bigo.xhalo.iheima.chat.TimelineActivity;
import sg.bigo.xhalo.iheima.chat.message.MessageManager;
import sg.bigo.xhalo.iheima.contactrelation.ContactInfoHelper;
import sg.bigo.xhalo.iheima.image.avatar.AvatarLoader;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.util.BigAvatarHelper;
import sg.bigo.xhalo.iheima.util.DisplayUtils;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.drarimex.iheima.contacts.ChatSearchHit;
import sg.bigo.drarimex.iheima.contacts.ContactNameResolver;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.contacts.SimpleContactStruct;
import sg.bigo.drarimex.iheima.contacts.sync.ContactPool;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.content.ContactInfoUtils;
import sg.bigo.drarimex.iheima.content.GroupDBUtils;
import sg.bigo.drarimex.iheima.content.MessageUtils;
import sg.bigo.drarimex.iheima.content.db.DatabaseHelper;
import sg.bigo.drarimex.iheima.datatypes.YYCardMessage;
import sg.bigo.drarimex.iheima.datatypes.YYExpandMessage;
import sg.bigo.drarimex.iheima.datatypes.YYExpandMessageEntityAlbum;
import sg.bigo.drarimex.iheima.datatypes.YYExpandMessageEntityLocation;
import sg.bigo.drarimex.iheima.datatypes.YYExpandMessageEntityWebsite;
import sg.bigo.drarimex.iheima.datatypes.YYHistoryItem;
import sg.bigo.drarimex.iheima.datatypes.YYMessage;
import sg.bigo.drarimex.iheima.datatypes.YYPictureMessage;
import sg.bigo.drarimex.iheima.image.ImageCacheManager;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.MessageOutlet;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.ImageSaver;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.group.GroupInfo;
import sg.bigo.drarimex.sdk.util.AsyncTask;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

public class ShareContactActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ContactPool.ChangeListener {

    /**
     * The first %s is filled with the status number that queryHistory passes to the unread
     * subquery, and the second with a WHERE clause that may be empty. GROUP BY t1.chat_id yields
     * one row per chat, with pinned chats (msg_top) first and then the newest message id. LEFT
     * JOINs keep chats that have no contact or phonebook row.
     */
    private static String CHAT_HISTORY_QUERY = "SELECT t1._id" + ", t1.chat_id" + ", t1.uid" + ", t1.seq" + ", t1.direction" + ", t1.status" + ", t1.content" + ", t1.shared_2" + ", t1.thumb_path"
                                                + ", t1.time" + ", t2.chat_name" + ", t2.msg_top" + ", t2.new_msg_notify" + ", t3.unread" + ", t4.phone" + ", t3.unread_format_content"
                                                + ", t1.total_msgs"
                                                + ", t4.remark" + ", t4.name" + ", t4.head_icon_url" + ", t4.gender" + ", t4.search_pinyin AS search_pinyin"
                                                + ", t4.search_remark_pinyin AS search_remark_pinyin" + ", t5.name AS contactname" + ", t5.search_pinyin AS contact_pinyin"
                                                + " FROM messages AS t1" + " LEFT JOIN chats AS t2 ON t1.chat_id = t2.chat_id" + " LEFT JOIN ( SELECT chat_id, SUM(total_msgs) AS unread"
                                                + ", group_concat(content) AS unread_format_content" + " FROM messages WHERE status = %s GROUP BY chat_id )"
                                                + " AS t3 ON t1.chat_id = t3.chat_id"
                                                + " LEFT JOIN contacts_info AS t4 ON t2.uid = t4.uid"
                                                + " LEFT JOIN sub_phonebook AS t5 ON t4.phone = t5.format_phone"
                                                + " %s GROUP BY t1.chat_id ORDER BY msg_top DESC, t1._id DESC";

    /**
     * Header row that opens ContactChooseActivity with request code 17 so a chat can be picked
     * outside the history list.
     */
    private RelativeLayout defaultGroupLayout;
    private TextView defaultGroupName;

    EditText searchEditText;
    ImageView clearSearchIcon;
    private DefaultRightTopBar topBar;
    private InputMethodManager inputMethodManager;
    private ProgressBar progressBar;

    // 0 card, 1 picture with text, 2 selected picture, 3 picture from stream, 4 text,
    // 5 multiple pictures, 6 album, 7 picture by path, 8 location, 9 website
    int operation;
    /**
     * Set only when operation is 0; sendCard reads its uid and headiconUrl.
     */
    private SimpleContactStruct contact;
    /**
     * sendCard honours this only for chats that are not groups; group chats never show the phone.
     */
    private boolean forceShowPhone;
    /**
     * content, path and filePath are filled only by the parseIntent branch for the current
     * operation; the others stay null.
     */
    String content;
    /**
     * Set only for operation 5; sendMultipleImages sends one picture per entry.
     */
    ArrayList<Uri> streamUris;
    String path;
    String filePath;

    List<ChatSearchHit> searchResults = new ArrayList<ChatSearchHit>(); // 搜索结果
    /**
     * Only applyHistory replaces this list. A search typed before loading finishes therefore
     * matches nothing.
     */
    List<ChatSearchHit> allContacts = new ArrayList<ChatSearchHit>(); // 从数据库里面获取全部联系人列表

    /**
     * startLoadTask cancels the previous task before storing a new one, so at most one task is
     * tracked here.
     */
    private LoadDataTask loadTask;
    private ListView    listView;
    private TextView    emptyView;
    ContactAdapter adapter;


    /**
     * Reads operation, which defaults to 0 when the extra is absent, then only the extras its
     * branch needs. For example, operation 3 takes one EXTRA_STREAM Uri and turns it into a file
     * path with ImageSaver.getPath, while operation 9 reads both the stream and extra_text. A code
     * outside 0..9 reads no payload at all.
     */
    private void parseIntent() {
        final Intent intent = this.getIntent();
        operation = intent.getIntExtra("extra_operation", 0);
        if (operation == 0) {
            this.contact = intent.getParcelableExtra("extra_contact");
            this.forceShowPhone = intent.getBooleanExtra("force_show_phone", false);
        }else if(operation == 1){
            //获取下picPath
            content = intent.getStringExtra("extra_content");
            path = intent.getStringExtra("extra_path");
        }else if(operation == 2){
            content = intent.getStringExtra("extra_content");
            path = intent.getStringExtra("extra_path");
        }else if(operation == 3){
            Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            filePath = ImageSaver.getPath(this, uri);
        }else if(operation == 4){
            content = intent.getStringExtra("extra_text");
        }else if(operation == 5){
            streamUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        }else if(operation == 6){
            content = intent.getStringExtra("extra_content");
            path = intent.getStringExtra("extra_path");
        }else if(operation == 7){
            path = intent.getStringExtra("extra_path");
        }else if(operation == 8){
            content = intent.getStringExtra("extra_content");
        }else if(operation == 9){
            Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            filePath = ImageSaver.getPath(this, uri);
            content = intent.getStringExtra("extra_text");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setTopBarTitle and before any send method, because all of them branch on
        // operation.
        parseIntent();
        this.setContentView(R.layout.xhalo_layout_blacklist);
        this.inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        this.setTopBarTitle();

        this.emptyView = (TextView) findViewById(R.id.blacklist_empty);
        this.emptyView.setText(R.string.xhalo_friend_profile_send_contact_empty);

        this.listView = (ListView) findViewById(R.id.list_blacklist);
        this.progressBar = (ProgressBar) this.findViewById(R.id.pg_load_data);
        // Needs listView to be assigned first. It also adds the header before setAdapter is
        // called.
        this.initHeaderView();

        this.listView.setOnTouchListener(new ShareContactTouchListener(this));

        this.adapter = new ContactAdapter(this);
        this.listView.setAdapter(adapter);
        this.listView.setOnItemClickListener(this);
        // Stays visible until LoadDataTask finishes or is cancelled; both paths hide it again.
        this.progressBar.setVisibility(View.VISIBLE);
        this.startLoadTask();
        // Registration is paired with removeListener in onDestroy.
        ContactPool.getInstance().addListener(this);
    }

    @Override
    protected void onYYCreate() {
        super.onYYCreate();
        this.topBar.refresh();
    }

    /**
     * Cancels a running task with interrupt before starting a new one. applyHistory checks
     * isCancelled, so a stale task cannot overwrite the list.
     */
    private void startLoadTask() {
        LevelLogUtil.debug("ShareContactActivity", "load the task");
        if (loadTask != null && (!loadTask.isCancelled())) {
            loadTask.cancel(true);
        }

        loadTask = new LoadDataTask();
        loadTask.execute();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here keeps a running query from delivering rows to an activity that is being
        // destroyed.
        if (loadTask != null && (!loadTask.isCancelled())) {
            loadTask.cancel(true);
        }
        ContactPool.getInstance().removeListener(this);
        super.onDestroy();
    }

    /**
     * The title is picked from operation. Operation 7 matches no branch, so the layout's own title
     * stays.
     */
    private void setTopBarTitle() {
        topBar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        if (this.operation == 0 || operation == 1 || operation == 6) {
            topBar.setTitle(R.string.xhalo_forward_select);
        } else if (operation == 2) {
            topBar.setTitle(R.string.xhalo_forward_picture_title);
        } else if (operation == 5 || operation == 4
                || operation == 3 || operation == 9) {
            topBar.setTitle(R.string.xhalo_select_friendlist);
        } else if(operation == 8){
            topBar.setTitle(R.string.xhalo_forward_location_title);
        }
    }

    /**
     * The header holds the search field and the new-chat row. It is added as not selectable, so
     * taps on it reach onClick and not onItemClick.
     */
    private void initHeaderView() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.xhalo_item_new_chat_choose, null);
        this.searchEditText = (EditText) headerView.findViewById(R.id.contact_search_et);
        searchEditText.addTextChangedListener(new ShareContactSearchWatcher(this));
        this.clearSearchIcon = (ImageView) headerView.findViewById(R.id.clear_search_iv);
        this.clearSearchIcon.setOnClickListener(this);

        this.defaultGroupLayout = (RelativeLayout) headerView.findViewById(R.id.rl_default_group);
        this.defaultGroupName = (TextView) this.defaultGroupLayout.findViewById(R.id.tv_name);
        this.defaultGroupName.setText(R.string.xhalo_chat_contact_choose_new_chat);
        this.defaultGroupLayout.setOnClickListener(this);

        this.listView.addHeaderView(headerView, null, false);
    }

    /**
     * Runs queryHistory on a background thread and applyHistory on the UI thread. Every
     * cancellation path also hides the progress bar.
     */
    private class LoadDataTask extends AsyncTask<Void, Void, List<ChatSearchHit>> {
        /**
         * Holds the construction time at first; applyHistory later overwrites it with the elapsed
         * milliseconds.
         */
        private long startTime = System.currentTimeMillis();

        /**
         * 查询聊天的历史记录
         */
        protected List<ChatSearchHit> queryHistory(Void... params) {
            // Stays null when there is no database or no cursor; applyHistory then shows an empty
            // list.
            List<ChatSearchHit> data = null;
            // Locking on the activity makes overlapping tasks run their queries one at a time.
            synchronized (ShareContactActivity.this) {
                SQLiteDatabase db = DatabaseHelper.getDatabase();
                if (db != null) {
                    // WHERE FILTER
                    StringBuilder where = new StringBuilder();
                    int[] chatIds = MessageUtils.getSpecialChatIds();
                    if (chatIds != null && chatIds.length > 0) {
                        where.append(" WHERE ");
                        for (int chatId : chatIds) {
                            where.append(" t1.chat_id <> ").append(chatId).append(" AND ");
                        }
                    }
                    // On an empty builder lastIndexOf returns -1 and the right side is -5, so
                    // nothing is deleted.
                    if (where.lastIndexOf(" AND ") == where.length() - " AND ".length()) {
                        where.delete(where.length() - " AND ".length(), where.length());
                    }

                    // 8 goes into "status = %s" of the unread subquery; the built clause replaces
                    // the second placeholder.
                    String sql = String.format(ShareContactActivity.CHAT_HISTORY_QUERY, 8, where.toString());
                    Cursor c = db.rawQuery(sql, null);
                    if (c != null) {
                        data = new ArrayList<ChatSearchHit>();
                        if (c.moveToFirst()) {
                            do {
                                // Each row becomes a ChatSearchHit. Rows whose chat id passes
                                // BigAvatarHelper.isUidFriend are left out.
                                ChatSearchHit item = new ChatSearchHit(c);
                                if(!BigAvatarHelper.isUidFriend(item.historyItem.chatId)){
                                    data.add(item);
                                }
                            } while (c.moveToNext());
                        }
                        c.close();
                    }
                }
            }
            return data;
        }

        /**
         * Handles cancellation that still delivers a result; it only hides the progress bar and
         * keeps the current list.
         */
        protected void onLoaded(List<ChatSearchHit> aVoid) {
            super.onCancelled(aVoid);
            ShareContactActivity.this.progressBar.setVisibility(View.GONE);
        }

        protected void applyHistory(List<ChatSearchHit> data) {
            // Turns the stored start time into a duration. For example, a start of 1000 and a
            // current time of 1250 gives 250 ms.
            startTime = System.currentTimeMillis() - startTime;
            LevelLogUtil.info("ShareContactActivity", "Load chat history cost: " + startTime + " ms");
            ShareContactActivity.this.progressBar.setVisibility(View.GONE);

            // A cancelled task leaves the list alone. A null result from a live task clears it.
            if (!isCancelled()) {
                allContacts.clear();
                if(data != null){
                    allContacts.addAll(data);
                }
                // The adapter copies allContacts into its own list, so later changes to
                // allContacts show only after the next updateData.
                adapter.updateData(allContacts);
            }
        }

        @Override
        protected List<ChatSearchHit> doInBackground(Void... params) {
            return this.queryHistory(params);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            ShareContactActivity.this.progressBar.setVisibility(View.GONE);
        }

        @Override
        protected void onPostExecute(List<ChatSearchHit> data) {
            this.applyHistory(data);
        }

        @Override
        protected void onCancelled(List<ChatSearchHit> aVoid) {
            this.onLoaded(aVoid);
        }

        @Override
        protected String getTag() {
            return "ShareContactActivity##LoadDataTask";
        }
    }

    /**
     * The clear icon empties the search text. The new-chat row sends path as extra_text with
     * request code 17, which onActivityResult handles.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.clear_search_iv) {
            this.searchEditText.setText("");
        } else if (id == R.id.rl_default_group) {
            Intent intent = new Intent(this, ContactChooseActivity.class);
            intent.putExtra("extra_from", 1);
            intent.putExtra("extra_text", path);
            this.startActivityForResult(intent, 17);
        }
    }

    /**
     * Its items list holds a ChatSearchHit(true) marker in front of the real hits whenever there
     * are any. getView draws rows whose isSelected() is true as the section title and all other
     * rows as chats.
     */
    class ContactAdapter extends BaseAdapter {
        private List<ChatSearchHit> items = new ArrayList<ChatSearchHit>();

        Context context;
        /**
         * Recomputed in bindGroupItem on every cache miss from the placeholder bitmap's width.
         */
        int    groupAvatarSize;

        public ContactAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id; these ids are not kept stable across updateData calls.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses the row's ViewHolder stored in the tag, so every visibility and colour set
            // below must be reset on each bind.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(this.context).inflate(R.layout.xhalo_item_friendlist_4_share, null);
                viewHolder.bindViews(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Reset on every bind because recycled rows may carry an earlier state.
            viewHolder.inRoomIcon.setVisibility(View.GONE);
            ChatSearchHit currentItem = (ChatSearchHit) getItem(position);
            YYHistoryItem historyItem = currentItem.historyItem;

            if(currentItem.isSelected()) {
                String section = getString(R.string.xhalo_chat_contact_choose_history_chat);
                viewHolder.showSection(section);
            } else {
                viewHolder.showContent();
                // The tag is the same chat-id string that bindGroupItem passes to
                // getGroupInfoAsync, which ties an async result to the row it was asked for.
                viewHolder.groupAvatar.setTag(String.valueOf(historyItem.chatId));
                // Chat ids for which ChatUtils.hasBothHalves is true are drawn as groups; all
                // others go through bindContactItem.
                if (ChatUtils.hasBothHalves(historyItem.chatId)) { // 群
                    bindGroupItem(this.context, currentItem, viewHolder, position);
                } else { // 单聊
                    bindContactItem(this.context, viewHolder, position);
                }
                // Both branches set a colour so that a recycled row never keeps the verified
                // colour.
                if (BigAvatarHelper.isUidVerified(currentItem.historyItem.chatId)) {
                    viewHolder.idText.setTextColor(viewHolder.idText.getResources().getColor(R.color.xhalo_official_txt_color));
                } else {
                    viewHolder.idText.setTextColor(viewHolder.idText.getResources().getColorStateList(R.drawable.xhalo_selector_list_item_text_color));
                }
            }
            return convertView;
        }

        /**
         * Looks up the cached avatar by group id first. On a miss it shows the placeholder, then
         * loads from the group info known locally or fetches the info asynchronously. The row
         * label falls back to a default or a display name.
         */
        private void bindGroupItem(Context context, ChatSearchHit currentItem, ViewHolder viewHolder, int position) {
            viewHolder.groupAvatar.setVisibility(View.VISIBLE);
            viewHolder.avatar.setVisibility(View.GONE);
            // The group id is the low unsigned int of the chat id, and its decimal string is the
            // avatar cache key.
            int groupId = ChatUtils.getLowUnsignedInt(this.items.get(position).historyItem.chatId);
            Bitmap bitmap = ImageCacheManager.getInstance().getAvatarCache().get(String.valueOf(groupId));

            if (bitmap != null) {
                viewHolder.groupAvatar.setImageBitmap(bitmap);
            } else {
                viewHolder.groupAvatar.setImageResource(R.drawable.xhalo_group_avatar_background);

                // Relies on the placeholder being a BitmapDrawable. For a width of 100 px at
                // density 2, innerSpace is 4, so the size is (100 - 12) / 2 = 44 px: two tiles
                // across with three gaps.
                int width = ((BitmapDrawable) viewHolder.groupAvatar.getDrawable()).getBitmap().getWidth();
                float innerSpace = DisplayUtils.getDensity(this.context) * 2.0f;
                groupAvatarSize = (int) ((width - innerSpace * 3.0f) / 2.0f);

                GroupInfo group = ContactInfoHelper.getInstance().fetchGroupInfo(groupId);
                if (group != null) {
                    AvatarLoader.loadGroupAvatar(viewHolder.groupAvatar, ShareContactActivity.this, group, groupAvatarSize, groupAvatarSize, null);
                } else {
                    ContactInfoHelper.getInstance().getGroupInfoAsync(groupId, new GroupAvatarLoadCallback(this, viewHolder), String.valueOf(currentItem.historyItem.chatId));
                }
            }

            // Writes the resolved name back into the hit, so later binds and searches see the
            // display text. A null or empty name becomes the default group name, and an unnamed
            // group name becomes GroupDBUtils.getDisplayName.
            if (currentItem.text == null || currentItem.text.isEmpty()) {
                currentItem.text = this.context.getString(R.string.xhalo_group_chat_default_name);
            } else {
                if (GroupDBUtils.isUnnamedGroupName(currentItem.text)) {
                    currentItem.text = GroupDBUtils.getDisplayName(this.context, currentItem.text);
                }
            }
            viewHolder.idText.setText(currentItem.text);
        }

        /**
         * The avatar colour index follows the row position. The hit's remark and sign fields are
         * passed as the URL and gender arguments, and ContactNameResolver picks the label from
         * name, pinyin and nickName.
         */
        private void bindContactItem(Context context, ViewHolder viewHolder, int position) {
            viewHolder.groupAvatar.setVisibility(View.GONE);
            viewHolder.avatar.setVisibility(View.VISIBLE);
            viewHolder.avatar.setColorIndex(position);
            viewHolder.avatar.setAvatarUrlWithGender(this.items.get(position).remark, this.items.get(position).sign);

            String name = ContactNameResolver.pickNameDefault(ShareContactActivity.this, this.items.get(position).name, this.items.get(position).pinyin, this.items.get(position).nickName, false);
            viewHolder.idText.setText(name);
        }

        /**
         * Rebuilds items under a lock on the list, adding the section marker only when searchHits
         * is non-empty. notifyDataSetChanged runs after the lock is released.
         */
        public void updateData(List<ChatSearchHit> searchHits) {
            synchronized (items) {
                items.clear();
                if(searchHits != null && searchHits.size() > 0){
                    ChatSearchHit history = new ChatSearchHit(true);
                    items.add(history);
                }
                items.addAll(searchHits);
            }

            notifyDataSetChanged();
        }

        /**
         * Caches the row's child views so getView avoids findViewById on recycled rows.
         */
        class ViewHolder {

            RelativeLayout avatarLayout;
            YYAvatar       avatar;
            ImageView      groupAvatar;
            TextView       idText;
            TextView       sectionTitle;
            ImageView inRoomIcon;

            private ViewHolder() {
            }

            public void bindViews(View convertView) {
                avatarLayout = (RelativeLayout) convertView.findViewById(R.id.layout_avatar_ll);
                avatar = (YYAvatar) convertView.findViewById(R.id.img_avatar);
                groupAvatar = (ImageView) convertView.findViewById(R.id.groud_avatar);
                idText = (TextView) convertView.findViewById(R.id.txt_id);
                sectionTitle = (TextView) convertView.findViewById(R.id.tv_contact_section);
                inRoomIcon = (ImageView) convertView.findViewById(R.id.img_inroom);

                // Hides the item_cb view for every row of this list.
                convertView.findViewById(R.id.item_cb).setVisibility(View.GONE);
            }

            private void hideContent() {
                avatarLayout.setVisibility(View.GONE);
                idText.setVisibility(View.GONE);
                sectionTitle.setVisibility(View.GONE);
            }

            private void showContent() {
                avatarLayout.setVisibility(View.VISIBLE);
                idText.setVisibility(View.VISIBLE);
                sectionTitle.setVisibility(View.GONE);
            }

            /**
             * Hides the avatar and name before showing the title, so a recycled chat row turns
             * into a clean section row.
             */
            public void showSection(String sectionText) {
                hideContent();

                sectionTitle.setVisibility(View.VISIBLE);
                sectionTitle.setText(sectionText);
            }
        }
    }

    /**
     * Search uses the upper-cased keyword. Items are kept when matchFilter returns true for it.
     */
    @SuppressLint("DefaultLocale")
    void filterContacts(String keyword) {
        // A null keyword is passed on to matchFilter as null.
        if (keyword != null) {
            keyword = keyword.toUpperCase();
        }

        List<ChatSearchHit> list = this.allContacts;
        ArrayList<ChatSearchHit> result = new ArrayList<ChatSearchHit>();
        for (ChatSearchHit item : list) {
            if (item.matchFilter(keyword)) {
                result.add(item);
            }
        }
        // refreshList then picks a list from the current search text, not from the keyword
        // argument.
        this.searchResults = result;
        refreshList();
    }

    private void refreshList() {
        // Whitespace-only input trims to empty and shows the full list.
        final String keyword = this.searchEditText.getText().toString().trim();

        if (keyword == null || keyword.isEmpty()) { // 没有查询
            adapter.updateData(this.allContacts);
            if(allContacts.isEmpty()) {
                // The empty view is attached only when the full list has nothing; search results
                // never attach it.
                listView.setEmptyView(emptyView);
            }
        } else { // 查询
            adapter.updateData(this.searchResults);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // parent.getAdapter() wraps the header view, so this position maps straight to the hit.
        // Rows without a historyItem are ignored.
        final ChatSearchHit item = (ChatSearchHit)parent.getAdapter().getItem(position);
        YYHistoryItem historyItem = item.historyItem;
        if (historyItem != null) {
            final long chatId = historyItem.chatId;
            // Dispatches on operation in the same way as onActivityResult. A code outside 0..9
            // sends nothing. A YYServiceUnboundException is only logged, and the user stays on
            // this screen.
            try {
                if(operation == 0){
                    sendCard(chatId);
                }else if(operation == 1){
                    sendImage(chatId);
                }else if(operation == 2){
                    sendSelectedPicture(chatId);
                }else if(operation == 3){
                    sendFilePicture(chatId);
                }else if(operation == 4){
                    sendImageContent(chatId);
                }else if(operation == 5){
                    sendMultipleImages(chatId);
                }else if(operation == 6){
                    sendAlbum(chatId);
                }else if(operation == 7){
                    sendPicturePath(chatId, path);
                }else if(operation == 8){
                    sendLocation(chatId);
                }else if(operation == 9){
                    sendWebsite(chatId, filePath);
                }
            } catch (YYServiceUnboundException e) {
                LevelLogUtil.errorWithThrowable("xhalo-app", "ShareContact fail", e);
            }
        }
    }

    /**
     * Looks up the shared contact's info by uid. When none is found, the name, gender and huanjuId
     * are passed as null. Picture, text, album and location sends follow the same pattern: fill
     * the chat, uid, direction, status and time, send, then open the timeline.
     */
    private void sendCard(long chatId) throws YYServiceUnboundException {
        final int uid = this.contact.uid;
        final ContactInfoStruct basicInfo = ContactInfoUtils.getContactInfoByUid(this, uid);
        String huanjuid = null;
        if (basicInfo != null) {
            huanjuid = basicInfo.huanjuId;
        }

        final YYCardMessage msg = new YYCardMessage();
        msg.chatId = chatId;
        msg.uid = ConfigServiceProxy.getRegionCode();
        msg.direction = 0;
        msg.status = 1;
        msg.time = System.currentTimeMillis();
        boolean showPhone;
        // The Chinese comments say group chats never show the phone, and single chats follow the
        // flag set by the send-card page.
        if(ChatUtils.hasBothHalves(chatId)) { // 群聊不显示电话号码!
            showPhone = false;
        } else { // 单聊, 根据发名片页面指定的来显示!
            showPhone = this.forceShowPhone;
        }
        msg.fillCardInfo(uid, basicInfo != null ? basicInfo.name : null,
                basicInfo != null ? basicInfo.gender : null, contact.headiconUrl, huanjuid, showPhone);
        // The id returned by MessageOutlet is stored back on the message.
        msg.id = MessageOutlet.sendMessage(msg);

        openTimeline(chatId);
    }

    /**
     * Sends the path together with the caller's text through MessageOutlet, while the
     * selected-picture, file and path senders use MessageManager and genMessageText.
     */
    private void sendImage(long chatId) throws YYServiceUnboundException {
        YYPictureMessage msg = new YYPictureMessage();
        msg.chatId = chatId;
        msg.uid = ConfigServiceProxy.getRegionCode();
        msg.direction = 0;
        msg.status = 1;
        msg.time = System.currentTimeMillis();
        msg.path = path;
        msg.content =  content;
        msg.id = MessageOutlet.sendMessage((YYMessage) msg);

        openTimeline(chatId);
    }

    private void sendSelectedPicture(long chatId) throws YYServiceUnboundException {
        final YYPictureMessage msg = new YYPictureMessage();
        msg.chatId = chatId;
        msg.uid = ConfigServiceProxy.getRegionCode();
        msg.direction = 0;
        msg.status = 1;
        msg.time = System.currentTimeMillis();
        msg.path = this.path;
        // genMessageText is called after path is assigned and before the message is sent.
        msg.genMessageText();
        msg.id = MessageManager.getInstance().sendMessage(msg);

        openTimeline(chatId);
    }

    private void sendFilePicture(long chatId) throws YYServiceUnboundException {
        final YYPictureMessage msg = new YYPictureMessage();
        msg.chatId = chatId;
        msg.uid = ConfigServiceProxy.getRegionCode();
        msg.direction = 0;
        msg.status = 1;
        msg.time = System.currentTimeMillis();
        msg.path = this.filePath;
        msg.genMessageText();
        msg.id = MessageManager.getInstance().sendMessage(msg);

        openTimeline(chatId);
    }

    final void sendImageContent(long chatId) throws YYServiceUnboundException {
        YYPictureMessage msg = new YYPictureMessage();
        msg.chatId = chatId;
        msg.uid = ConfigServiceProxy.getRegionCode();
        msg.direction = 0;
        msg.status = 1;
        msg.time = System.currentTimeMillis();
        msg.content = content;
        msg.id = MessageOutlet.sendMessage((YYMessage) msg);

        openTimeline(chatId);
    }

    /**
     * Uses type 10 with content as the message text. The send runs on a new thread through
     * ShareWebsiteMessageTask while progress is shown, so this method does not call openTimeline.
     */
    private void sendWebsite(long chatId, String path) throws YYServiceUnboundException {
        final YYExpandMessage msg = new YYExpandMessage();
        YYExpandMessageEntityWebsite entity = new YYExpandMessageEntityWebsite();
        entity.setWebsiteBriefPicPath(path);
        msg.setmEntity(entity);
        msg.setmType(10);
        msg.setmMsg(content);
        msg.chatId = chatId;
        msg.uid = ConfigServiceProxy.getRegionCode();
        msg.direction = 0;
        msg.status = 1;
        msg.time = System.currentTimeMillis();

        showProgress();
        new Thread(new ShareWebsiteMessageTask(this, entity, msg, this)).start();
    }

    /**
     * Sends one picture message per stream Uri, resolving each to a file path, and opens the
     * timeline once after the last one.
     */
    private void sendMultipleImages(long chatId) throws YYServiceUnboundException {
        for(Uri uri: streamUris) {
            YYPictureMessage msg = new YYPictureMessage();
            msg.chatId = chatId;
            msg.uid = ConfigServiceProxy.getRegionCode();
            msg.direction = 0;
            msg.status = 1;
            msg.time = System.currentTimeMillis();
            msg.path = ImageSaver.getPath(this, uri);
            msg.genMessageText();
            msg.id = MessageManager.getInstance().sendMessage(msg);
        }
        openTimeline(chatId);
    }

    /**
     * Uses type 7, and the summary text is formatted with the entity list's size.
     */
    private void sendAlbum(long chatId) throws YYServiceUnboundException {
        final YYExpandMessage msg = new YYExpandMessage();
        YYExpandMessageEntityAlbum entity = new YYExpandMessageEntityAlbum();
        ArrayList<YYExpandMessageEntityAlbum.EntityItem> entities = new ArrayList<YYExpandMessageEntityAlbum.EntityItem>();
        entity.setEntities(entities);
        msg.setmEntity(entity);
        msg.setmType(7);
        msg.setmMsg(getString(R.string.xhalo_chat_send_pic_msg, entities.size()));
        msg.chatId = chatId;
        msg.uid = ConfigServiceProxy.getRegionCode();
        msg.direction = 0;
        msg.status = 1;
        msg.time = System.currentTimeMillis();
        msg.content = content;
        msg.path = path;
        msg.id = MessageOutlet.sendMessage((YYMessage) msg);
        openTimeline(chatId);
    }

    /**
     * Uses type 8 with the default location text and the caller's content.
     */
    private void sendLocation(long chatId) throws YYServiceUnboundException {
        final YYExpandMessage msg = new YYExpandMessage();
        msg.setmEntity(new YYExpandMessageEntityLocation());
        msg.setmType(8);
        msg.setmMsg(getString(R.string.xhalo_location_default_msg));
        msg.chatId = chatId;
        msg.uid = ConfigServiceProxy.getRegionCode();
        msg.direction = 0;
        msg.status = 1;
        msg.time = System.currentTimeMillis();
        msg.content = content;
        msg.id = MessageOutlet.sendMessage((YYMessage) msg);

        openTimeline(chatId);
    }

    /**
     * Uses the path parameter, not the field; onItemClick and onActivityResult pass the field in.
     */
    private void sendPicturePath(long chatId, String path) throws YYServiceUnboundException {
        final YYPictureMessage msg = new YYPictureMessage();
        msg.chatId = chatId;
        msg.uid = ConfigServiceProxy.getRegionCode();
        msg.direction = 0;
        msg.status = 1;
        msg.time = System.currentTimeMillis();
        msg.path = path;
        msg.genMessageText();
        msg.id = MessageManager.getInstance().sendMessage(msg);

        openTimeline(chatId);
    }

    /**
     * Finishes this activity after starting the timeline, so Back does not return to the picker.
     */
    final void openTimeline(long chatId) {
        Intent i = new Intent(this, TimelineActivity.class);
        i.putExtra("extra_chat_id", chatId);
        startActivity(i);
        this.finish();
    }

    /**
     * Handles only request 17 with RESULT_OK. Multiple selections are posted to the other-thread
     * handler through ShareContactSendTask. A single chat id of 0 sends nothing, and any other
     * value goes through the same operation dispatch as onItemClick. super is called for every
     * request.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 17 && resultCode == RESULT_OK) {
            final long chatId = data.getLongExtra("chat_id", 0L);
            int[] selections = data.getIntArrayExtra("extra_result_selected");
            if (selections != null && selections.length > 0) { // 多选
                ThreadHandlers.getOtherHandler()
                        .post(new ShareContactSendTask(this, selections, chatId));
            } else {
                if (chatId != 0L) {
                    try {
                        if (operation == 0) {
                            sendCard(chatId);
                        } else if (operation == 1) {
                            sendImage(chatId);
                        } else if (operation == 2) {
                            sendSelectedPicture(chatId);
                        } else if (operation == 3) {
                            sendFilePicture(chatId);
                        } else if (operation == 4) {
                            sendImageContent(chatId);
                        } else if (operation == 5) {
                            sendMultipleImages(chatId);
                        } else if (operation == 6) {
                            sendAlbum(chatId);
                        } else if (operation == 7) {
                            sendPicturePath(chatId, path);
                        } else if (operation == 8) {
                            sendLocation(chatId);
                        } else if (operation == 9) {
                            sendWebsite(chatId, filePath);
                        }
                    } catch (YYServiceUnboundException e) {
                        LevelLogUtil.errorWithThrowable("xhalo-app", "xhalo_share Contact fail", e);
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
