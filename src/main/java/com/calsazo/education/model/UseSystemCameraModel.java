package com.calsazo.education.model;

import java.util.List;

/**
 * 使用系统相机的机型 (online config "use_system_camera_list")
 */
public class UseSystemCameraModel {
	public List<String> models;
}
