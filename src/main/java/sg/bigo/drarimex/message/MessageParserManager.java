package sg.bigo.drarimex.message;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.cache.NameCacheFacade;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.datatypes.YYExpandMessage;
import sg.bigo.drarimex.iheima.datatypes.YYMessage;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.outlet.UnreadOutlet;

/**
 * Fills display names on incoming messages, then forwards them to weakly held observers.
 */
public class MessageParserManager implements MessageObserver {

    private List<WeakReference<Callback>> observers = new ArrayList<WeakReference<Callback>>();
    private Handler handler;

    public MessageParserManager(){
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onMessages(boolean flush, List<YYMessage> messageList) {
        if(messageList != null && messageList.size() > 0){
            for(YYMessage message : messageList){
                // Unread counts are updated before names are resolved.
                sendRefreshRequest(message);

                //get主消息displayName
                if(!ChatUtils.hasBothHalves(message.chatId)){
                    MessageNameEntity namePair = new MessageNameEntity();
                    int id = ChatUtils.getLowInt(message.chatId);
                    namePair.displayName = NameCacheFacade.getInstance().getUserName(id);
                    // Empty group name rather than null for one-to-one chats.
                    namePair.groupName = "";
                    message.setDisplayNameEntity(namePair);
                }else{
                    MessageNameEntity namePair = new MessageNameEntity();
                    int chatId = ChatUtils.getLowUnsignedInt(message.chatId);
                    namePair.displayName = NameCacheFacade.getInstance().getGroupUserName(chatId, message.uid);
                    namePair.groupName = NameCacheFacade.getInstance().getDisplayName(chatId);
                    LevelLogUtil.debug("MsgParserManager", "parserMsg chatId:" + message.chatId + ", groupName:" + namePair.groupName);
                    message.setDisplayNameEntity(namePair);

                    //检查关键词昵称
                    if(message.getUserEntityList().size() > 0){
                        for(MessageUserEntity userEntity : message.getUserEntityList()){
                            if(!userEntity.displayNameCorrect){
                                int chatdId1 = ChatUtils.getLowUnsignedInt(message.chatId);
                                String nickname = NameCacheFacade.getInstance().getGroupUserName(chatdId1, userEntity.uid);
                                if(!TextUtils.isEmpty(nickname)){
                                    userEntity.displayName = nickname;
                                    userEntity.displayNameCorrect = true;
                                }
                            }
                        }
                    }

                    //检查引用关键词
                    if(YYMessage.typeOfMessage(message.content) == 8){
                        YYExpandMessage expandMessage = (YYExpandMessage) message;
                        if(expandMessage.getmType() == 4){
                            if(expandMessage.getRefUser() != null && !expandMessage.getRefUser().displayNameCorrect){
                                int chatId2 = ChatUtils.getLowUnsignedInt(message.chatId);
                                String nickname = NameCacheFacade.getInstance().getGroupUserName(chatId2, expandMessage.getRefUser().uid);
                                if(!TextUtils.isEmpty(nickname)){
                                    expandMessage.getRefUser().displayName = nickname;
                                    expandMessage.getRefUser().displayNameCorrect = true;
                                }
                            }
                        }
                    }
                }
            }

            //处理完成后再通知观察者
            dispatchToObservers(flush, messageList);
        }else{
            // Empty or null lists are still forwarded so observers get the flush flag.
            dispatchToObservers(flush, messageList);
        }
    }

    @Override
    public void registerObserver(Callback callback) {
        if (callback != null) {
            synchronized (observers) {
                for (WeakReference<Callback> reference : observers) {
                    if (callback.equals(reference.get())) {
                        return;
                    }
                }
                observers.add(new WeakReference<Callback>(callback));
            }
        }

    }

    private void sendRefreshRequest(YYMessage message){
        // The unread count is only updated for status 8 or 17 with a positive total.
        if(message != null && message.totalMsgs > 0
                && (message.status == 8 || message.status == 17)) {
            UnreadOutlet.addChatUnreadWithFlag(message.chatId, message.totalMsgs, message.content, true, message.chatShowingType);
        }
    }


    /**
     * Runs on the caller's thread while holding the observer lock, so callbacks must not register
     * observers.
     */
    private void dispatchToObservers(final boolean flush, final List<YYMessage> list) {
        synchronized (observers) {
            for (WeakReference<Callback> reference : observers) {
                Callback callback = reference.get();
                if (callback != null) {
                    callback.onMessages(flush, list);
                }
            }
        }
    }
}
