/*
 * On create the screen becomes the static instance, shows the points through updateScores and
 * posts for the gift list. Each gift received adds one row. Other code may call
 * getInstance().updateScores() while the screen is open, and onDestroy clears the instance.
 */
package com.calsazo.education;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.model.BaseModel;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.network.ScoreRequest;
import com.calsazo.network.HttpHelper;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分兑礼品: the user's points and the gifts with the points each takes. While it is open,
 * getInstance() gives it, so a points change elsewhere can show here (updateScores).
 */
public class StoreActivity extends BaseFragmentActivity {

	static final String GIFTS_URL = "http://webapi.learning.example/api/store/gifts";

	/**
	 * Holds the open screen; it is null before the first create and after that screen is
	 * destroyed.
	 */
	private static StoreActivity instance;

	TextView scoreText;
	ArrayAdapter<String> giftAdapter;

	/**
	 * The shape Gson fills from the reply: a result list whose fields are matched by name.
	 */
	static class GiftsModel extends BaseModel {
		List<Gift> result;
	}

	static class Gift {
		String name;
		int score;
	}

	/**
	 * May return null, so callers must check before calling updateScores.
	 */
	public static StoreActivity getInstance() {
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.store);
		scoreText = (TextView) findViewById(R.id.store_score);
		// Starts empty; rows are added as the gifts arrive.
		giftAdapter = new ArrayAdapter<String>(this, R.layout.list_item_choice, new ArrayList<String>());
		((ListView) findViewById(R.id.store_gifts)).setAdapter(giftAdapter);
		updateScores();
		HttpHelper.post(this, false, GIFTS_URL, new RequestParams(), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				// The body is decoded with the platform's default charset before Gson parses it.
				GiftsModel model = new Gson().fromJson(new String(body), GiftsModel.class);
				// With no body or no list, the gift list stays empty.
				if (model == null || model.result == null) return;
				for (Gift gift : model.result) {
					// Example: a gift named "pen" worth 200 becomes "pen  200 积分".
					giftAdapter.add(gift.name + "  " + gift.score + " 积分");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
			}
		});
	}

	@Override
	public int titleRes() {
		return R.string.store_title;
	}

	/** the points again from the server */
	public void updateScores() {
		ScoreRequest request = new ScoreRequest(this);
		request.setCallback(new ResultCallback() {
			@Override
			public void onSuccess(Object result) {
				scoreText.setText("我的积分：" + ((ScoreRequest.ScoreModel) result).result.value);
			}

			@Override
			public void onFailure(Object result) {
			}
		});
		request.load(1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared only if it still points here, so a newer StoreActivity created before this one's
		// onDestroy stays registered.
		if (instance == this) instance = null;
	}
}
