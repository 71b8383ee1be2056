/*
 * Shows one image in a zoomable CSTouchImage, loading it from the "image_path" extra with
 * Universal Image Loader and an ImageLoadListener bound to this activity. A close button finishes
 * the screen. The "type" extra sets the first visibility: 0 shows the image and hides the progress
 * bar, while 1 with an empty path shows the bar instead.
 */
package com.calsazo.education;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.widget.CSTouchImage;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CWSeeImageActivity extends BaseFragmentActivity {

	private String imagePath;
	CSTouchImage touchImage;

	private final String tag = "CWSeeImageActivity";
	ProgressBar loadingBar;
	private RelativeLayout rootLayout;
	private ImageView closeButton;

	@Override
	public int titleRes() {
		return R.string.view_pic;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.see_photo);

		rootLayout = (RelativeLayout) findViewById(R.id.see_photo_layout);
		touchImage = (CSTouchImage) findViewById(R.id.show_image_large);
		loadingBar = (ProgressBar) findViewById(R.id.lodingbar);
		closeButton = (ImageView) findViewById(R.id.close_see_photo);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		imagePath = getIntent().getStringExtra("image_path");

		ImageLoader.getInstance().displayImage(imagePath, touchImage.imageView, EDUApplication.bannerImageOptions, new ImageLoadListener( this ));

		// Defaults to -1 when absent, which matches neither branch and leaves the layout's own
		// visibility.
		imageType = getIntent().getIntExtra("type", -1);
        if(imageType == 0) {
            touchImage.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
        }else if (imageType == 1) {
            if (imagePath == null || "".equals(imagePath)) {
            touchImage.setVisibility(View.GONE);
            loadingBar.setVisibility(View.VISIBLE);
             }
		}
	}

	public Bitmap bitmap;
    private int imageType;

    @Override
	protected void onDestroy() {
		// Clears the view tree before destruction. Then a stored bitmap is recycled, but only if
		// one was set and it is not already recycled.
		rootLayout.removeAllViews();

		if (bitmap != null && !bitmap.isRecycled()) {

			bitmap.recycle();
			bitmap = null;
		}

		super.onDestroy();
	}
}
