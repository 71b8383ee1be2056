/*
 * Ends the list's refresh when run. TeacherChoicePullListener posts it after its no-network toast
 * so the indicator stops.
 */
package com.calsazo.education;

/* 老师选择重试任务 */
final class TeacherChoiceRetryRunnable implements Runnable {
    final TeacherChoicePullListener owner;

    TeacherChoiceRetryRunnable(TeacherChoicePullListener owner) {
        super();
        this.owner = owner;
    }

    public final void run() {
        this.owner.activity.listView.onRefreshComplete();
    }
}
