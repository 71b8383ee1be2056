/*
 * Detects camera shake by averaging absolute gyroscope turn rates over time windows measured with
 * the event timestamps. The running sums and the result live on CWACCameraActivity. Each event
 * adds to the sums. Once a window spans WINDOW_NANOS, its mean is compared with SHAKE_RATE,
 * shakeDetected is set, shakeCount may rise, and the sums restart.
 */
package com.calsazo.education;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

    /**
     * 防抖: sums the turn rate over half-second windows; a window whose mean rate is above
     * SHAKE_RATE (rad/s) counts as a shake.
     */
    final class GyroListener implements SensorEventListener {
        static final double SHAKE_RATE = 0.5;
        static final long WINDOW_NANOS = 500000000L;

        GyroListener(CWACCameraActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onSensorChanged(SensorEvent event) {
            CWACCameraActivity a = activity;
            // The first sample of each window fixes that window's start time.
            if (a.gyroSamples == 0) {
                a.gyroStartTime = event.timestamp;
            }
            a.lastGyroTime = event.timestamp;
            a.gyroSumX += Math.abs(event.values[0]);
            a.gyroSumY += Math.abs(event.values[1]);
            a.gyroSumZ += Math.abs(event.values[2]);
            a.gyroSamples++;
            if (a.lastGyroTime - a.gyroStartTime >= WINDOW_NANOS) {
                // The mean is the three per-axis sums added together and divided by the sample
                // count. For example, 50 samples whose absolute rates total 30 give 0.6, which is
                // above 0.5, so the window counts as a shake. shakeDetected keeps this value until
                // the next window closes.
                a.shakeDetected = (a.gyroSumX + a.gyroSumY + a.gyroSumZ) / a.gyroSamples > SHAKE_RATE;
                if (a.shakeDetected) {
                    a.shakeCount++;
                }
                a.gyroSumX = a.gyroSumY = a.gyroSumZ = 0;
                a.gyroSamples = 0;
            }
        }

        @Override
        public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        final CWACCameraActivity activity;
    }
