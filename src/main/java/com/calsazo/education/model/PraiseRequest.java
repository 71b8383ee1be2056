/*
 * Pairs a post id with how many praises it has accumulated for one submission.
 */
package com.calsazo.education.model;

/**
 * 一个帖子攒下的点赞次数，定时一起提交
 */
public class PraiseRequest {

	public String postId;
	public int count;

	public PraiseRequest(String postId, int count) {
		this.postId = postId;
		this.count = count;
	}
}
