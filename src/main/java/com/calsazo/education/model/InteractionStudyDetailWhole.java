/*
 * Maps the interaction-study detail reply: status, message and a result holding the teacher, the
 * offer's ids and text, a follow flag kept as a string, and the message list.
 */
package com.calsazo.education.model;

import java.util.ArrayList;

/**
 * 互动辅导详情: the teacher, the offer (讲解) and a page of messages
 */
public class InteractionStudyDetailWhole {
	public int status;
	public String msg;
	public Result result;

	public static class Result {
		public Teacher teacher;
		public TeacherOffer teacherOffer;
		public String isFollowed;
		public ArrayList<InteractionMessage> learnMessages;
	}

	public static class Teacher {
		public String teacherId;
		public String teacherName;
		public String avatarUrl;
	}

	public static class TeacherOffer {
		public String teacherOfferId;
		public String imageId;
		public String questionId;
		public String teacherOfferDesc;
	}
}
