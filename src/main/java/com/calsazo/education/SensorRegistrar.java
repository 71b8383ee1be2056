package com.calsazo.education;

    /**
     * Posted on resume, so the sensors are registered once the screen is up.
     */
    final class SensorRegistrar implements Runnable {
        SensorRegistrar(CWACCameraActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void run() {
            activity.registerSensors();
        }

        final CWACCameraActivity activity;
    }
