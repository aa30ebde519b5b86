/*
 * Switches a chat room's audio between loudspeaker and earpiece from proximity sensor readings and
 * tells RoomMicListener instances of each switch. The constructor's context must be an Activity:
 * its window gets keep-screen-on and lock-screen flags at once and toggles fullscreen with each
 * switch. registerSensor and unregisterSensor control delivery, clearListeners reloads the user
 * setting that gates both switches, and reset drops the context, after which the earpiece switch
 * no longer runs.
 */
package sg.bigo.xhalo.iheima.chatroom.events;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Window;
import android.view.WindowManager;

import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chatroom.listener.RoomBaseListener;
import sg.bigo.xhalo.iheima.chatroom.listener.RoomMicListener;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

public class ProximitySensorController extends ChatRoomListenerHub<RoomMicListener> implements
        SensorEventListener {

    static final String TAG = ProximitySensorController.class.getSimpleName();

    private SensorManager sensorManager;
    private Sensor proximitySensor;

    /**
     * hasReading latches once a positive distance is seen; until then near is recomputed from
     * every reading.
     */
    private boolean hasReading;
    private boolean near;

    private boolean proximityEnabled;

    /**
     * Set by unregisterSensor so the first event delivered after sensing resumes is dropped.
     */
    private boolean skipNextEvent = false;

    public ProximitySensorController(Context context) {
        this.context = context;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        ((Activity) context).getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void reset() {
        context = null;
        super.reset();
    }

    @Override
    public void clearListeners() {
        super.clearListeners();
        loadProximitySetting(context);
    }

    public void loadProximitySetting(Context context) {
        if (context != null) {
            // The preference defaults to true, so switching is on unless the user turned it off; a
            // null context keeps the previous value.
            proximityEnabled = context.getSharedPreferences("xhalo_setting_pref", Context.MODE_PRIVATE).getBoolean("enable_proximity_sensor", true);
        }
    }

    public void unregisterSensor() {
        LevelLogUtil.debug(TAG, "unRegister");
        if (sensorManager != null) {
            sensorManager.unregisterListener(this, proximitySensor);
        }
        skipNextEvent = true;
    }

    public void registerSensor() {
        LevelLogUtil.debug(TAG, "register");
        if (sensorManager != null) {
            // Unregistering first keeps repeated registerSensor calls from stacking registrations.
            sensorManager.unregisterListener(this, proximitySensor);
            sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        boolean rslt;
        float distance = event.values[0];
        float maxRange = event.sensor.getMaximumRange();
        if (skipNextEvent) {
            skipNextEvent = false;
            return;
        }
        if (!hasReading) {
            near = (distance > 0.0f);
            if (near) {
                hasReading = true;
            }
        }
        LevelLogUtil.debug(TAG, "distance=" + distance + "; maximum=" + maxRange);
        // Near means a distance in [0, 0.5) and below the sensor's maximum range. A first reading
        // of 5.0 latches near, and a later 0.0 then selects the earpiece; if the readings so far
        // are all 0.0, near stays false and the speaker stays on.
        if (near) { // we are near
            rslt = distance >= 0.0f && distance < 0.5f && distance < maxRange;
        } else {
            rslt = false;
        }
        if (rslt) {
            turnOffSpeaker();
        } else {
            turnOnSpeaker();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private void turnOffSpeaker() {
        // The earpiece path needs both the setting and a live context; listeners are told true.
        if (proximityEnabled) {
            LevelLogUtil.debug(TAG, "turn off speaker");
            if (context != null) {
                Window window = ((Activity) context).getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                ChatRoomManager.getInstance().getConnectionManager().switchToEarpiece();
                GroupCallManager.getInstance(AppContext.getContext()).setSpeakerEnabled(false);
                for (RoomBaseListener listener : listeners) {
                    if (listener instanceof RoomMicListener) {
                        ((RoomMicListener) listener).onProximityChanged(true);
                    }
                }
            }
        }
    }

    private void turnOnSpeaker() {
        if (proximityEnabled) {
            // Unlike turnOffSpeaker, this restores the stream mode and tells listeners false even
            // when the context is null.
            if (context != null && ((Activity) context).getWindow() != null) {
                Window window = ((Activity) context).getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            ChatRoomManager.getInstance().getConnectionManager().restoreStreamMode();
            for (RoomBaseListener listener : listeners) {
                if (listener instanceof RoomMicListener) {
                    ((RoomMicListener) listener).onProximityChanged(false);
                }
            }
        }
    }
}
