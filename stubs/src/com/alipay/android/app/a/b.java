/*
 * Stand-in for the Alipay SDK's payment result (com.alipay.android.app.a.b), written from the app's
 * use: a = the result status code, c = its message. No SDK is here, so nothing produces one: every
 * payment stays unpaid.
 */
package com.alipay.android.app.a;

public class b {
	public String a;
	public String c;
}
