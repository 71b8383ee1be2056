/*
 * Mutable holder for one contact's name, phone number and photo URI.
 */
package com.calsazo.education.contacts;

public final class ContactData {
    /** 联系人姓名 */
    public String name = "";
    /** 联系人电话 */
	public String number = "";
    /** 联系人头像 */
	public String photoUri = "";
}
