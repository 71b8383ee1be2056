/*
 * Plain record made only of public String fields, so values such as unReadMessageNumber must be
 * parsed by the caller before numeric use, and every field starts null.
 */
package com.calsazo.education.model;

public class InteractionStudyListItem {
	public String teacherId;
	public String teacherName;
	public String teacherAvatarUrl;
	public String createTime;
	public String teacherOfferId;
	public String teacherOfferType;
	public String teacherOfferDesc;
	public String msgType;
	public String dialogType;
	public String unReadMessageNumber;
	public String text;
	public String textState;
	public String photoPath;
	public String photoState;
	public String teacherNick;
	public String content;
}
