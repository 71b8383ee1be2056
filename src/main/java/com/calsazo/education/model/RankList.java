/*
 * Extends BaseModel with ranked users and an update time kept as a string.
 */
package com.calsazo.education.model;

import java.util.ArrayList;

/**
 * 排行榜 (人气榜、好友榜)
 */
public class RankList extends BaseModel {

	public ArrayList<RankListItem> result;
	/** 榜单更新时间 (毫秒) */
	public String updateTime;
}
