/*
 * Callback that receives a single phone number string as its result.
 */
package com.calsazo.education.contacts;

public interface NumberCallback {
	public void onResult(String number);
}
