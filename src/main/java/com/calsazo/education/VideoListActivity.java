/*
 * Lists the videos of one chapter: the "chapter_id" intent extra is passed to a VideoFragment
 * hosted in the layout, and a header shows the chapter name. The grade, subject, press and book
 * labels come from UserSession when the screen is created and are not refreshed afterwards. With
 * no intent, the fragment gets chapter id -1 and the chapter label keeps its layout text.
 */
package com.calsazo.education;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calsazo.education.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.fragment.VideoFragment;
import com.calsazo.education.user.UserSession;

public class VideoListActivity extends BaseFragmentActivity implements View.OnClickListener {

    private VideoFragment chapterFragment;
    private TextView gradeText;
    private TextView subjectText;
    private TextView pressText;
    private TextView bookText;
    private TextView chapterNameText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_video);

        Intent intent = getIntent();
        // Defaults used when there is no intent; getIntExtra also falls back to -1 when only the
        // id extra is missing.
        int chapterId = -1;
        String chapterName = "";
        if (intent != null) {
            chapterId = intent.getIntExtra("chapter_id", -1);
            // getStringExtra returns null for a missing extra, and TextUtils.isEmpty below treats
            // null the same as an empty name.
            chapterName = intent.getStringExtra("chapter_name");
        }

        chapterFragment = VideoFragment.newInstance(chapterId);
        // commitAllowingStateLoss adds the fragment even if state was already saved, and the
        // transaction may be lost on restore in that case.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_video, chapterFragment)
                .commitAllowingStateLoss();

        gradeText = (TextView) findViewById(R.id.tv_selected_grade);
        subjectText = (TextView) findViewById(R.id.tv_selected_subject);
        pressText = (TextView) findViewById(R.id.tv_selected_press);
        bookText = (TextView) findViewById(R.id.tv_selected_book);
        // These four labels are read once here, so a change in UserSession shows only when the
        // screen is created again.
        gradeText.setText(UserSession.getGrade(this));
        subjectText.setText(UserSession.getSubject(this));
        pressText.setText(UserSession.getPress(this));
        bookText.setText(UserSession.getBook(this));

        chapterNameText = (TextView) findViewById(R.id.tv_chapter_name);
        if (!TextUtils.isEmpty(chapterName)) {
            // An empty or missing name leaves whatever text the layout defines.
            chapterNameText.setText(chapterName);
        }
    }

    @Override
    public String title() {
        return "视频列表";
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
