package com.calsazo.education.event;

/**
 * 支付状态动作: message is the audio id
 */
public class ActionEvent {
	public String message;
}
