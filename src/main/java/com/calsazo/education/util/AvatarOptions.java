/*
 * Supplies round avatar display options by gender: forGender builds the boy or girl options on
 * first request and then reuses that static instance, and returns the application's shared gray
 * options for any other value.
 */
package com.calsazo.education.util;

import com.calsazo.education.EDUApplication;
import com.calsazo.education.R;
import com.calsazo.education.widget.RoundedDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 头像显示选项: the round avatar options whose placeholder matches the gender ("1" boy, "2" girl,
 * any other value the gray avatar).
 */
public final class AvatarOptions {

	private static DisplayImageOptions boyOptions, girlOptions;

	public static DisplayImageOptions forGender(String gender) {
		if ("1".equals(gender)) {
			if (boyOptions == null) {
				boyOptions = build(R.drawable.ic_boy);
			}
			return boyOptions;
		} else if ("2".equals(gender)) {
			if (girlOptions == null) {
				girlOptions = build(R.drawable.ic_girl);
			}
			return girlOptions;
		}
		return EDUApplication.grayImageOptions;
	}

	private static DisplayImageOptions build(int placeholder) {
		// One placeholder serves loading, an empty uri and a failed load, and images stay cached
		// in memory and on disk.
		return new DisplayImageOptions.Builder().showImageOnLoading(placeholder).showImageForEmptyUri(placeholder).showImageOnFail(placeholder).displayer(new RoundedDisplayer()).cacheInMemory(true).cacheOnDisk(true).build();
	}
}
