/*
 * Extends BaseModel with a WhoAddAmount result, the same shape NearbyFriendAmountModel uses.
 */
package com.calsazo.education.model;

/**
 * 支持我的人数
 */
public class SupportMeAmountModel extends BaseModel {

	public WhoAddAmount result;
}
