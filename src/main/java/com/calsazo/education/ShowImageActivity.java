package com.calsazo.education;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import com.nostra13.universalimageloader.core.ImageLoader;


/**
 * 查看大图: the image of "bitmap_url" (a web address or a file:// path). With "zhaopian" "1" it is
 * the user's own photo, which can be deleted here (result "delete").
 */
public class ShowImageActivity extends Activity implements View.OnClickListener {

	ImageView imageView;
	Button deleteButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_image);
		imageView = (ImageView) findViewById(R.id.show_image);
		deleteButton = (Button) findViewById(R.id.delete_image);
		imageView.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		deleteButton.setVisibility("1".equals(getIntent().getStringExtra("zhaopian")) ? View.VISIBLE : View.GONE);
		ImageLoader.getInstance().displayImage(getIntent().getStringExtra("bitmap_url"), imageView, EDUApplication.circleImageOptions, null);
	}

	@Override
	public void onClick(View v) {
		if (v == deleteButton) {
			Intent data = new Intent();
			data.putExtra("result", "delete");
			setResult(RESULT_OK, data);
		}
		finish();
	}
}
