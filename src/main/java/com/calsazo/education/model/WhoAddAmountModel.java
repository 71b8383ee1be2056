/*
 * Wraps the reply with the number of people who added me, in result.
 */
package com.calsazo.education.model;

/**
 * 加我的人数
 */
public class WhoAddAmountModel extends BaseModel {

	public WhoAddAmount result;
}
