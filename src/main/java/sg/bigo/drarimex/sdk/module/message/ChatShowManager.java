/*
 * Sorts chats into three display groups (showing, following and other), kept as in-memory lists of
 * chat ids, and works out which group a message's chat belongs to. setMsgShowType decides at once
 * for non-user senders, chats with both halves, chats already showing and received gift messages.
 * Otherwise it hands off to queryShowType, which checks the lists and, for an unknown chat, asks
 * the follow manager with a callback. The lists are filled by a loader posted from the constructor
 * to the database handler, so they may still be empty just after construction.
 */
package sg.bigo.drarimex.sdk.module.message;

import android.content.Context;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.datatypes.YYExpandMessage;
import sg.bigo.drarimex.iheima.datatypes.YYMessage;
import sg.bigo.drarimex.iheima.util.UidRanges;
import sg.bigo.drarimex.sdk.client.SdkClient;
import sg.bigo.drarimex.sdk.module.follows.FollowManager;
import sg.bigo.drarimex.sdk.util.AppLog;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

public class ChatShowManager {
    public static final int SHOWING_TYPE_NORMAL = 1;
    public static final int SHOWING_TYPE_FOLLOWING = 2;
    public static final int SHOWING_TYPE_OTHER = 3;
    
    static final String TAG = ChatShowManager.class.getSimpleName();
    
    
    Context context;
    
    /**
     * Membership checks on these lists are linear scans using boxed Long equality.
     */
    List<Long> showingChatIds = new ArrayList<Long>();
    List<Long> followingChatIds = new ArrayList<Long>();
    List<Long> otherChatIds = new ArrayList<Long>();
    
    public ChatShowManager(Context cx) {
         context = cx;
         // Load the showing/following/other chat id lists
         loadChatLists();
    }
    
    public boolean isShowing(long chatId) {
        return showingChatIds.contains(chatId)? true: false;
    }    
    
    /**
     * A null callback returns without any lookup. The showing list is checked first, so an id
     * present in several lists reports the first match.
     */
    public void queryShowType(long chatId, ShowTypeCallback callback){
       if(callback == null) return ;
       if(showingChatIds.contains(chatId)){
           callback.onResult(SHOWING_TYPE_NORMAL);
           AppLog.i(TAG, "showing chats already contains chatId:" + chatId + ", return type: normal");
       } else if(followingChatIds.contains(chatId)){
           callback.onResult(SHOWING_TYPE_FOLLOWING);
       } else if(otherChatIds.contains(chatId)){
           callback.onResult(SHOWING_TYPE_OTHER);
       } else {
           // For an unknown chat, the low 32 bits of the chat id serve as the peer uid. The log
           // masks it to print unsigned, so a low int of -1 logs as 4294967295.
           final int  lowInt = ChatUtils.getLowInt(chatId);
           int [] uids = new int[]{ lowInt};
           AppLog.i(TAG, "get relation type with uid:" + (0xFFFFFFFFL & lowInt) );
           FollowManager manager = SdkClient.getFollowManager();
           // If there is no follow manager, or the remote call throws, the callback is never
           // invoked.
           if(manager != null){
               try {
                   manager.queryFollowStatuses(uids, new RelationTypeCallback(this, lowInt, callback, chatId));
               } catch (RemoteException e) {
                   e.printStackTrace();
               }
           }
       }
    }
    
    public void setMsgShowType(final YYMessage msg, ShowMsgCallback callback){ 
        AppLog.i(TAG, "setMsgShowType# uid:" + msg.uid + ", chatId:" + msg.chatId);
        // Non-user senders and chats with both halves complete immediately, leaving
        // chatShowingType unchanged.
        if(!UidRanges.isUserUid(msg.uid)){
            notifyMsgShowType(msg, callback);
        } else if(ChatUtils.hasBothHalves(msg.chatId)){
            notifyMsgShowType(msg, callback);
        } else {
            int showing;
            if(isShowing(msg.chatId)){
                AppLog.i(TAG, "setMsgShowType# alread showing, type:isShowing");
                msg.chatShowingType = 1;
                showing = 1;
            } else {
                int typeOfMessage = YYMessage.typeOfMessage(msg.content);
                // A received gift message makes the chat showing
                if(typeOfMessage != 10 && msg.direction == 1 && typeOfMessage == 8
                        && ((YYExpandMessage) msg).getmType() == 13){
                    AppLog.i(TAG, "setMsgShowType# received gift msg. type:isShowing");
                    msg.chatShowingType = 1;
                    setShowing(msg.chatId);
                    showing = 1;
                } else {
                    showing = 0;
                }
            }
            // For chats not yet known to be showing, completion is deferred to
            // ChatShowTypeCallback after the lookup.
            if(showing == 0){
                queryShowType(msg.chatId, new ChatShowTypeCallback(this, msg, callback));
            } else {
                notifyMsgShowType(msg, callback);
            }
        }
    }
      
    /**
     * With a null callback nothing is reported, though msg may already have been updated.
     */
    final void notifyMsgShowType(final YYMessage msg, ShowMsgCallback callback) {        
        if(callback != null){
            AppLog.i(TAG, "setMsgShowType# onSetMsgShowTypeCompleted msg show type" + msg.chatShowingType);
            callback.onComplete(msg);
        }
    }
    
    public static interface ShowTypeCallback{
        public void onResult(int showType);
    }
    
    public static interface ShowMsgCallback{
        public void onComplete(YYMessage msg);
    }
    
    // Loads the showing/following/other chat id lists in the background
    public void loadChatLists() {
        
        ThreadHandlers.getDbHandler().post(new ChatIdsLoader(this));
    }

    /**
     * Adds the id once. It is then removed from the following list, and removed from the other
     * list only if it was absent from following.
     */
    public void setShowing(long chatId) {
        if(!showingChatIds.contains(chatId)){
            showingChatIds.add(chatId);
        }
        if(!followingChatIds.remove(chatId)){
            otherChatIds.remove(chatId);
        }
    }

    public void setOther(long chatId) {
        if(!otherChatIds.contains(chatId)){
            otherChatIds.add(chatId);                    
        }
        showingChatIds.remove(chatId);
        followingChatIds.remove(chatId);             
    }
    
    /**
     * Cleared ids become unknown, so the next queryShowType for them asks the follow manager
     * again.
     */
    public void clearOther() {
        otherChatIds.clear();
    }

    public void setFollowing(long chatId) {
        if(!followingChatIds.contains(chatId)){
            followingChatIds.add(chatId);                    
        }
        showingChatIds.remove(chatId);
        otherChatIds.remove(chatId);
    }

    public boolean isOther(long chatId) {
        return otherChatIds.contains(chatId);
    }
    
    public boolean isFollowing(long chatId) {
        return followingChatIds.contains(chatId);
    }


}
