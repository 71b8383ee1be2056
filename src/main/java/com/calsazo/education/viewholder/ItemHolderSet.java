/*
 * Collects every composite holder that a list row might need, plus an int view type. Each slot is
 * filled independently through its setter, so callers fill only the slots that match their row and
 * must expect null from the rest. Nothing links the stored view type to which slots are filled.
 */
package com.calsazo.education.viewholder;

public final class ItemHolderSet {
	/**
	 * Each slot accepts null, and setting it again replaces the earlier holder.
	 */
	private RowListHolder rowList;
	private QuestionHolder question;
	private AnswerHolder answer;
	private ExerciseHolder exercise;
	private LessonHolder lesson;
	private CommentHolder comment;
	private ChapterHolder chapter;
	private ReviewHolder review;
	private TeacherHolder teacher;
	private int viewType;

	/**
	 * Stored as given, with no range check.
	 */
	public final void setViewType(int type) {
		viewType = type;
	}

	public final RowListHolder getRowList() {
		return rowList;
	}

	public final void setRowList(RowListHolder rowList) {
		this.rowList = rowList;
	}

	public final AnswerHolder getAnswer() {
		return answer;
	}

	public final void setAnswer(AnswerHolder answer) {
		this.answer = answer;
	}

	public final CommentHolder getComment() {
		return comment;
	}

	public final void setComment(CommentHolder comment) {
		this.comment = comment;
	}

	public final ChapterHolder getChapter() {
		return chapter;
	}

	public final void setChapter(ChapterHolder chapter) {
		this.chapter = chapter;
	}

	public final QuestionHolder getQuestion() {
		return question;
	}

	public final void setQuestion(QuestionHolder question) {
		this.question = question;
	}

	public final ReviewHolder getReview() {
		return review;
	}

	public final void setReview(ReviewHolder review) {
		this.review = review;
	}

	public final ExerciseHolder getExercise() {
		return exercise;
	}

	public final void setExercise(ExerciseHolder exercise) {
		this.exercise = exercise;
	}

	public final TeacherHolder getTeacher() {
		return teacher;
	}

	public final void setTeacher(TeacherHolder teacher) {
		this.teacher = teacher;
	}

	public final LessonHolder getLesson() {
		return lesson;
	}

	public final void setLesson(LessonHolder lesson) {
		this.lesson = lesson;
	}
}
