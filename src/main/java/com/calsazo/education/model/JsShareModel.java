package com.calsazo.education.model;

/**
 * 页面要分享的专题 (the page's "share" data)
 */
public class JsShareModel {

	public String id;
	public String description;
	public String title;
	public String banner;
}
