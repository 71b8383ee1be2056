package com.calsazo.education.event;

import java.util.ArrayList;

/**
 * 上传图片后提交题目: the images are uploaded one by one (index), their addresses are joined in
 * imageUrls, then the question is submitted with content and flag
 */
public class UploadEvent {
	public ArrayList<String> imagePaths;
	public int index;
	public String imageUrls = "";
	public String content;
	public boolean flag;
}
