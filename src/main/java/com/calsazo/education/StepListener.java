/*
 * Outcome callback with success and failure but no result data; ActionCallback is the caller that
 * invokes it.
 */
package com.calsazo.education;

public abstract interface StepListener {
	
	 public abstract void onSuccess();
	  
	  public abstract void onFailure();
	
	
}
