/*
 * Stand-in for the Umeng update SDK's listener (com.umeng.update): status 0 = an update is there,
 * 1 = none.
 */
package com.umeng.update;

public interface UmengUpdateListener {

	void onUpdateReturned(int status, UpdateResponse updateInfo);
}
