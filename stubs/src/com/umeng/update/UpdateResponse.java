/*
 * Stand-in for the Umeng update SDK's update description (com.umeng.update). There is no update
 * server: a test makes one (UmengUpdateAgent.setTestUpdate).
 */
package com.umeng.update;

public class UpdateResponse {

	public final String version;
	public final String updateLog;

	public UpdateResponse(String version, String updateLog) {
		this.version = version;
		this.updateLog = updateLog;
	}
}
