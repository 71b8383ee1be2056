package com.calsazo.education.network;

import android.content.Context;

import com.calsazo.education.model.BdExerciseBookModel;
import com.calsazo.education.model.ChapterListModel;
import com.calsazo.education.model.KnowledgeModel;
import com.calsazo.education.model.MyCollectionModel;
import com.calsazo.education.model.MySubjectBookModel;
import com.loopj.android.http.RequestParams;

/**
 * The exercise books of a grade's subject, the user's collected specials of a subject, the user's
 * exercise books, and the textbooks with their chapters
 */
public final class SubjectListRequest extends BaseApi {

	static final String COLLECTION_URL = "http://webapi.learning.example/api/special/collection/list";
	static final String MY_BOOKS_URL = "http://webapi.learning.example/api/exercise/book/mine";
	static final String BOOKS_URL = "http://webapi.learning.example/api/exercise/book/list";
	static final String TEXTBOOK_URL = "http://webapi.learning.example/api/textbook/level/list";
	static final String CHAPTER_URL = "http://webapi.learning.example/api/textbook/chapter/list";

	public SubjectListRequest(Context context) {
		super(context);
	}

	/** one page (10) of the collected specials; "" = every subject. The reply is a MyCollectionModel */
	public void request(String subjectId, final int page) {
		RequestParams params = new RequestParams();
		params.put("subject_id", subjectId);
		params.put("page", String.valueOf(page));
		params.put("pageSize", "10");
		new StudyRequestHandler(this, MyCollectionModel.class) {
			@Override
			Object parsed(Object data) {
				((MyCollectionModel) data).isRefresh = page == 1;
				return data;
			}
		}.post(COLLECTION_URL, params);
	}

	/** one page (10) of the signed-in user's exercise books. The reply is a MySubjectBookModel */
	public void requestBooks(int page) {
		RequestParams params = new RequestParams();
		params.put("page", String.valueOf(page));
		params.put("pageSize", "10");
		StudyRequestHandler.post(this, MY_BOOKS_URL, params, MySubjectBookModel.class);
	}

	/** one page (10) of the exercise books of a grade's subject. The reply is a BdExerciseBookModel */
	public void requestExerciseBooks(int gradeId, int subjectId, int page) {
		RequestParams params = new RequestParams();
		params.put("grade_id", String.valueOf(gradeId));
		params.put("subject_id", String.valueOf(subjectId));
		params.put("page", String.valueOf(page));
		params.put("pageSize", "10");
		StudyRequestHandler.post(this, BOOKS_URL, params, BdExerciseBookModel.class);
	}

	/**
	 * The choices of one level of the textbook browser (0 grades, 1 a grade's subjects, 2 a
	 * subject's presses, 3 a press's books), under the ids chosen above it (-1 = none). The reply is a
	 * KnowledgeModel.
	 */
	public void requestTextbookLevel(int level, int levelOneId, int levelTwoId, int levelThreeId) {
		RequestParams params = new RequestParams();
		params.put("level", String.valueOf(level));
		params.put("l1", String.valueOf(levelOneId));
		params.put("l2", String.valueOf(levelTwoId));
		params.put("l3", String.valueOf(levelThreeId));
		StudyRequestHandler.post(this, TEXTBOOK_URL, params, KnowledgeModel.class);
	}

	/** a book's chapters (parentId -1) or one chapter's sections. The reply is a ChapterListModel */
	public void requestChapters(int bookId, int parentId) {
		RequestParams params = new RequestParams();
		params.put("book_id", String.valueOf(bookId));
		params.put("parent_id", String.valueOf(parentId));
		StudyRequestHandler.post(this, CHAPTER_URL, params, ChapterListModel.class);
	}
}
