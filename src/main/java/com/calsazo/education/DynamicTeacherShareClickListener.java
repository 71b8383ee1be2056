/*
 * Shares a teacher dynamic. It builds the dynamic's page link from a fixed prefix and the model
 * id, and joins the description and the link into the share text. It then opens the share dialog
 * with a fixed teacher icon and no invite code.
 */
package com.calsazo.education;

import android.view.View;

import com.calsazo.education.model.DynamicTeacherDetailMo;
import com.calsazo.education.widget.ProgressHolder;

    final class DynamicTeacherShareClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            // The link and the text are stored on the activity, so they stay there after this
            // click.
            activity.baseUrl = "http://teacher.studyapp.example/teacher/m/dynamic.jsp?dynamicId=" + model.id;
            String description = model.description;
            // Example: description X and id 7 give X, a space, then the prefix ending in 7.
            activity.shareContent = description + " " + activity.baseUrl;
            ProgressHolder progressHolder = new ProgressHolder(activity, null, 3, activity.shareContent, "http://teacher.studyapp.example/teacher/static/images/teacherIcon.png", activity.baseUrl);
            progressHolder.show();
            // The title is set after show().
            progressHolder.setShareTitle("好东西要分享，让更多学生认识你吧");
        }
        DynamicTeacherShareClickListener(final DynamicTeacherDetailActivity activity, final DynamicTeacherDetailMo model) {
            this.activity = activity;
            this.model = model;
        }
        final DynamicTeacherDetailActivity activity;
        final DynamicTeacherDetailMo model;
    }
