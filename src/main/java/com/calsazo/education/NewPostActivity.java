/*
 * Posts a new topic for the tag id passed in the intent. onClick requires non-empty text and a
 * network, then sends tag_id and content by HTTP POST. On status 0 the reply handler closes the
 * screen with RESULT_OK; otherwise it toasts the server msg or a default. The sending flag lets
 * only one request run at a time and is cleared on both reply paths.
 */
package com.calsazo.education;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.network.HttpHelper;
import com.calsazo.network.NetworkUtil;
import com.calsazo.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 发帖: a new post in the circle of "tag_id". Once the server has it the screen closes with
 * RESULT_OK, and the list that opened it reloads.
 */
public class NewPostActivity extends BaseFragmentActivity implements View.OnClickListener {

	static final String CREATE_URL = "http://webapi.learning.example/api/topic/create";

	private String tagId;
	EditText contentEdit;
	private boolean sending;

	@Override
	public String title() {
		return "发帖";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_post);
		tagId = getIntent().getStringExtra("tag_id");
		contentEdit = (EditText) findViewById(R.id.new_post_content);
		findViewById(R.id.new_post_send).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String content = contentEdit.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			ToastUtil.show(this, "说点什么吧");
			return;
		}
		if (!NetworkUtil.isNetworkAvailable(this)) {
			ToastUtil.show(this, "没有网络了，检查一下吧！");
			return;
		}
		// The flag is checked after validation, so repeated taps while a request is out do
		// nothing; since both reply paths reset it, a failed post can be sent again.
		if (sending) {
			return;
		}
		sending = true;
		RequestParams params = new RequestParams();
		// A missing tag id is sent as an empty string rather than left out.
		params.put("tag_id", tagId == null ? "" : tagId);
		params.put("content", content);
		HttpHelper.post(this, false, CREATE_URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				sending = false;
				try {
					// The body is decoded with the platform default charset; a reply that isn't
					// valid JSON lands in the catch and shows the generic failure toast.
					JSONObject reply = new JSONObject(new String(body));
					if (reply.optInt("status", -1) == 0) {
						ToastUtil.show(NewPostActivity.this, "发帖成功");
						setResult(RESULT_OK);
						finish();
						// Returning here skips the failure toast below.
						return;
					}
					ToastUtil.show(NewPostActivity.this, reply.optString("msg", "发帖失败"));
				} catch (Exception e) {
					ToastUtil.show(NewPostActivity.this, "发帖失败");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
				sending = false;
				ToastUtil.show(NewPostActivity.this, "发帖失败");
			}
		});
	}
}
