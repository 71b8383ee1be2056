/*
 * Supplies a grid of images for a circle post. In mode 1000, which the constructor sets, cells
 * show local files from imagePaths decoded at reduced size, followed by an add-image cell while
 * there are fewer than four paths. In mode 1001, cells load images through ToastUtil.displayImage.
 * The path list is kept, not copied, so adding a path and refreshing the adapter grows the grid.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calsazo.education.EDUApplication;
import com.calsazo.education.util.AppUtil;
import com.calsazo.util.ToastUtil;
import com.calsazo.education.R;

import java.util.ArrayList;

public final class UploadImageAdapter extends BaseAdapter {
	private ArrayList<String> imagePaths;
	private LayoutInflater inflater = null;
	/**
	 * 1000 shows local files plus the add cell and 1001 loads through displayImage; any other
	 * value gives one cell per path and leaves each cell as it is.
	 */
	int mode = 0;

	public UploadImageAdapter(Context context, ArrayList<String> imagePaths) {
		this.inflater = LayoutInflater.from(context);
		this.imagePaths = imagePaths;
		this.mode = 1000;
	}

	/**
	 * In mode 1000 the images come with the add cell after them while there are fewer than four:
	 * 3 paths give 4 cells, 0 paths give 1, 4 paths give 4.
	 */
	public final int getCount() {
		if (this.mode == 1000) {
			// A null list counts as no images and yields only the add cell.
			if (this.imagePaths == null) {
				return 1;
			}
			if ((this.imagePaths == null) || (this.imagePaths.size() >= 4)) {
				return this.imagePaths.size();
			}
			return 1 + this.imagePaths.size();
		}
		return this.imagePaths.size();
	}

	public final Object getItem(int position) {
		return null;
	}

	public final long getItemId(int position) {
		return 0L;
	}

	public final View getView(int position, View view, ViewGroup parent) {
		ImageItemHolder holder;

		// A new cell keeps its ImageView in an ImageItemHolder tag so that recycled cells skip the
		// lookup.
		if (view == null) {
			holder = new ImageItemHolder();
			view = inflater.inflate(R.layout.circle_upload_image_item, null);
			holder.imageView = (ImageView) view.findViewById(R.id.checkView);
			view.setTag(holder);
		} else
			holder = (ImageItemHolder) view.getTag();

		if (this.mode == 1000) {
			// The add cell is the position just past the last path, and only while there are fewer
			// than four paths; with 2 paths, position 2 is the add cell.
			if ((this.imagePaths == null)
					|| ((this.imagePaths.size() < 4) && (position == this.imagePaths.size()))) {
				holder.imageView.setBackgroundResource(R.drawable.circle_add_image);
			} else {
				// inSampleSize 2 decodes at half width and half height, which is a quarter of the
				// pixels, before AppUtil.toDisplayBitmap processes the bitmap.
				BitmapFactory.Options op = new BitmapFactory.Options();
				op.inSampleSize = 2;
				Bitmap bitmap = BitmapFactory.decodeFile(
						(String) imagePaths.get(position), op);
				holder.imageView.setImageBitmap(AppUtil.toDisplayBitmap(bitmap));
			}
		} else if (this.mode == 1001) {
			// "v1" is appended to the path before loading, and the application's shared
			// circleImageOptions are used.
			ToastUtil.displayImage((String) imagePaths.get(position) + "v1",
					holder.imageView, EDUApplication.circleImageOptions);
		}
		return view;
	}
}
