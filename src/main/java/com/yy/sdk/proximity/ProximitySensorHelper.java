/*
 * Wraps the device proximity sensor and reports near or far to one listener on every sensor event.
 * Near is judged from the raw reading, the sensor's maximum range and the largest reading seen at
 * or above that range. It stays false until the first positive reading arrives.
 */
package com.yy.sdk.proximity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.yy.sdk.util.BaseLogger;

public class ProximitySensorHelper implements SensorEventListener {

    public interface ProximityListener {
        void onProximityChanged(boolean near);
    }

    private final SensorManager sensorManager;
    private final Sensor proximitySensor;
    private ProximityListener listener;
    private float maxReading;
    private boolean initialized;
    private boolean farValid;

    public ProximitySensorHelper(Context ctx) {
        sensorManager = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
    }

    public void register(ProximityListener listener) {
        sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        this.listener = listener;
    }

    public void unregister() {
        sensorManager.unregisterListener(this);
        listener = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // maxReading starts at 0 and only grows with readings at or above the maximum range.
        if (event.values[0] >= event.sensor.getMaximumRange() && event.values[0] > maxReading) {
            maxReading = event.values[0];
        }

        float sensorValue = event.values[0];
        float maxRange = event.sensor.getMaximumRange();
        BaseLogger.info("mark", "### proximity sensor:" + sensorValue + "," + maxRange + ","
                + maxReading);

        // farValid latches true on the first positive reading; before that, every event reports
        // far.
        if (!initialized) {
            farValid = sensorValue > 0.0f;
            if (farValid) {
                initialized = true;
            }
        }

        boolean near = false;
        if (farValid) {
            // With maximum range 5, a reading of 0 is near and 5 is far; the second test covers a
            // reading equal to maxReading minus the range.
            boolean isNear = sensorValue >= 0.0f && sensorValue < 0.5f && sensorValue < maxRange;
            boolean belowRange = sensorValue < maxRange;
            boolean matchesOffset = sensorValue == (maxReading - maxRange);
            near = isNear || (belowRange && matchesOffset);
        }

        if (listener != null) {
            listener.onProximityChanged(near);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
