/*
 * Pairs a whiteboard explanation's wbId with the url of one file.
 */
package com.calsazo.education.model;

/**
 * 白板讲解的一个下载文件
 */
public class DownLoad {
	public String wbId;
	public String url;
}
