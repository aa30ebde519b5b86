/*
 * Keeps a floating window alive during a call, driven by integer commands in start intents. Each
 * start with an intent registers a call listener and a phone-state receiver once, recomputes the
 * float mode from the call manager, and posts the matching Runnable to a Handler. The static
 * helpers build those intents. onDestroy undoes both registrations and drops any pending
 * runnables.
 */
package com.yy.iheima.incallfloatwindow;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import com.yy.iheima.chat.call.CallViewListener;
import com.yy.iheima.chat.call.P2pCallActivity;
import com.yy.iheima.chat.call.P2pCallManager;
import com.yy.sdk.util.BaseLogger;

/**
 * incall float window service
 */
public class InCallFloatService extends Service{
    static final String TAG="InCallFloat:"+InCallFloatService.class.getSimpleName();

    private CallViewListener callStateListener=null;
    
    /**
     * Starts at 3, then is overwritten by resolveFloatMode on each command with 0, 2 or 4.
     */
    int floatMode=3;
    /**
     * Created with the service, so posted window work runs on the service's thread, in posting
     * order, after onStartCommand returns.
     */
    Handler handler=new Handler();

    /**
     * Null until the first command that carries an intent.
     */
    private BroadcastReceiver phoneStateReceiver=null;
    
    //服务是否在运行
    boolean running=false;
    
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        BaseLogger.d(TAG, "onCreate()");
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        BaseLogger.d(TAG, "onStartCommand()");
        // A null intent only sets running; it registers nothing and runs no command.
        running=true;
        if(intent!=null){
            if(callStateListener==null){
                callStateListener=createCallListener(); 
                P2pCallManager.addListener(callStateListener);
                BaseLogger.d(TAG, "callManager callback added");
            }
            // A missing extra means 1 (refresh). Unknown codes run no window action but still go
            // on to register the receiver.
            int cmd = intent.getIntExtra("extra_incall_float_cmd", 1);
            BaseLogger.d(TAG,"onStartCommand() cmd = "+cmd);
            // The mode is refreshed before every command, so the posted runnables see the current
            // call state.
            floatMode=resolveFloatMode();
            switch(cmd){
                case 0:
                    showFloat();
                    break;
                case 2:
                    removeFloat();
                    break;
                case 1:
                    refreshFloat();
                    break;
                case 3:
                    resumeFloat();
                    break;
            }
            
            // Registered once per service lifetime and unregistered in onDestroy.
            if(phoneStateReceiver==null){
                phoneStateReceiver=new PhoneStateReceiver(this);
                IntentFilter filter=new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
                registerReceiver(phoneStateReceiver, filter);
            }
        }
        // The system will not recreate the service on its own after killing it.
        return START_NOT_STICKY;
    }
    
    @Override
    public void onDestroy() {
        BaseLogger.d(TAG, "onDestroy()");

        unregisterReceiver(phoneStateReceiver);
        
        if(callStateListener!=null){
           P2pCallManager.removeListener(callStateListener);
           BaseLogger.d(TAG, "callManager callback removed");
           callStateListener=null;
        }
        
        // A null token removes every pending runnable, so no queued window work runs after
        // destroy.
        handler.removeCallbacksAndMessages(null);
        running=false;
        super.onDestroy();
    }

    /**
     * 创建并显示通话浮窗
     */
    final void showFloat() {
        if (!InCallFloatManager.isShowing()) {
            BaseLogger.d(TAG, "showInCallFloat() now created incall float");
            handler.post(new CreateFloatRunnable(this));
        } else {
            BaseLogger.d(TAG,"showInCallFloat() incall float already created,just show it");
            handler.post(new ShowFloatRunnable(this));
        }
    }

    /**
     * 如果浮窗显示，就隐藏浮窗
     */
    final void refreshFloat() {
        // Does nothing when the window is not visible.
        if (InCallFloatManager.isVisible())
            handler.post(new HideFloatRunnable(this));
    }

    /**
     * 移除浮窗
     */
    final void removeFloat() {
        BaseLogger.d(TAG, "removeInCallFloat()");
        if (InCallFloatManager.isShowing())
            handler.post(new RemoveFloatRunnable(this));
        // The stop is posted after the removal, so the window goes first. The stop is posted even
        // when no window is showing.
        handler.post(new StopServiceRunnable(this));
    }

    final void hideFloat() {
        if (InCallFloatManager.isShowing())
            handler.post(new FadeOutBlingRunnable(this));
    }

    final void expandFloat() {
        // Checks isVisible, like refreshFloat, whereas the hide, remove and resume paths check
        // isShowing.
        if (InCallFloatManager.isVisible())
            handler.post(new EstablishedRunnable(this));
    }

    private void resumeFloat() {
        if (InCallFloatManager.isShowing())
            handler.post(new MoveUpRunnable(this));
    }

    private CallViewListener createCallListener() {
        return new CallStateListener(this);
    }
    
    /**
     * 根据通话状态确定浮窗的样式
     */
    private int resolveFloatMode(){
        // Priority order: a ready call API gives 2, otherwise mic on gives 4, otherwise 0. The
        // field is also set as a side effect.
        P2pCallManager callManager=P2pCallManager.getInstance(getApplicationContext());
        if(callManager.isCallApiReady()){
            floatMode=2;
        }else if(callManager.isMicOn()){
            floatMode=4;
        }else{
            floatMode=0;
        }
        return floatMode;
    }
    
    public static void sendShowCommand(Context context){
        Intent intent=new Intent();
        // Command codes used by these helpers: 0 show, 1 refresh, 3 resume.
        intent.putExtra("extra_incall_float_cmd",0);
        intent.setClass(context, InCallFloatService.class);
        context.startService(intent);
    }
    
    public static void sendRefreshCommand(Context context){
        Intent intent=new Intent();
        intent.putExtra("extra_incall_float_cmd",1);
        intent.setClass(context, InCallFloatService.class);
        context.startService(intent);
    }

    public static void openCallFromFloat(Context context) {
        P2pCallManager callManager=P2pCallManager.getInstance(context);
        // Without a call API, nothing is opened.
        if (callManager.hasCallApi()) {
            Intent intent = new Intent(context, P2pCallActivity.class);
            intent.putExtra("extra_resume_call", true);
            intent.putExtra("extra_from_float", true);
            // NO_USER_ACTION stops the current activity from receiving onUserLeaveHint. NEW_TASK
            // is required when the context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            if (!(context instanceof Activity))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
    
    public static void sendResumeCommand(Context context){
        Intent intent=new Intent();
        intent.putExtra("extra_incall_float_cmd",3);
        intent.setClass(context, InCallFloatService.class);
        context.startService(intent);
    }

}
