/*
 * Reply to a purchase request, holding only its status and message.
 */
package com.calsazo.education.model;

public class BuyModel {
	public int status;
	public String msg;
}
