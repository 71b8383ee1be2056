package com.calsazo.education.widget;

import android.hardware.Camera;

/**
 * A camera held open by a screen, to be released when the screen goes.
 */
public class CameraWidget {

	Camera camera;

	public static void release(CameraWidget widget) {
		if (widget.camera != null) {
			widget.camera.release();
			widget.camera = null;
		}
	}
}
