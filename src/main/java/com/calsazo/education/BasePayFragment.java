package com.calsazo.education;

import com.calsazo.education.model.PayModel;
import com.calsazo.education.widget.FrameFragment;
import com.calsazo.network.HttpHelper;
import com.calsazo.util.ToastUtil;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 支付页的基类: places the order for an item with the payment method chosen (0 支付宝, 1 微信) on the
 * payment server; the order goes to onPayModel. A payment SDK's outcome comes back through
 * onPaymentResult (Alipay: {PayModel, its result}), onPayIntent (WeChat paid) and onPayFailIntent.
 */
public abstract class BasePayFragment extends FrameFragment {

	static final String CREATE_ORDER_URL = "https://pay.learning.example/payment/api/create_order";

	/** 0 支付宝, 1 微信 */
	public int payMethod;

	/** the fragment's data, once its activity exists */
	protected abstract void loadData();

	@Override
	protected void initData() {
		loadData();
	}

	public void pay(String itemId) {
		RequestParams params = new RequestParams();
		params.put("item_id", itemId);
		params.put("pay_type", String.valueOf(payMethod));
		HttpHelper.post(getActivity(), false, CREATE_ORDER_URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				PayModel model = new Gson().fromJson(new String(body), PayModel.class);
				if (model != null && model.status == 0 && model.result != null) {
					onPayModel(model);
				} else {
					failed(model == null ? null : model.msg);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
				failed(null);
			}
		});
	}

	void failed(String msg) {
		if (getActivity() != null) {
			ToastUtil.show(getActivity(), msg == null || msg.isEmpty() ? "下单失败，请稍候重试" : msg);
		}
	}

	public abstract void onPayModel(Object payModel);

	public abstract void onPaymentResult(Object result);

	public abstract void onPayIntent(Object intent);

	public abstract void onPayFailIntent(Object intent);
}
