/*
 * Lists exercise sets read from the intent's "json" extra, and tapping one opens it in
 * ExerciseBookDetailActivity and closes the dialog. Parsing runs in the constructor, so the lists
 * are filled before onCreate builds the adapter.
 */
package com.calsazo.education.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calsazo.education.ExerciseBookDetailActivity;
import com.calsazo.education.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 答案的习题集: the sets the page hands over ("json": [{id, name or teacherName}]); tapping one
 * opens it.
 */
public class AudioSetDialog extends Dialog implements AdapterView.OnItemClickListener {

	final Activity activity;
	/**
	 * Parallel to names: index i of both comes from the same JSON object, so a list position
	 * indexes directly into ids.
	 */
	final ArrayList<String> ids = new ArrayList<String>();
	final ArrayList<String> names = new ArrayList<String>();

	public AudioSetDialog(Activity activity, Intent intent, DialogInterface.OnDismissListener listener) {
		super(activity);
		this.activity = activity;
		setOnDismissListener(listener);
		try {
			JSONArray sets = new JSONArray(intent.getStringExtra("json"));
			for (int i = 0; i < sets.length(); i++) {
				JSONObject set = sets.getJSONObject(i);
				ids.add(set.optString("id"));
				// "name" is used whenever it is present, even if empty; otherwise "teacherName" is
				// used, and optString gives "" when that is missing too.
				names.add(set.has("name") ? set.optString("name") : set.optString("teacherName"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("相关习题集");
		setContentView(R.layout.audio_set_dialog);
		ListView list = (ListView) findViewById(R.id.audio_set_list);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The set is opened before dismiss, so the dismiss listener runs after the start request.
		ExerciseBookDetailActivity.start(activity, ids.get(position));
		dismiss();
	}
}
