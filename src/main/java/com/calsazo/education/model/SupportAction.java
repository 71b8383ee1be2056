package com.calsazo.education.model;

/**
 * 支持（加人气）的回复
 */
public class SupportAction extends BaseModel {
}
