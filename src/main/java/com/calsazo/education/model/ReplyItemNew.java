package com.calsazo.education.model;

/**
 * 正在编辑的回复
 */
public class ReplyItemNew {
}
