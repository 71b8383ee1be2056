/*
 * Loads recharge options from the server into a choice list and, on a tap, posts the chosen
 * option's id to the recharge endpoint. The options list and the adapter's strings are filled in
 * the same loop, so a row's position indexes its Option. A reply with status 0 ends the screen;
 * any other reply shows the server's message.
 */
package com.calsazo.education;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.model.BaseModel;
import com.calsazo.network.HttpHelper;
import com.calsazo.util.ToastUtil;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值: the amounts the server offers; the one picked is paid through the payment server, and only a
 * paid recharge ends the screen with RESULT_OK (the caller then reads the balance again).
 */
public class RechargeOptionActivity extends BaseFragmentActivity {

	static final String OPTIONS_URL = "http://webapi.learning.example/api/recharge/options";
	static final String RECHARGE_URL = "https://pay.learning.example/payment/api/recharge";

	ArrayAdapter<String> optionAdapter;
	final List<Option> options = new ArrayList<Option>();

	/**
	 * Gson fills these fields by name from the options reply.
	 */
	static class OptionsModel extends BaseModel {
		List<Option> result;
	}

	static class Option {
		String id;
		int gold;
		String price;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_option);
		ListView list = (ListView) findViewById(R.id.recharge_options);
		optionAdapter = new ArrayAdapter<String>(this, R.layout.list_item_choice, new ArrayList<String>());
		list.setAdapter(optionAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// This relies on options and the adapter rows having the same order and length.
				recharge(options.get(position));
			}
		});
		HttpHelper.post(this, false, OPTIONS_URL, new RequestParams(), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				OptionsModel model = new Gson().fromJson(new String(body), OptionsModel.class);
				// An empty reply, or one without a result, leaves the list empty and shows no
				// message.
				if (model == null || model.result == null) return;
				for (Option option : model.result) {
					options.add(option);
					// Each row shows gold, then the price as sent; for example, gold 100 and price
					// "10" give 100 金币  10 元.
					optionAdapter.add(option.gold + " 金币  " + option.price + " 元");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
				// A failed options load only shows a toast, and the list stays empty.
				ToastUtil.show(RechargeOptionActivity.this, "网络不给力，请稍候重试");
			}
		});
	}

	@Override
	public int titleRes() {
		return R.string.recharge_title;
	}

	void recharge(Option option) {
		RequestParams params = new RequestParams();
		params.put("option_id", option.id);
		HttpHelper.post(this, false, RECHARGE_URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				BaseModel model = new Gson().fromJson(new String(body), BaseModel.class);
				if (model != null && model.status == 0) {
					setResult(RESULT_OK);
					finish();
				} else {
					// Shows the server's msg when there is one, and otherwise the default 充值未完成;
					// the screen stays open.
					ToastUtil.show(RechargeOptionActivity.this, model == null || model.msg == null ? "充值未完成" : model.msg);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
				ToastUtil.show(RechargeOptionActivity.this, "充值未完成");
			}
		});
	}
}
