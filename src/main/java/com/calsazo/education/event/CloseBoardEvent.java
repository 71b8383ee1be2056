package com.calsazo.education.event;

/**
 * 关闭白板/视频播放
 */
public class CloseBoardEvent {
}
