/*
 * Detects shakes for a CWACCameraActivity from sensor events; all state lives in the activity's
 * fields. Each event adds its absolute x, y and z values to running sums. Once the samples span
 * half a second, the mean per-sample total is compared with SHAKE_ACCEL, the result is stored in
 * shakeDetected, shakeCount may rise, and the sums restart.
 */
package com.calsazo.education;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

    /**
     * 防抖: sums the linear acceleration over half-second windows; a window whose mean is above
     * SHAKE_ACCEL (m/s²) counts as a shake.
     */
    final class AccelListener implements SensorEventListener {
        static final double SHAKE_ACCEL = 1.0;
        static final long WINDOW_NANOS = 500000000L;

        AccelListener(CWACCameraActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onSensorChanged(SensorEvent event) {
            CWACCameraActivity a = activity;
            // The first sample of a window stamps its start; event timestamps are nanoseconds, the
            // same unit as WINDOW_NANOS.
            if (a.accelSamples == 0) {
                a.accelStartTime = event.timestamp;
            }
            a.lastAccelTime = event.timestamp;
            a.accelSumX += Math.abs(event.values[0]);
            a.accelSumY += Math.abs(event.values[1]);
            a.accelSumZ += Math.abs(event.values[2]);
            a.accelSamples++;
            if (a.lastAccelTime - a.accelStartTime >= WINDOW_NANOS) {
                // Example: 20 samples whose axis values add up to 30 give a mean of 1.5, above
                // 1.0, so the window counts as a shake.
                a.shakeDetected = (a.accelSumX + a.accelSumY + a.accelSumZ) / a.accelSamples > SHAKE_ACCEL;
                if (a.shakeDetected) {
                    a.shakeCount++;
                }
                a.accelSumX = a.accelSumY = a.accelSumZ = 0;
                a.accelSamples = 0;
            }
        }

        @Override
        public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        final CWACCameraActivity activity;
    }
