/*
 * Builds two grids from string arrays: the subject tabs, and the help items, which start as
 * defaultItems. The submit tap sends the image id, the subject number and the chosen help text
 * through AnswerLoader. This activity is also the loader's callback, so onSuccess or onFailure
 * ends each send.
 */
package com.calsazo.education;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.adapter.SendHelpGridAdapter;
import com.calsazo.education.network.AnswerLoader;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 求助老师: pick the subject (tabs) and what help is wanted (grid) for the photo "image_id", then
 * send it; a sent request returns result code 90.
 */
public class SendHelpActivity extends BaseFragmentActivity implements View.OnClickListener, ResultCallback {

	Context context;
	String imageId;
	/**
	 * Index 0 is the first tab; it is sent as selectedTab + 1.
	 */
	int selectedTab = 0;
	/**
	 * -1 means no help item is chosen yet, and onClick refuses to send until an item is picked.
	 */
	int selectedItem = -1;
	SendHelpGridAdapter tabAdapter;
	SendHelpGridAdapter gridAdapter;
	ArrayList<String> defaultItems;
	ArrayList<String> otherItems;
	/**
	 * Set before the request and cleared on either reply, so repeated taps during a send start no
	 * second request.
	 */
	boolean sending = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_help);
		context = this;
		imageId = getIntent().getStringExtra("image_id");
		// Copied into growable lists, because Arrays.asList alone gives a fixed-size view.
		defaultItems = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.send_help_default_items)));
		otherItems = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.send_help_other_items)));

		GridView tabs = (GridView) findViewById(R.id.send_help_tabs);
		GridView grid = (GridView) findViewById(R.id.send_help_grid);
		tabAdapter = new SendHelpGridAdapter(this);
		tabAdapter.setData(new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.send_help_subjects))));
		// Highlights the first tab to match selectedTab's starting value of 0.
		tabAdapter.setSelected(selectedTab);
		tabs.setAdapter(tabAdapter);
		gridAdapter = new SendHelpGridAdapter(this);
		gridAdapter.setData(defaultItems);
		grid.setAdapter(gridAdapter);
		tabs.setOnItemClickListener(new SubjectGridItemClickListener(this, grid));
		grid.setOnItemClickListener(new SendHelpItemClickListener(this));
		findViewById(R.id.send_help_submit).setOnClickListener(this);
	}

	@Override
	public int titleRes() {
		return R.string.send_help;
	}

	@Override
	public void onClick(View v) {
		if (selectedItem < 0) {
			ToastUtil.show(this, "请选择需要的帮助");
			return;
		}
		// Checked after the selection test, so a tap during a send without a selection still shows
		// the toast.
		if (sending) {
			return;
		}
		sending = true;
		AnswerLoader loader = new AnswerLoader(this);
		loader.setCallback(this);
		// The help text is read from the list the grid shows at this moment. Example: third tab
		// (index 2) and second item send "3" and the grid's second string.
		loader.sendHelp(imageId, String.valueOf(selectedTab + 1), (String) gridAdapter.getItem(selectedItem));
	}

	@Override
	public void onSuccess(Object result) {
		sending = false;
		ToastUtil.show(this, "已求助老师");
		// Result code 90 with an empty Intent tells the caller that help was sent.
		setResult(90, new Intent());
		finish();
	}

	@Override
	public void onFailure(Object result) {
		sending = false;
		ToastUtil.show(this, "求助失败，请稍候重试");
	}
}
