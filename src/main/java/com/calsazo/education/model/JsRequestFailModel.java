/*
 * Wraps a single string describing why a page's request failed.
 */
package com.calsazo.education.model;

/**
 * 页面请求失败的信息
 */
public class JsRequestFailModel {

	public String dataMsg;
}
