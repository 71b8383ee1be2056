package com.calsazo.education.model;

/**
 * 删除拍题记录的回复: the image id of the deleted question.
 */
public class DeletePAModel {
	public int status;
	public String msg;
	public String imageId;
}
