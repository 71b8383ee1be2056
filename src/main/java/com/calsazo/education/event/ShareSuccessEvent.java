package com.calsazo.education.event;

/**
 * 专题分享成功
 */
public class ShareSuccessEvent {
}
