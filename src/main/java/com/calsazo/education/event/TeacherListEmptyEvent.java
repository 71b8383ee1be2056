package com.calsazo.education.event;

/**
 * 老师列表已没有可显示的老师
 */
public class TeacherListEmptyEvent {
}
