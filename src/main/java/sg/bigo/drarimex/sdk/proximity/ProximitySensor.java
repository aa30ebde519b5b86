/*
 * Wraps the device's proximity sensor and tells a Listener, on every sensor event, whether
 * something is close. start registers at normal delay and stores the listener. stop unregisters
 * and clears it, after which no events are reported.
 */
package sg.bigo.drarimex.sdk.proximity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ProximitySensor implements SensorEventListener {
    public interface Listener {
        void onProximityChanged(boolean proximity);
    }

    private final SensorManager sensorManager;
    private final Sensor proximitySensor;

    private Listener listener;
    
    private float maxValue = 0;
    private boolean near = false;
    private boolean initialized = false;

    public ProximitySensor(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
    }

    public void start(Listener listener) {
        sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        this.listener = listener;
    }

    public void stop() {
        sensorManager.unregisterListener(this);
        listener = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // maxValue keeps the largest reading at or above the sensor's maximum range, so it stays 0
        // until such a reading arrives.
        if (event.values[0] >= event.sensor.getMaximumRange() && event.values[0] > maxValue) {
            maxValue = event.values[0];
        }
        
        float dis = event.values[0];
        float maxRange = event.sensor.getMaximumRange();
        
        // Until a positive reading is seen, near follows each reading and nothing is reported as
        // close. The first positive reading latches near to true for the rest of the object's
        // life.
        if (!initialized) {
            near = dis > 0f;
            if (near) {
                initialized = true;
            }
        }
        
        boolean proximity = false;
        if (near) {
            // A reading below 0.5 and below the maximum range counts as close, for example 0.0
            // with a range of 5.0.
            if (dis >= 0f && dis < 0.5f && dis < maxRange) {
                proximity = true;
            }
            
            // A reading also counts as close when it equals maxValue minus the range: after a
            // reading of 8.0 with range 5.0, a later reading of 3.0 counts.
            if (dis < maxRange && dis == (maxValue - maxRange)) {
                proximity = true;
            }
        }
        
        if (listener != null) {
            listener.onProximityChanged(proximity);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
