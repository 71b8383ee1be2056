/*
 * Sends three POSTs to the wallet endpoints. Each address is WALLET_URL with a path appended, and
 * each reply is given to ModelReply along with the model class to parse it into.
 */
package com.calsazo.education.network;

import android.content.Context;

import com.calsazo.education.model.BaseModel;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 钱包: the balance and the records of the signed-in user's wallet.
 */
public class WalletRequest extends BaseApi {

	static final String WALLET_URL = "http://webapi.learning.example/api/wallet/";

	/** result: the balance in 元 */
	public static class BalanceModel extends BaseModel {
		public double result;
	}

	/** result: the records by month, newest month first */
	public static class RecordsModel extends BaseModel {
		/**
		 * A LinkedHashMap keeps the month keys in the order the JSON object lists them, which a
		 * plain HashMap would not keep.
		 */
		public LinkedHashMap<String, ArrayList<Record>> result;
	}

	public static class Record {
		public String id;
		public String title;
		public String amount;
		public long time;
	}

	public WalletRequest(Context context) {
		super(context);
	}

	public void requestBalance() {
		ModelReply.post(this, WALLET_URL + "balance", new RequestParams(), new ModelReply(this, BalanceModel.class));
	}

	public void requestRecords() {
		ModelReply.post(this, WALLET_URL + "records", new RequestParams(), new ModelReply(this, RecordsModel.class));
	}

	public void deleteRecord(String id) {
		RequestParams params = new RequestParams();
		params.put("id", id);
		// Deleting carries only the record id, and the reply is parsed as a bare BaseModel because
		// no result field is read.
		ModelReply.post(this, WALLET_URL + "record/delete", params, new ModelReply(this, BaseModel.class));
	}
}
