package com.yy.iheima.message;

import com.yy.iheima.chat.message.AlbumUploadManager;
import com.yy.iheima.chat.message.DraftPreferences;
import com.yy.iheima.datatypes.YYExpandMessage;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.datatypes.YYPictureMessage;
import com.yy.iheima.datatypes.YYVideoMessage;
import com.yy.iheima.datatypes.YYVoiceMessage;
import com.yy.iheima.message.loader.ChatMsgRecord;

import java.util.List;

/**
 * The chats and messages the screens show: the chat list (records), the pages of the open chat,
 * sending, deleting and the per-chat settings; changes reach the registered listeners on the
 * main thread. {@code ChatMsgManager.getInstance()} hands it out.
 */
public interface ChatMsgService {

    /** Told when a website message was sent (its id set, or 0 or less on failure). */
    interface WebsiteSendCallback {
        void onMessageSent(YYMessage message);
    }

    /**
     * A listener is held until it is removed, so each add needs its matching remove.
     */
    void addChatRecordChangeListener(StateListener listener);

    void addChatMsgChangeListener(OnChatMsgChangeListener listener);

    void removeChatRecordChangeListener(StateListener listener);

    void removeChatMsgChangeListener(OnChatMsgChangeListener listener);

    /** Loads the chats of the signed-in user when the user changed. */
    void doSync();

    /** Opens a chat: its messages are loaded page by page from then on. */
    void enterChat(long chatId, byte pageSize, boolean searchMode);

    /**
     * Ends the paging that enterChat began for this chat.
     */
    void exitChat(long chatId);

    boolean loadFirstPage();

    /**
     * The page older than the oldest shown message; canLoadPrePage tells whether another may
     * follow.
     */
    boolean loadPrePage();

    boolean loadNextPage();

    /** Loads the page around the message of the given id. */
    boolean loadPage(long msgId);

    boolean isLoading();

    /**
     * Removes the chat itself together with its messages, unlike clearChat, which keeps the chat.
     */
    void deleteChat(long chatId);

    /**
     * Group chats are given by their sid, not by chat id.
     */
    void deleteGroupChats(List<Integer> sids);

    void deleteAllChat();

    /** Removes a chat's messages but keeps the chat. */
    void clearChat(long chatId);

    void clearAllChat();

    void setChatTop(long chatId, boolean top);

    void setChatNewMsgNotifyState(long chatId, boolean on);

    /** The chat list: pinned chats first, chats with a draft before the others, newest first. */
    List<ChatMsgRecord> displayChatRecords();

    /** The chats that have a message, pinned first, newest first. */
    List<ChatMsgRecord> recordsWithMsg();

    /** The messages of a chat held in memory. */
    List<YYMessage> chatMsgs(long chatId);

    DraftPreferences.DraftData getDraft(long chatId);

    /** A message's state (sending, sent, failed, read...) changed. */
    void setMsgStateChange(YYMessage message);

    /**
     * Unread counts over the chats whose new-message notices are on; the next method counts those
     * with them off.
     */
    int getAllNotifyOnUnread();

    int getAllNotifyOffUnread();

    /** Adds a message (or updates it when held) to its chat. */
    void addMsg(YYMessage message);

    /** Makes the message the chat's latest one in the chat list. */
    void updateLastRecord(YYMessage message);

    void sendMsg(YYMessage message);

    void sendPictureMsg(YYPictureMessage message);

    void sendVoiceMsg(YYVoiceMessage message);

    void sendVideoMsg(YYVideoMessage message);

    void sendPictureAlbumMsg(YYExpandMessage message, AlbumUploadManager.UploadCallback callback);

    void sendLocationMsg(YYExpandMessage message);

    /**
     * The callback gets the message once the attempt ends; after a failed send its id is 0 or
     * less.
     */
    void sendWebsiteMsg(YYExpandMessage message, WebsiteSendCallback callback);

    void deleteMsg(YYMessage message);

    void setSearchModeFor(long chatId, boolean searchMode);

    /** Whether the open chat may ask the server for older messages. */
    void setReqServHisMsgEnable(long chatId, boolean enable);

    void reset();

    /** Saves the names the latest message of a chat refers to. */
    void parserMsgUser(long chatId);

    boolean canLoadPrePage();

    boolean canLoadNextPage();
}
