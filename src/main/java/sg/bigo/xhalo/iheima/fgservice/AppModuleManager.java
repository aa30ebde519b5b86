/*
 * Asks the service layer for two module switches, keyed 101 and 102, by sending a check_chl JSON
 * request that carries the app channel. pullModuleEntry builds the request and hands it to
 * RoomReplyOutlet together with a ModuleEntryCallback. That callback later sets fetched, which
 * fetchIfNeeded checks so that a successful pull is not repeated in this process.
 */
package sg.bigo.xhalo.iheima.fgservice;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.outlets.RoomReplyOutlet;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.config.AppConfig;

public class AppModuleManager {
    Context context;
    /**
     * Only ModuleEntryCallback sets this, and only on success; a failed or unsent request leaves
     * it false, so the next fetchIfNeeded tries again.
     */
    boolean fetched = false;
    static final String TAG = AppModuleManager.class.getSimpleName();
    private static AppModuleManager instance = null;
    
    public AppModuleManager(Context context) {
        this.context = context.getApplicationContext();
    }
    
    public static AppModuleManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppModuleManager(context);
        }
        return instance;
    }
    
    public void fetchIfNeeded() {
        if (!fetched) {
            pullModuleEntry();
        }
    }
    
    public void pullModuleEntry() {
        LevelLogUtil.info(TAG, "pullAppModuleEntry");
        List<Integer> keys = new ArrayList<Integer>();
        // ModuleEntryCallback reads these same two keys back from the result map.
        keys.add(101);
        keys.add(102);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("method", "check_chl");
            jsonObject.put("data", AppConfig.getChannel(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LevelLogUtil.debug(TAG, "jsonObject " + jsonObject.toString());
        
        
        try {
            RoomReplyOutlet.replyRoomAddMe(keys, jsonObject.toString(), new ModuleEntryCallback(this, jsonObject));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

}
