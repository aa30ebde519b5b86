/*
 * A process-wide singleton that holds the gift catalog and the listeners that react to it. init
 * waits for the service binding if needed, then requests the common (group 0) and fortune (group
 * 1) lists and registers for incoming gift notifications. The list callbacks replace the cached
 * lists and broadcast them to every GiftListener. sendGift resolves a send type and calls the
 * service, and GiftSendCallback reports the outcome.
 */
package sg.bigo.xhalo.iheima.gift;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chatroom.data.RandomChatRoomModel;
import sg.bigo.xhalo.iheima.chatroom.events.ChatRoomManager;
import sg.bigo.xhalo.iheima.prefs.AppPrefs;
import sg.bigo.xhalo.iheima.util.UserInfoLoader;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.datatypes.YYExpandMessage;
import sg.bigo.drarimex.iheima.datatypes.YYExpandMessageEntityGift;
import sg.bigo.drarimex.iheima.datatypes.YYMessage;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYGlobals;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;
import sg.bigo.drarimex.sdk.outlet.GiftOutlet;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.gift.GiveGiftNotification;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.gift.VGiftInfo;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

public class GiftManager implements YYGlobals.BindStateListener {
    public static final String TAG = GiftManager.class.getSimpleName();

    private static GiftManager instance;

    public static synchronized GiftManager getInstance() {
        if (instance == null) {
            instance = new GiftManager();
        }
        return instance;
    }

    private Context appContext;
    List<GiftListener> listeners            = new ArrayList<GiftListener>();
    /**
     * The list callbacks replace these references instead of filling them, so a list obtained
     * earlier stays the old object.
     */
    List<VGiftInfo>    commonGifts          = new ArrayList<VGiftInfo>();
    List<VGiftInfo>    fortuneGifts          = new ArrayList<VGiftInfo>();

    private GiftManager() {
    }

    /**
     * The application context is kept so the singleton holds no Activity. If the service is not
     * yet bound, onYYServiceBound later runs the same three steps.
     */
    public void init(Context context) {
        appContext = context.getApplicationContext();
        if (YYGlobals.isBound()) {
            getCommonGifts();
            getFortuneGifts();
            registerNotifyListener();
        } else {
            YYGlobals.addStateListener(this);
            YYGlobals.bindYYService(appContext);
        }
    }

    /**
     * Every launchGiftStore overload passes request code 0, so the store always opens with
     * startActivity. customType is -1 where none is given.
     */
    public void launchGiftStore(Context context, int touid, int jumpSource) {
        launchGiftStore(context, touid, null, null, null, -1, jumpSource);
    }
    
    public void launchGiftStore(Context context, int touid, int customType, int jumpSource) {
        launchGiftStore(context, touid, null, null, null, customType, jumpSource);
    }

    public void launchGiftStore(Context context, int touid, String name, String icon, String gender, int customType, int jumpSource) {
        startGiftActivity(context, touid, name, icon, gender, 0, customType, jumpSource);
    }
    
    public void launchGiftStore(Context context, int touid, String name, String icon, String gender, int jumpSource) {
        startGiftActivity(context, touid, name, icon, gender, 0, -1, jumpSource);
    }

    public void startGiftActivity(Context context, int touid, String name, String icon, String gender, int requestCode, int customType, int jumpSource)
    {
        if (context != null) {
            Intent i = new Intent(context, XhaloGiftStoreAndSendCountActivity.class);
            i.putExtra("name", name);
            i.putExtra("touid", touid);
            i.putExtra("icon", icon);
            i.putExtra("gender", gender);
            i.putExtra("custom_type", customType);

            // The jump source is stored in preferences, not in the intent extras.
            AppPrefs.setJumpToGiftPanelSource(context, jumpSource);
            
            // A context that is not an Activity has no task to join, so the new activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (requestCode != 0 && context instanceof Activity) {
                ((Activity) context).startActivityForResult(i, requestCode);
            } else {
                context.startActivity(i);
            }
        }
    }

    public void registerNotifyListener() {
        GiftOutlet.sendGiftNotification(new GiftNotificationHandler(this));
    }
    
    /**
     * Sender info is loaded when forceLoad is set, when there is no current room, or when the
     * notification's room differs from the current one. A notification for the current room is
     * otherwise skipped.
     */
    public void handleGiftNotification(GiveGiftNotification notification, boolean forceLoad) {
        if (notification != null) {
            RoomInfo room = GroupCallManager.getInstance(AppContext.getContext()).getRoomInfo();
            if (forceLoad || room == null || room.roomId != notification.room_id) {
                UserInfoLoader.getInstance().getUserInfoByUidMultiple(notification.from_uid, new SenderContactCallback(this, notification));
            }
        }
    }
    
    public void sendGiftMessage(String name, int count, String nickname, int uid) {
        GiftOutlet.reportGift(name, count, nickname, uid);
    }

    public synchronized void addListener(GiftListener listener) {
        // indexOf compares with equals, so a listener already present is not added twice, and null
        // is ignored.
        if (listener != null && listeners.indexOf(listener) < 0) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(GiftListener listener) {
        if (listener != null && listeners.indexOf(listener) >= 0) {
            listeners.remove(listener);
        }
    }

    public void clearListeners() {
        listeners.clear();
    }

    /**
     * Drops all listeners and empties both caches. The next getCommonGifts or getFortuneGifts call
     * then requests again because the cache is empty.
     */
    public void reset() {
        clearListeners();
        listeners.clear();
        commonGifts.clear();
        fortuneGifts.clear();
    }

    public List<VGiftInfo> getCommonGifts(boolean forceLoad) {
        return loadCommonGifts(forceLoad, null);
    }

    public List<VGiftInfo> getCommonGifts() {
        return loadCommonGifts(false, null);
    }

    /**
     * A request goes out only when forced or when the cache is empty. The returned list is the
     * cache as it is now: after a new request it is the just-cleared list, and the loaded gifts
     * arrive later through onGiftListLoaded. If the service is unbound, the cache stays empty, so
     * the next call tries again.
     */
    public List<VGiftInfo> loadCommonGifts(boolean forceLoad, final GiveGiftNotification notification) {
        if (forceLoad || commonGifts.size() == 0) {
            commonGifts.clear();

            final List<VGiftInfo> groupList = new ArrayList<VGiftInfo>();

            try {
                GiftOutlet.sendGiftWithCount(ConfigServiceProxy.getRegionCode(), 0,
                        new AllGiftListCallback(this, groupList, notification));
            } catch (YYServiceUnboundException e1) {
                e1.printStackTrace();
            }
        }
        return commonGifts;
    }

    public List<VGiftInfo> getFortuneGifts(boolean forceLoad) {
        return loadFortuneGifts(forceLoad, null);
    }

    public List<VGiftInfo> getFortuneGifts() {
        return loadFortuneGifts(false, null);
    }

    /**
     * Same flow as loadCommonGifts but for group 1, with FortuneGiftListCallback replacing
     * fortuneGifts.
     */
    public List<VGiftInfo> loadFortuneGifts(boolean forceLoad, final GiveGiftNotification notification) {
        if (forceLoad || fortuneGifts.size() == 0) {
            fortuneGifts.clear();

            final List<VGiftInfo> groupList = new ArrayList<VGiftInfo>();

            try {
                GiftOutlet.sendGiftWithCount(ConfigServiceProxy.getRegionCode(), 1,
                        new FortuneGiftListCallback(this, groupList, notification));
            } catch (YYServiceUnboundException e1) {
                e1.printStackTrace();
            }
        }
        return fortuneGifts;
    }

    /**
     * Searches common gifts first, then fortune gifts, and returns the first vgift_typeid match.
     * It returns null when neither cache holds the id, for example before the lists have loaded.
     */
    public VGiftInfo findGiftByTypeId(int typeId) {
        for (int i = 0; i < commonGifts.size(); i++) {
            if (typeId == commonGifts.get(i).vgift_typeid) {
                return commonGifts.get(i);
            }
        }
        
        for (int i = 0; i < fortuneGifts.size(); i++) {
            if (typeId == fortuneGifts.get(i).vgift_typeid) {
                return fortuneGifts.get(i);
            }
        }

        return null;
    }

    public void sendGift(int touid, int typeId, int count, int type) {
        final VGiftInfo gift = findGiftByTypeId(typeId);

        // The count reported to listeners is at least 1: 0 or -3 become 1, and 5 stays 5.
        final int vgiftCount = count > 0 ? count : 1;

        // Only types -1, 0, 1 and 2 are accepted; any other type is logged and nothing is sent.
        if (type != -1
                && type != 2
                && type != 0
                && type != 1) {
            LevelLogUtil.error(TAG, "sendGift wrong sendType:" + type);
            return;
        }

        long roomId = 0;
        // -1: resolve the send type from the current room state
        if (type == -1) {
            // With no current room the type becomes 1. In a room it starts as 0 and falls to 1 in
            // two cases: there is no RandomChatRoomModel, or touid's seat is 255 and touid is
            // either not the owner or the owner not in the room.
            RoomInfo room = GroupCallManager.getInstance(AppContext.getContext()).getRoomInfo();
            type = room == null ? 1 : 0;
            if (type == 0) {
                // check room connected status
                RandomChatRoomModel model = RandomChatRoomModel.getInstance();
                if (model == null) {
                    type = 1;
                } else if (ChatRoomManager.getInstance().getRoomRegistry().getSeatOfUid(touid) == 255
                        && (touid != model.getOwnerUid() || touid == model.getOwnerUid() && !model.isOwnerInRoom())) {
                    type = 1;
                }
            }
            // roomId is filled only for a resolved type, so an explicit type always sends roomId
            // 0.
            roomId = room == null ? 0 : room.roomId;
        }

        try {
            final int from_uid = ConfigServiceProxy.getRegionCode();
            // The service gets the raw count, while the callback gets vgiftCount. On an unbound
            // service the trace is printed and no listener hears of the send.
            GiftOutlet.sendGiftWithDetails(from_uid, touid, type, typeId, count, roomId, 
                    new GiftSendCallback(this,  type, roomId, gift, vgiftCount, from_uid, touid));

        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onYYServiceBound(boolean isBound) {
        // The manager removes itself as a state listener, so later binding changes no longer reach
        // it.
        if (isBound) {
            YYGlobals.removeStateListener(this);
            getCommonGifts();
            getFortuneGifts();
            registerNotifyListener();
        }
    }

    void insertGiftMessage(int fromuid, int touid, VGiftInfo gift, int count) {
        // touid 0 creates no message. The gift must be non-null, since its name, icon and type id
        // are copied into the entity.
        if (touid != 0) {
            YYExpandMessage msg = new YYExpandMessage();
            msg.chatId = ChatUtils.toUnsignedLong(touid);
            msg.uid = fromuid;
            msg.direction = 0;
            msg.status = 1;
            msg.time = System.currentTimeMillis();

            YYExpandMessageEntityGift entity = new YYExpandMessageEntityGift();
            entity.mGiftName = gift.vgift_name;
            entity.mIcon = gift.img_url;
            entity.mGiftCount = count;
            entity.mGiftTypeId = gift.vgift_typeid;
            
            msg.setmEntity(entity);
            msg.setmType(13);
            msg.setmMsg(entity.getContentMsg());
            msg.genMessageText();

            postMessage(msg);
        }
    }

    private void postMessage(YYMessage msg) {
        // The save runs on the IM message handler thread rather than on the caller's thread.
        ThreadHandlers.getImMsgHandler().post(new GiftMessageSaveTask(this, msg));
    }

    /**
     * Both methods do nothing by default, so a subclass overrides only the events it needs.
     */
    public static abstract class GiftListener {
        /**
         * @param groupType 0 for common gifts, 1 for fortune gifts
         */
        public void onGiftListLoaded(List<VGiftInfo> gifts, int groupType) {
            
        }

        /**
         * @param type the resolved send type
         */
        public void onGiftSent(int result, String logId, int type, long roomId, VGiftInfo gift, int count) {
        }
    }
}
