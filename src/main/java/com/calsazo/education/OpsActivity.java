/*
 * Lists the banners in a plain list. onCreate builds an empty adapter and starts a BannerRequest
 * with this screen as its callback, and onSuccess fills the adapter when the reply arrives.
 */
package com.calsazo.education;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.network.BannerRequest;
import com.calsazo.education.network.ResultCallback;

import java.util.ArrayList;

/**
 * 逛逛: the current banners (活动), as the push "openGG" opens them.
 */
public class OpsActivity extends BaseFragmentActivity implements ResultCallback {

	ArrayAdapter<String> adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ops_activity);
		setTitleStr("逛逛");
		// The backing list starts empty, and onSuccess appends to this same adapter, which updates
		// the list view it is set on.
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		((ListView) findViewById(R.id.ops_list)).setAdapter(adapter);
		BannerRequest request = new BannerRequest(this);
		request.setCallback(this);
		request.request();
	}

	@Override
	public void onSuccess(Object result) {
		// The result is cast to BannerModel, so the request must hand that type to onSuccess; each
		// banner becomes one row, with the title above the description.
		for (BannerRequest.Banner banner : ((BannerRequest.BannerModel) result).result) {
			adapter.add(banner.title + "\n" + banner.description);
		}
	}

	@Override
	public void onFailure(Object result) {
	}
}
