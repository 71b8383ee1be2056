package com.calsazo.education.event;

/**
 * 收藏或取消收藏完成
 */
public class CollectDoneEvent {
}
