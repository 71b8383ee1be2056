package com.calsazo.education.event;

/**
 * 讲解已下线: the topic the user tried to buy is no longer offered.
 */
public class TopicOfflineEvent {
}
