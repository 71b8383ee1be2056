package com.calsazo.education.pay;

/**
 * 支付来源: what a payment is for.
 */
public enum SourceType {
	XXB_MEMBER
}
