package com.calsazo.education.model;

/**
 * 好友关系判断的回复
 */
public class JudegRelationModel extends BaseModel {
}
