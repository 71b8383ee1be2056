/*
 * Holds an id, a level and a title, together with a reference to a ResultActivity.
 */
package com.calsazo.education;

final class ResultItem {
    public String id;
    public int level;
    public String title;
  final ResultActivity activity;

    ResultItem(ResultActivity resultActivity) {
        this.activity = resultActivity;
    }
}
