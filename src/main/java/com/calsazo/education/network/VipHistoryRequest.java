package com.calsazo.education.network;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import com.calsazo.education.model.VipHistoryModel;
import com.calsazo.education.model.VipTable;
import com.loopj.android.http.RequestParams;

/**
 * 会员记录: a page of the user's VIP records (VipHistoryModel), kept in VipTable (page 1 replaces
 * what is kept), from which the list shows them.
 */
public class VipHistoryRequest extends BaseApi {

	static final String HISTORY_URL = "http://webapi.learning.example/api/vip/history";

	public VipHistoryRequest(Context context) {
		super(context);
	}

	/** showLoading: the page is asked for behind the list's own state only, so it is not shown here */
	public void request(Boolean showLoading, int pageSize, final int pageNo) {
		RequestParams params = new RequestParams();
		params.put("pageSize", String.valueOf(pageSize));
		params.put("page", String.valueOf(pageNo));
		ModelReply.post(this, HISTORY_URL, params, new ModelReply(this, VipHistoryModel.class) {
			@Override
			Object success(Object parsed) {
				VipHistoryModel model = (VipHistoryModel) parsed;
				if (model.result != null && model.result.data != null) {
					store(model.result.data, pageNo == 1);
				}
				return model;
			}
		});
	}

	void store(java.util.List<VipHistoryModel.VipRecord> records, boolean replace) {
		ContentResolver resolver = context.getContentResolver();
		if (replace) {
			resolver.delete(VipTable.Columns.VIPURL, null, null);
		}
		for (VipHistoryModel.VipRecord record : records) {
			ContentValues values = new ContentValues();
			values.put(VipTable.Columns.ID, record.id);
			values.put(VipTable.Columns.TITLE, record.title);
			values.put(VipTable.Columns.PRICE, record.price);
			values.put(VipTable.Columns.START_TIME, record.start_time);
			values.put(VipTable.Columns.END_TIME, record.end_time);
			values.put(VipTable.Columns.CREATE_TIME, record.create_time);
			resolver.insert(VipTable.Columns.VIPURL, values);
		}
	}
}
