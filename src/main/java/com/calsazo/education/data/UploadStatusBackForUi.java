package com.calsazo.education.data;

/**
 * Told when the upload records change; uploadStatus is the number of failed uploads.
 */
public interface UploadStatusBackForUi {
	void uploadStatus(int uploadStatus);
}
