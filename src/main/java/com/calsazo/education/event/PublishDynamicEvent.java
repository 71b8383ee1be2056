package com.calsazo.education.event;

/**
 * 发布动态页关闭（发布或取消）
 */
public class PublishDynamicEvent {
}
