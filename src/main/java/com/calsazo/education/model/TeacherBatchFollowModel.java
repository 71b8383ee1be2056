/*
 * Carries only the status and message of a batch-follow reply.
 */
package com.calsazo.education.model;

/**
 * 批量关注成功
 */
public class TeacherBatchFollowModel {
	public int status;
	public String msg;
}
