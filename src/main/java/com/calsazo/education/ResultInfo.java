package com.calsazo.education;

/**
 * Mutable holder with public fields that start at 0 or null.
 */
final class ResultInfo {
    /** items in all sets */
    public int count;
    /** the answer's index */
    public int position;
    /** evaluations of all sets */
    public int total;
    /** the answer's question id */
    public String title;
    /** number of related exercise sets */
    public int type;
  final ResultActivity   activity;

    ResultInfo(ResultActivity resultActivity) {
        this.activity = resultActivity;
    }
}
