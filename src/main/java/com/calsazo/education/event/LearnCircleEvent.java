package com.calsazo.education.event;

/**
 * 学习圈有变化
 */
public class LearnCircleEvent {
}
