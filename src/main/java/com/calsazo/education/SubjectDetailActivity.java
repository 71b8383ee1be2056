/*
 * Hosts a SubjectDetailFragment for the subject whose id comes in the "_id" extra, along with an
 * "author" extra, and hands activity results to the fragment's input view. Leaving through the
 * title bar's left button or through Back saves the input draft first, then finishes.
 */
package com.calsazo.education;

import android.content.Intent;
import android.os.Bundle;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.fragment.SubjectDetailFragment;
import com.calsazo.education.network.ResultCallback;

public class SubjectDetailActivity extends BaseFragmentActivity implements ResultCallback {

    public String subjectId;
    public boolean accepted = false;
    public String author = "false";

    public SubjectDetailFragment detailFragment;

    /**
     * Static, so every instance shares it and it keeps its value across launches; titleRes reads
     * it to choose between the ask-detail and subject-detail titles.
     */
    public static boolean askMode = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subject_detail);

        detailFragment = new SubjectDetailFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.subject_detail, detailFragment).commitAllowingStateLoss();

        Intent intent = getIntent();
        // Replaces the "false" default; getStringExtra yields null when the extra is absent.
        author = intent.getStringExtra("author");
        subjectId = intent.getStringExtra("_id");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result reaches the fragment's input view first, whatever its request code, before
        // the 999 case below is checked.
        detailFragment.inputView.handleActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 999:
                if (RESULT_OK == resultCode) {
                    String accept = data.getExtras().getString("accept");
                    // Only an exact "true" reloads; the page counter is reset so that loadPage
                    // starts again from page 1.
                    if ("true".equals(accept)) {
                        detailFragment.page = 1;
                        detailFragment.loadPage(1, detailFragment.page, subjectId);
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public int titleRes() {
        return askMode ? R.string.ask_detail : R.string.subject_detail;
    }

    @Override
    public void onLeftClicked() {
        closeDetail();
    }

    @Override
    public void onBackPressed() {
        closeDetail();
    }

    private void closeDetail() {
        // Both exit paths come through here, so the typed input is saved before the activity
        // finishes.
        detailFragment.inputView.saveDraft();
        finish();
    }

    @Override
    public final void onSuccess(Object result) {

    }

    @Override
    public final void onFailure(Object error) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
