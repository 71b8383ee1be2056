package com.calsazo.base;

/**
 * Kept by BaseFragmentActivity.setOnObservableChangedListener for a screen that wants to hear of
 * ObserverManager's changes; no method is called on it.
 */
public interface OnObservableChangedListener {
}
