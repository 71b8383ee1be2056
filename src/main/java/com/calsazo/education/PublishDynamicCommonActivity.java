/*
 * Screen for publishing a short post after a purchase, follow or friend add, chosen by the item
 * type passed to start. onCreate reads the type and id from the intent, adjusts the title, button
 * text and save hint for types 53, 52 and 54, and attaches a watcher to the content field.
 * Publishing sends type, id and trimmed text through DynamicRequest, whose reply comes back to
 * onSuccess or onFailure. Cancelling, by button or back key, posts a PublishDynamicEvent and
 * finishes.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.event.PublishDynamicEvent;
import com.calsazo.education.network.DynamicRequest;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.util.AppUtil;
import com.calsazo.util.ToastUtil;

import de.greenrobot.event.EventBus;

public class PublishDynamicCommonActivity extends BaseFragmentActivity
        implements View.OnClickListener, ResultCallback {
    /**
     * These fields belong to each instance, and each onCreate sets them from its own intent.
     */
    private int itemType;
    private String itemId;
    private TextView saveHint;
    private Button publishButton, cancelButton;
    EditText contentEdit;
    TextView sizeCounter;

    public static void start(Context context, int type, String id) {
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        Activity activity = (Activity) context;

        Intent intent = new Intent(activity,
                PublishDynamicCommonActivity.class);
        intent.putExtra("item_id", id);
        intent.putExtra("item_type", type);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_publish_dynamic_common);

        itemId = getIntent().getStringExtra("item_id");
        // A missing item_type falls back to 1, which matches no case below and leaves the layout's
        // default texts.
        itemType = getIntent().getIntExtra("item_type", 1);

        saveHint = (TextView) findViewById(R.id.save_dynamic_hint);
        publishButton = (Button) findViewById(R.id.btn_publish);
        publishButton.setOnClickListener(this);
        cancelButton = (Button) findViewById(R.id.btn_publish_cancel);
        cancelButton.setOnClickListener(this);
        contentEdit = (EditText) findViewById(R.id.et_dynamic_content);
        sizeCounter = (TextView) findViewById(R.id.dynamic_content_size);

        switch (itemType) {
            case 53:
                setTitleStr("购买成功");
                publishButton.setText("发布动态，炫耀一下你买了习题集");
                saveHint.setText("保存到“讲解宝典”");
                break;
            case 52:
                setTitleStr("关注成功");
                publishButton.setText("发布动态，让小伙伴们认识他");
                saveHint.setText("保存到“学习圈-我的老师”");
                break;
            case 54:
                setTitleStr("加好友成功");
                publishButton.setText("发布动态，让小伙伴们认识他");
                saveHint.setText("保存到“学习圈-好友”");
                break;
            default:
                break;
        }
        contentEdit.addTextChangedListener(new ContentLengthWatcher(this));
        // The counter starts as "0/60" with the 0 coloured.
        sizeCounter.setText(Html.fromHtml("<font color='#3689d5'>0</font>/60"));
    }

    @Override
    public void onClick(View v) {
        // Taps that AppUtil.isFastDoubleClick flags as repeats are ignored for both buttons.
        if (AppUtil.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_publish: {
                DynamicRequest dynamicRequest = new DynamicRequest(PublishDynamicCommonActivity.this, 0);
                dynamicRequest.setCallback(this);
                // The type goes as a decimal string, e.g. 54 becomes "54"; surrounding whitespace
                // is trimmed from the content.
                dynamicRequest.publish(itemType + "", itemId, contentEdit.getText().toString().trim());
                break;
            }
            case R.id.btn_publish_cancel:
                cancelPublish();
                break;
        }
    }


    @Override
    public int leftBtnRes() {
        return 0;
    }

    @Override
    public boolean isBackBtnShow() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed through cancelPublish, so the event is posted just as with
        // the cancel button.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            cancelPublish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void cancelPublish() {
        EventBus.getDefault().post(new PublishDynamicEvent());
        finish();
    }

    @Override
    public final void onSuccess(Object result) {

        ToastUtil.show(this, "发布成功");
        finish();
        // Only type 54 posts a PublishDynamicEvent on success; other types just toast and close.
        switch (itemType) {
            case 54:
                EventBus.getDefault().post(new PublishDynamicEvent());
                break;
            default:
                break;
        }
    }

    @Override
    public final void onFailure(Object result) {
        // A null failure result shows no toast.
        if (result != null) {
            ToastUtil.show(this, result.toString());
        }
    }
}
