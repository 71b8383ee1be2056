package com.calsazo.education.event;

/**
 * 好友关系变了，刷新列表
 */
public class FriendRefreshEvent {
}
