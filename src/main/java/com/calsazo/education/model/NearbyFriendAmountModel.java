/*
 * Extends BaseModel with a result typed as WhoAddAmount, shared with SupportMeAmountModel.
 */
package com.calsazo.education.model;

/**
 * 附近的同学人数
 */
public class NearbyFriendAmountModel extends BaseModel {

	public WhoAddAmount result;
}
