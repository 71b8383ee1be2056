/*
 * Wraps the learning-circle endpoints. Each public method builds form parameters and goes through
 * send, which checks for a network before HttpHelper posts the request. Most replies are parsed by
 * a ModelReply into a model class. Subjects, praise, support and delete use their own handlers,
 * and upload reads the JSON itself and reports to the inherited callback. requestTopics also
 * writes each page of posts into the circle content provider, where the circle lists read them,
 * and clears a list's stored rows when its first page arrives.
 */
package com.calsazo.education.network;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calsazo.education.model.CircleModel;
import com.calsazo.education.model.DefaultGradeAndSubjectMode;
import com.calsazo.education.model.DefaultKnowledgeMode;
import com.calsazo.education.model.GradeIdMode;
import com.calsazo.education.model.GradeMode;
import com.calsazo.education.model.KnowledgeModel;
import com.calsazo.education.model.PraiseRequest;
import com.calsazo.education.model.TopicList;
import com.calsazo.education.model.TopicListModel;
import com.calsazo.network.HttpHelper;
import com.calsazo.network.NetworkUtil;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * 学习圈的请求: the user's grade, the grade's subjects and knowledge points, the circle's posts
 * (stored for the circle lists), praise, support and deleting a post, uploading an answer image.
 */
public final class GradeSubjectRequest extends BaseApi {

	static final String TAG = "GradeSubjectRequest";

	/**
	 * Every endpoint below is HOST plus a path, so changing HOST moves all of them together.
	 */
	static final String HOST = "http://webapi.learning.example/api/";
	static final String GRADE_ID_URL = HOST + "user/gradeId";
	static final String GRADE_URL = HOST + "user/grade";
	static final String DEFAULT_SUBJECT_URL = HOST + "circle/defaultSubject";
	static final String SUBJECTS_URL = HOST + "circle/subjects";
	static final String KNOWLEDGE_URL = HOST + "circle/knowledge";
	static final String DEFAULT_KNOWLEDGE_URL = HOST + "circle/defaultKnowledge";
	static final String TOPICS_URL = HOST + "topic/list";
	static final String PRAISE_URL = HOST + "topic/praise";
	static final String SUPPORT_URL = HOST + "topic/support";
	static final String DELETE_POST_URL = HOST + "topic/delete";
	static final String UPLOAD_URL = HOST + "upload/image";

	final Context activity;
	/**
	 * The handler is bound to the main looper, so a task given to post runs on the UI thread
	 * whichever thread calls it.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public GradeSubjectRequest(Context context) {
		super(context);
		this.activity = context;
	}

	/** runs on the UI thread */
	void post(Runnable task) {
		handler.post(task);
	}

	/** the user's grade: a GradeIdMode */
	public void requestGradeId() {
		send(GRADE_ID_URL, new RequestParams(), new ModelReply(this, GradeIdMode.class));
	}

	/** stores the user's grade: a GradeMode */
	public void requestGrade(int grade) {
		RequestParams params = new RequestParams();
		// Here the grade is sent as edu_grade_id, while the other circle requests call it grade.
		params.put("edu_grade_id", String.valueOf(grade));
		send(GRADE_URL, params, new ModelReply(this, GradeMode.class));
	}

	/** the grade's default subject: a DefaultGradeAndSubjectMode */
	public void requestDefaultSubject(int gradeId) {
		RequestParams params = new RequestParams();
		params.put("grade", String.valueOf(gradeId));
		send(DEFAULT_SUBJECT_URL, params, new ModelReply(this, DefaultGradeAndSubjectMode.class));
	}

	/** the grade's subjects: a CircleSubjectMode */
	public void requestSubjects(int gradeId) {
		RequestParams params = new RequestParams();
		params.put("grade", String.valueOf(gradeId));
		send(SUBJECTS_URL, params, new SubjectListHandler(this));
	}

	/** one page of the subject's knowledge points: a KnowledgeModel */
	public void requestKnowledgePage(int gradeId, int subjectId, int page) {
		RequestParams params = new RequestParams();
		params.put("grade", String.valueOf(gradeId));
		params.put("subject", String.valueOf(subjectId));
		params.put("page", String.valueOf(page));
		// The page size is fixed at 10 here and in requestTopics, apart from the PAGE_SIZE
		// constants of the other request classes.
		params.put("pageSize", "10");
		send(KNOWLEDGE_URL, params, new ModelReply(this, KnowledgeModel.class));
	}

	/** the default knowledge point of the grade and subject (0: the grade's default): a DefaultKnowledgeMode */
	public void requestKnowledgePoints(int gradeId, int subjectId) {
		RequestParams params = new RequestParams();
		params.put("grade", String.valueOf(gradeId));
		params.put("subject", String.valueOf(subjectId));
		send(DEFAULT_KNOWLEDGE_URL, params, new ModelReply(this, DefaultKnowledgeMode.class));
	}

	/**
	 * One page of posts of a circle list (requestType); they are stored under that list (and the
	 * circle tag), replacing the list's posts when start is set. The callback gets the TopicListModel.
	 */
	public void requestTopics(final String tagId, final boolean start, long targetId, int listMode,
			final int requestType, int sort, int page, String keyword, String extra) {
		RequestParams params = new RequestParams();
		params.put("tag_id", tagId);
		params.put("target_id", String.valueOf(targetId));
		params.put("list", String.valueOf(listMode));
		params.put("type", String.valueOf(requestType));
		params.put("sort", String.valueOf(sort));
		params.put("page", String.valueOf(page));
		params.put("pageSize", "10");
		params.put("keyword", keyword);
		params.put("extra", extra);
		// fill receives the parsed TopicListModel. Posts are stored only when status is 0 and a
		// result is present, so a failed or empty reply leaves the stored list unchanged.
		send(TOPICS_URL, params, new ModelReply(this, TopicListModel.class) {
			@Override
			void fill(Object parsed) {
				TopicListModel model = (TopicListModel) parsed;
				if (status == 0 && model.result != null) {
					saveTopics(model.result, tagId, start, requestType);
				}
			}

		});
	}

	void saveTopics(TopicList list, String tagId, boolean start, int requestType) {
		// A first page (start) deletes every stored row whose status column equals this
		// requestType before inserting, so that list is replaced; later pages only append. The
		// delete filters on the list type alone, so it clears that list's rows for every tag, not
		// only tagId.
		if (start) {
			context.getContentResolver().delete(CircleModel.Columns.URI, "status = ?",
					new String[] { String.valueOf(requestType) });
		}
		// Each post becomes its own provider insert, so a page of 10 posts makes 10 insert calls
		// after the optional delete.
		for (TopicList.TopicItem item : list.topics) {
			// An entry without a topic is skipped completely, including its user.
			if (item.topic == null) {
				continue;
			}
			ContentValues values = new ContentValues();
			values.put(CircleModel.Columns.STATUS, requestType);
			values.put(CircleModel.Columns.CIRCLE_TAG_ID, tagId);
			values.put(CircleModel.Columns.POST_ID, item.topic._id);
			values.put(CircleModel.Columns.POST_TITLE, item.topic.title);
			values.put(CircleModel.Columns.POST_CONTENT, item.topic.content);
			values.put(CircleModel.Columns.POST_PIC, item.topic.pic);
			// stored as a list prints ("[u1, u2]"), the form the circle rows read back
			values.put(CircleModel.Columns.IMAGE_URLS,
					item.topic.image_urls == null ? "" : item.topic.image_urls.toString());
			values.put(CircleModel.Columns.POST_CREATETIME, item.topic.create_time);
			values.put(CircleModel.Columns.POST_LASTMODIFY, item.topic.lastmodify);
			values.put(CircleModel.Columns.POST_UP_COUNT, item.topic.up_count);
			values.put(CircleModel.Columns.POST_COMMENT_COUNT, item.topic.comment_count);
			values.put(CircleModel.Columns.POST_PRAISE_COUNT, item.topic.praise_count);
			values.put(CircleModel.Columns.IS_SUPPORT, item.topic.is_support);
			values.put(CircleModel.Columns.TOP_TYPE, item.topic.top_type);
			values.put(CircleModel.Columns.MY_REPLY_CONTENT, item.my_reply_content);
			// The user columns are filled only when the item carries a user; otherwise they are
			// left out of the row.
			if (item.user != null) {
				values.put(CircleModel.Columns.USER_ID, item.user.user_id);
				values.put(CircleModel.Columns.USER_NAME, item.user.loginname);
				values.put(CircleModel.Columns.USER_AVATAR, item.user.profile_image_url);
				values.put(CircleModel.Columns.USER_GENDER, item.user.gender);
				values.put(CircleModel.Columns.USER_SCHOOL, item.user.edu_school);
				values.put(CircleModel.Columns.USER_GRADE, item.user.edu_grade);
				values.put(CircleModel.Columns.IS_FRIEND, item.user.is_friend);
			}
			context.getContentResolver().insert(CircleModel.Columns.URI, values);
		}
	}

	/** 批量点赞: the praises (post, count) gathered since the last batch: a PraiseMode */
	public void praise(ArrayList<PraiseRequest> praises) {
		RequestParams params = new RequestParams();
		// The whole list goes out as one JSON string in a single field, so an empty list sends
		// "[]".
		params.put("praises", new Gson().toJson(praises));
		send(PRAISE_URL, params, new PraiseHandler(this));
	}

	/** 顶/取消顶: currentIsSupport is the state before; the reply (UpModel) carries the new one */
	public void support(String postId, int currentIsSupport) {
		RequestParams params = new RequestParams();
		params.put("post_id", postId);
		// is_support carries the state before the tap. SupportHandler receives the same postId and
		// state with the reply.
		params.put("is_support", String.valueOf(currentIsSupport));
		send(SUPPORT_URL, params, new SupportHandler(this, postId, currentIsSupport));
	}

	/** 删除帖子: a DeletePostModel with the post's id */
	public void deletePost(String topicId) {
		RequestParams params = new RequestParams();
		params.put("topic_id", topicId);
		// The topic id is also given to DeletePostHandler, so the reply can be matched to the
		// post.
		send(DELETE_POST_URL, params, new DeletePostHandler(this, topicId));
	}

	/** uploads an answer image; the callback gets its address */
	public void upload(String imagePath, String questionType) {
		RequestParams params = new RequestParams();
		params.put("type", questionType);
		try {
			// RequestParams.put with a File throws FileNotFoundException when the file is missing.
			// In that case nothing is sent and the callback gets onFailure(null) at once.
			params.put("image", new File(imagePath));
		} catch (FileNotFoundException e) {
			if (callback != null) callback.onFailure(null);
			return;
		}
		// The address is passed on only when status is 0 and result holds a url field. Any other
		// reply, an unreadable body or an exception falls through to onFailure(null). For example,
		// status 0 with result {url: u} gives onSuccess(u), while status 1 gives onFailure(null).
		send(UPLOAD_URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				try {
					JSONObject reply = new JSONObject(new String(body, "UTF-8"));
					JSONObject result = reply.optJSONObject("result");
					// A reply without a status counts as -1 through optInt's default, so it is
					// treated as a failure.
					if (reply.optInt("status", -1) == 0 && result != null && result.has("url")) {
						callback.onSuccess(result.getString("url"));
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				callback.onFailure(null);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
				// A failed request also reports null, so the callback cannot tell it apart from a
				// bad reply.
				callback.onFailure(null);
			}
		});
	}

	private void send(String url, RequestParams params, AsyncHttpResponseHandler reply) {
		// Without a network the user is shown the no-network notice and the callback gets
		// onFailure(null). No request is made, so the reply handler is never called.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			showNoNetwork();
			if (callback != null) callback.onFailure(null);
			return;
		}
		// The handler built by the caller is passed on as it is; send neither wraps it nor parses
		// anything itself.
		HttpHelper.post(context, false, url, params, reply);
	}
}
