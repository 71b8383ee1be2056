/*
 * Holds one dynamic entry as four independent references to a student, a teacher, an audio set and
 * a post. Each stays null until its setter runs, and each getter returns the stored reference as
 * is.
 */
package com.calsazo.education.model;

/**
 * 动态信息，用户信息和帖子信息
 */
public class DynamicData {

	private DynamicStudent student; // 学生信息
	private DynamicTeacher teacher; // 老师信息
	private AudioSet audioSet; // 音频
	/**
	 * The post part of the entry, read back through getDynamicPost.
	 */
	private DynamicPost post;

	public DynamicStudent getDynamicStudent() {
		return student;
	}

	public void setStudent(DynamicStudent student) {
		this.student = student;
	}

	public DynamicTeacher getDynamicTeacher() {
		return teacher;
	}

	public void setTeacher(DynamicTeacher teacher) {
		this.teacher = teacher;
	}

	public AudioSet getAudioSet() {
		return audioSet;
	}

	public void setAudioSet(AudioSet audioSet) {
		this.audioSet = audioSet;
	}

	public DynamicPost getDynamicPost() {
		return post;
	}

	public void setPost(DynamicPost post) {
		this.post = post;
	}

}
