package com.calsazo.education.data;

/**
 * Told when the stored problems change.
 */
public interface ProblemChangeListener {
	void onChanged();
}
