package com.calsazo.education.model;

/**
 * 接受好友请求的回复
 */
public class ReceiveFriendRequestModel extends BaseModel {
}
