package com.calsazo.education;

/**
 * Mutable holder with public fields that start at 0 or null.
 */
final class ResultInfo {
    public int count;
    public int position;
    public int total;
    public String title;
    public int type;
  final ResultActivity   activity;

    ResultInfo(ResultActivity resultActivity) {
        this.activity = resultActivity;
    }
}
