/*
 * Loads the next page of the teacher list through RequestTeacherChoiceActivity.loadPage when the
 * list asks for more.
 */
package com.calsazo.education;

import com.handmark.pulltorefresh.library.i;

/* 老师列表加载监听器 */
final class TeacherChoiceRefreshListener implements i {
    final RequestTeacherChoiceActivity activity;

    TeacherChoiceRefreshListener(RequestTeacherChoiceActivity activity) {
        super();
        this.activity = activity;
    }

    public final void a() {
        RequestTeacherChoiceActivity.loadPage(this.activity);
    }

}
