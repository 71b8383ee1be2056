package com.calsazo.education.util;

/**
 * Distinct from com.calsazo.education.network.ResultCallback, which the callbacks in this package
 * implement.
 */
public abstract class ResultCallback {
    public abstract void onResult(int code);
}
