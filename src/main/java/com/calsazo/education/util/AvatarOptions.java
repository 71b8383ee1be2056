package com.calsazo.education.util;

import com.calsazo.education.EDUApplication;
import com.calsazo.education.R;
import com.calsazo.education.widget.RoundedDisplayer;
import com.e.a.b.d_2;
import com.e.a.b.e_2;

/**
 * 头像显示选项: the round avatar options whose placeholder matches the gender ("1" boy, "2" girl,
 * any other value the gray avatar).
 */
public final class AvatarOptions {

	private static d_2 boyOptions, girlOptions;

	public static d_2 forGender(String gender) {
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

	private static d_2 build(int placeholder) {
		return new e_2().a(placeholder).b(placeholder).c(placeholder).a(new RoundedDisplayer()).a().b().c();
	}
}
