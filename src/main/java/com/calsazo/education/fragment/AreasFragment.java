/*
 * Picks a region in two steps on one list. onActivityCreated requests regions with a null id. A
 * tap while province is null stores that row and loads its regions into the same adapter. The next
 * tap finishes the host with both names and ids.
 */
package com.calsazo.education.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calsazo.education.R;
import com.calsazo.education.adapter.AreaAdapter;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.network.SchoolRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择地区: the provinces, then the chosen province's cities; a city ends the host with result code
 * 100 and the extras edu_province, province_id, edu_city, city_id.
 */
public class AreasFragment extends Fragment implements ResultCallback, AdapterView.OnItemClickListener {

	ListView list;
	AreaAdapter adapter;
	/** the province picked, or null while the provinces show */
	JSONObject province;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		list = (ListView) inflater.inflate(R.layout.areas_fragment, container, false);
		adapter = new AreaAdapter(getActivity());
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		return list;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A null id asks for the top-level list, which is shown while province is still null.
		request(null);
	}

	void request(String provinceId) {
		SchoolRequest request = new SchoolRequest(getActivity());
		request.setCallback(this);
		request.requestRegions(provinceId);
	}

	@Override
	public void onSuccess(Object result) {
		// The same adapter holds provinces and then cities, and each result replaces its data; the
		// cast expects SchoolRequest to hand back a JSONArray.
		adapter.setData((JSONArray) result);
	}

	@Override
	public void onFailure(Object result) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		JSONObject row = adapter.getJsonItem(position);
		// Once province is set, it is not cleared here, so every later tap is taken as a city.
		if (province == null) {
			province = row;
			request(row.optString("_id"));
			return;
		}
		Intent data = new Intent();
		data.putExtra("edu_province", province.optString("name"));
		data.putExtra("province_id", province.optString("_id"));
		data.putExtra("edu_city", row.optString("name"));
		data.putExtra("city_id", row.optString("_id"));
		// The result code is 100, not RESULT_OK, and the caller reads the four extras under it.
		getActivity().setResult(100, data);
		getActivity().finish();
	}
}
