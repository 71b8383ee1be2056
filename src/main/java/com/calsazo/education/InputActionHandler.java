package com.calsazo.education;

import android.os.Bundle;
import android.widget.EditText;

import com.calsazo.base.BaseFragmentActivity;

/**
 * 输入: a text typed and confirmed (InputConfirmListener keeps it and ends with result code 20).
 */
public class InputActionHandler extends BaseFragmentActivity {

	final InputActionHandler activity = this;
	EditText editText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input_action);
		editText = (EditText) findViewById(R.id.input_text);
		findViewById(R.id.input_confirm).setOnClickListener(new InputConfirmListener(this));
	}
}
