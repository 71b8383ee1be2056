package com.calsazo.util;

import java.util.LinkedList;

/**
 * 视图复用池: views handed back with recycle() are given out again by acquire().
 */
public class ViewRecycler<T> {

	private final LinkedList<T> pool = new LinkedList<T>();

	/** a pooled view, or null when none is free (the caller then makes one) */
	public T acquire() {
		return pool.isEmpty() ? null : pool.removeFirst();
	}

	public void recycle(T view) {
		pool.addLast(view);
	}
}
