package com.calsazo.education.model;

/**
 * 发送好友请求的回复
 */
public class SendAddFriendModel extends BaseModel {
}
