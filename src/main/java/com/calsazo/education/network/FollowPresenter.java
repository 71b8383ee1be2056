package com.calsazo.education.network;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.calsazo.education.EDUApplication;
import com.calsazo.education.model.LearnCircleNewsCountModel;
import com.calsazo.education.model.ExerciseBookDetailModel;
import com.calsazo.education.model.FollowModel;
import com.calsazo.education.model.MessageAddFailedModel;
import com.calsazo.education.model.MessageAddModel;
import com.calsazo.education.model.MessageListFristPage;
import com.calsazo.education.model.MessageListNextPage;
import com.calsazo.education.model.MessageRemoveModel;
import com.calsazo.education.model.MessageReplyListFristPage;
import com.calsazo.education.model.MessageReplyListNextPage;
import com.calsazo.education.model.RecommendTeachers;
import com.calsazo.education.model.RequestTeacherCountModel;
import com.calsazo.education.model.TeacherBatchFollowModel;
import com.calsazo.education.model.TeacherListModel;
import com.calsazo.education.model.TeacherMessageModel;
import com.loopj.android.http.RequestParams;

import java.util.LinkedList;

/**
 * 老师相关的请求: follow, teacher lists, the message board, requests for a teacher's explanation.
 * A list request made for a TeacherFragment (setView) answers that fragment with a TeacherListModel
 * of the fragment's list kind.
 */
public final class FollowPresenter extends BaseApi {

	static final String API = "http://webapi.learning.example/teacher/api/";
	/** rows per page of the teacher lists and the message board */
	static final int PAGE_SIZE = 10;
	/** messages shown on the teacher's home page */
	static final int PREVIEW_SIZE = 3;

	private Fragment view;

	public FollowPresenter(Context context) {
		super(context);
	}

	/** the list (a TeacherFragment) the teacher lists go to; it is also the callback */
	public <T extends Fragment & ResultCallback> void setView(T view) {
		this.view = view;
		setCallback(view);
	}

	/** op 1 follows, 0 unfollows; the reply is a FollowModel */
	public void follow(String teacherId, int op) {
		RequestParams params = new RequestParams();
		params.put("teacherId", teacherId);
		params.put("op", String.valueOf(op));
		ModelReply.post(this, API + "follow/follow", params, new ModelReply(this, FollowModel.class));
	}

	public void batchFollow(LinkedList<String> teacherIds) {
		StringBuilder ids = new StringBuilder();
		for (String id : teacherIds) {
			ids.append(ids.length() == 0 ? "" : ",").append(id);
		}
		RequestParams params = new RequestParams();
		params.put("teacherIds", ids.toString());
		ModelReply.post(this, API + "follow/batchFollow", params, new ModelReply(this, TeacherBatchFollowModel.class));
	}

	/** 搜索老师 */
	public void loadTeachers(boolean update, String keyword, int page) {
		RequestParams params = pageParams(page);
		params.put("keyword", keyword);
		loadList(API + "teacher/search", params, update);
	}

	/** the teachers a student follows */
	public void loadTeachers(boolean update, int page, String studentId) {
		RequestParams params = pageParams(page);
		params.put("studentId", studentId);
		loadList(API + "follow/followedByStudent", params, update);
	}

	/** the signed-in user's teachers */
	public void loadMyTeachers(boolean update, int page) {
		loadList(API + "follow/myTeachers", pageParams(page), update);
	}

	/** teachers near the point, nearest first */
	public void loadNearby(boolean update, double latitude, double longitude, int page) {
		RequestParams params = pageParams(page);
		params.put("latitude", String.valueOf(latitude));
		params.put("longitude", String.valueOf(longitude));
		loadList(API + "teacher/nearby", params, update);
	}

	/** teachers of a subject and grade; for a question's list each row tells whether it was asked */
	public void load(boolean update, String subjectId, String subjectName, String gradeId, int page) {
		RequestParams params = pageParams(page);
		params.put("subjectId", subjectId);
		params.put("subjectName", subjectName);
		params.put("gradeId", gradeId);
		Bundle args = view == null ? null : view.getArguments();
		params.put("questionId", args == null ? null : args.getString("question_id"));
		loadList(API + "teacher/list", params, update);
	}

	/** recommended teachers; sortId 1 综合, 2 留言, 3 关注, 4 星级; "-1" is every subject or grade */
	public void requestTeachers(boolean update, String subjectId, String gradeId, String sortId, int page) {
		RequestParams params = pageParams(page);
		params.put("subjectId", subjectId);
		params.put("gradeId", gradeId);
		params.put("sort", sortId);
		loadList(API + "teacher/recommend", params, update);
	}

	private void loadList(String url, RequestParams params, final boolean update) {
		Bundle args = view == null ? null : view.getArguments();
		final int type = args == null ? 0 : args.getInt("key_teacher_type");
		ModelReply.post(this, url, params, new ModelReply(this, TeacherListModel.class) {
			@Override
			void fill(Object parsed) {
				((TeacherListModel) parsed).isUpdate = update;
				((TeacherListModel) parsed).type = type;
			}
		});
	}

	/** 名师排行; pages count from 0 */
	public void loadRecommend(final boolean update, int page) {
		ModelReply.post(this, API + "teacher/rank", pageParams(page + 1), new ModelReply(this, RecommendTeachers.class) {
			@Override
			void fill(Object parsed) {
				((RecommendTeachers) parsed).isUpdate = update;
			}
		});
	}

	/** the learning circle's new-dynamics count: a LearnCircleNewsCountModel */
	public void request() {
		ModelReply.post(this, API + "follow/newTrendCount", new RequestParams(), new ModelReply(this, LearnCircleNewsCountModel.class));
	}

	/** the grade list, into the grade cache */
	public void loadAll() {
		GradeSubjectListRequest request = new GradeSubjectListRequest(context);
		request.setCallback(callback != null ? callback : EDUApplication.getInstance());
		request.requestGrades(1);
	}

	/** an exercise book's own info (name, introduction, price): an ExerciseBookDetailModel */
	public void queryItem(String itemId) {
		RequestParams params = new RequestParams();
		params.put("itemId", itemId);
		ModelReply.post(this, API + "exercise/detail", params, new ModelReply(this, ExerciseBookDetailModel.class));
	}

	/** how many teachers were asked to explain this question */
	public void queryRequestCount(String questionId) {
		RequestParams params = new RequestParams();
		params.put("questionId", questionId);
		ModelReply.post(this, API + "request/count", params, new ModelReply(this, RequestTeacherCountModel.class));
	}

	/** asks the teacher to explain the question */
	public void requestTeacher(String questionId, String imageId, String teacherId) {
		RequestParams params = new RequestParams();
		params.put("questionId", questionId);
		params.put("imageId", imageId);
		params.put("teacherId", teacherId);
		ModelReply.post(this, API + "request/add", params, new ModelReply(this, RequestTeacherCountModel.class));
	}

	/** the newest messages of the teacher's board with the counts, for the home page */
	public void loadTeacherInfo(String teacherId) {
		RequestParams params = boardParams(teacherId, null);
		params.put("page", "1");
		params.put("pageSize", String.valueOf(PREVIEW_SIZE));
		ModelReply.post(this, API + "message/summary", params, new ModelReply(this, TeacherMessageModel.class));
	}

	/** refresh is true after a post of this screen, which then scrolls to it */
	public void loadFirstPage(String teacherId, boolean refresh) {
		boardPage(API + "message/list", boardParams(teacherId, null), MessageListFristPage.class, refresh);
	}

	/** the messages before the given one */
	public void loadNextPage(String teacherId, String beforeMessageId) {
		RequestParams params = boardParams(teacherId, null);
		params.put("messageId", beforeMessageId);
		boardPage(API + "message/before", params, MessageListNextPage.class, false);
	}

	public void loadFirstReplyPage(String teacherId, String parentId, boolean refresh) {
		boardPage(API + "message/replies", boardParams(teacherId, parentId), MessageReplyListFristPage.class, refresh);
	}

	public void loadNextReplyPage(String teacherId, String parentId, String beforeMessageId) {
		RequestParams params = boardParams(teacherId, parentId);
		params.put("messageId", beforeMessageId);
		boardPage(API + "message/before", params, MessageReplyListNextPage.class, false);
	}

	private void boardPage(String url, RequestParams params, Class<?> model, final boolean refresh) {
		params.put("page", "1");
		params.put("pageSize", String.valueOf(PAGE_SIZE));
		ModelReply reply = new ModelReply(this, model) {
			@Override
			void fill(Object parsed) {
				if (parsed instanceof MessageListFristPage) {
					((MessageListFristPage) parsed).isPostMessageInThisActivity = refresh;
				} else if (parsed instanceof MessageReplyListFristPage) {
					((MessageReplyListFristPage) parsed).isPostMessageInThisActivity = refresh;
				}
			}
		};
		// the board reads the status itself
		reply.passStatus = true;
		ModelReply.post(this, url, params, reply);
	}

	/** a message, or with a parent id a reply to that message */
	public void postMessage(String teacherId, String content, String parentId) {
		RequestParams params = boardParams(teacherId, parentId);
		params.put("emojiContent", content);
		ModelReply.post(this, API + "message/add", params, new ModelReply(this, MessageAddModel.class) {
			@Override
			Object failure(Object parsed) {
				return new MessageAddFailedModel();
			}
		});
	}

	public void deleteMessage(final String messageId) {
		RequestParams params = new RequestParams();
		params.put("id", messageId);
		ModelReply.post(this, API + "message/delete", params, new ModelReply(this, MessageRemoveModel.class) {
			@Override
			void fill(Object parsed) {
				((MessageRemoveModel) parsed).messageId = messageId;
			}
		});
	}

	/** a top-level message has the parent "0" */
	private static RequestParams boardParams(String teacherId, String parentId) {
		RequestParams params = new RequestParams();
		params.put("teacherId", teacherId);
		params.put("parentId", parentId == null || parentId.length() == 0 ? "0" : parentId);
		return params;
	}

	private static RequestParams pageParams(int page) {
		RequestParams params = new RequestParams();
		params.put("page", String.valueOf(page));
		params.put("pageSize", String.valueOf(PAGE_SIZE));
		return params;
	}
}
